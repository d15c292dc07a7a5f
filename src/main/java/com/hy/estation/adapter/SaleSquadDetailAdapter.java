/*
 * Binds a list of BusCode entries to rows that show the bus code, ticket count and amount, one row
 * per list item in list order.
 */
package com.hy.estation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hy.estation.bean.BusCode;
import com.hy.estations.R;

import java.util.List;

/**
 * 班次统计详情列表，一行一个班次
 */
public class SaleSquadDetailAdapter extends BaseAdapter {
	private List<BusCode> list;
	private LayoutInflater mInflater;

	public SaleSquadDetailAdapter(Context context, List<BusCode> list) {
		// The list is kept by reference, so after changing it the owner must call
		// notifyDataSetChanged for the list view to catch up; a null list makes getCount throw.
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; all three text fields are overwritten below, so no
		// stale values remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sale_squad_detail_item, parent, false);
		}
		BusCode busCode = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_busCode)).setText(busCode.getBusCode());
		((TextView) convertView.findViewById(R.id.tv_ticketCount)).setText(busCode.getTicketCount());
		((TextView) convertView.findViewById(R.id.tv_moneyCount)).setText(busCode.getMoneyCount());
		return convertView;
	}
}
