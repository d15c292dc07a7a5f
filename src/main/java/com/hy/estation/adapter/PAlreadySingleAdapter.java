/*
 * Supplies an ExpandableListView with orders: each group is a Custom and its children are the
 * entries of that Custom's team list, cast to TeamCustom. Data enters only through add and addAll,
 * and each of them calls notifyDataSetChanged. getGroupView styles the row by the order's answer
 * type and status. It also wires the status button to open a grab screen chosen by the stored
 * userType. Group and child ids are simply their positions.
 */
package com.hy.estation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.estation.activity.GrabSingleInActivity;
import com.hy.estation.bean.Custom;
import com.hy.estation.bean.TeamCustom;
import com.hy.estation.projectmanagement.activity.GrabSingleInManageActivity;
import com.hy.estation.untils.DateUtils;
import com.hy.estation.untils.SharedPreferencesUtils;
import com.hy.estations.R;

import java.util.ArrayList;
import java.util.List;

public class PAlreadySingleAdapter extends BaseExpandableListAdapter {


    /**
     * This is the single backing list for all callbacks; getList hands out this same object, so
     * changes made through it show only after the next notify.
     */
    private ArrayList<Custom> fList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * userType is re-read from SharedPreferences on every click, so a change to the stored value
     * takes effect without rebuilding the adapter.
     */
    private String userType;

    public PAlreadySingleAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return fList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null team list counts as zero children, so the group shows no child rows and
        // getChildView is never asked for that group.
        return fList.get(groupPosition).getTeamCustomList() != null ? fList.get(groupPosition).getTeamCustomList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return fList.get(groupPosition).getTeamCustomList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position in fList, so an order's id shifts whenever rows before it are
        // inserted or the list is cleared.
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are inflated once and their views cached in the tag. Every field is then set again
        // below, because a recycled view still shows the previous group's values.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.customization, null);

            holder.tv_p_customization = convertView.findViewById(R.id.tv_p_customization);
            holder.ll_single_price = convertView.findViewById(R.id.ll_single_price);
            holder.tv_start_date = convertView.findViewById(R.id.tv_start_date);
            holder.tv_go_car = convertView.findViewById(R.id.tv_go_car);
            holder.tv_down_car = convertView.findViewById(R.id.tv_down_car);
            holder.tv_p_number = convertView.findViewById(R.id.tv_p_number);
            holder.tv_single_price = convertView.findViewById(R.id.tv_single_price);
            holder.tv_sum_price = convertView.findViewById(R.id.tv_sum_price);
            holder.tv_Shakedown = convertView.findViewById(R.id.tv_Shakedown);
            holder.iv_ecz_zhank = convertView.findViewById(R.id.iv_ecz_zhank);
            holder.tv_start_time = convertView.findViewById(R.id.tv_start_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Answer type "202001" shows ll_single_price and hides the expand arrow; any other value,
        // including null, takes the group branch.
        if ("202001".equals(fList.get(groupPosition).getCustomAnsType())) {
            holder.tv_p_customization.setText("个人定制");

            holder.iv_ecz_zhank.setVisibility(View.GONE);
            holder.ll_single_price.setVisibility(View.VISIBLE);

            // departDate is a numeric string parsed with Long.valueOf before DateUtils formats it;
            // a null or non-numeric value throws NumberFormatException and the row fails to bind.
            String time=DateUtils.getTimeToDate(Long.valueOf(fList.get(groupPosition).getDepartDate()));
            holder.tv_start_date.setText(time);
            holder.tv_start_time.setText(fList.get(groupPosition).getDepartTime());
            holder.tv_go_car.setText(fList.get(groupPosition).getStartDepot());
            holder.tv_down_car.setText(fList.get(groupPosition).getEndDepot());
            holder.tv_p_number.setText(fList.get(groupPosition).getSeats());
            holder.tv_single_price.setText(fList.get(groupPosition).getPrice());
            holder.tv_sum_price.setText(fList.get(groupPosition).getTotalPrice());

        } else {
            holder.tv_p_customization.setText("团体定制");

            holder.iv_ecz_zhank.setVisibility(View.VISIBLE);
            holder.ll_single_price.setVisibility(View.GONE);

            // isExpanded comes from the list on each bind, so the arrow icon is reset every time
            // and never keeps a recycled row's state.
            if (isExpanded) {
                holder.iv_ecz_zhank.setBackgroundResource(R.drawable.ecz_zhank);
            } else {
                holder.iv_ecz_zhank.setBackgroundResource(R.drawable.ecz_wzk);
            }

            // These are the same bindings as the 202001 branch; only the arrow and price-row
            // visibility differ between the two branches.
            String time=DateUtils.getTimeToDate(Long.valueOf(fList.get(groupPosition).getDepartDate()));
            holder.tv_start_date.setText(time);
            holder.tv_start_time.setText(fList.get(groupPosition).getDepartTime());
            holder.tv_go_car.setText(fList.get(groupPosition).getStartDepot());
            holder.tv_down_car.setText(fList.get(groupPosition).getEndDepot());
            holder.tv_p_number.setText(fList.get(groupPosition).getSeats());
            holder.tv_single_price.setText(fList.get(groupPosition).getPrice());
            holder.tv_sum_price.setText(fList.get(groupPosition).getTotalPrice());
        }

        // Status sets the button's text, enabled state and background, and only "061002" leaves it
        // enabled. A disabled view does not deliver clicks, so the listener below runs only for
        // that status. An unknown status clears the text and background so a recycled row keeps no
        // old label.
        if ("061002".equals(fList.get(groupPosition).getCustomStatus())) {
            holder.tv_Shakedown.setText("抢单中");
            holder.tv_Shakedown.setEnabled(true);
            holder.tv_Shakedown.setBackgroundResource(R.drawable.ecz_qd);
        } else if ("061003".equals(fList.get(groupPosition).getCustomStatus())) {
            holder.tv_Shakedown.setText("抢单成功");
            holder.tv_Shakedown.setEnabled(false);
            holder.tv_Shakedown.setBackgroundResource(R.drawable.ecz_qdz);
        } else if ("061004".equals(fList.get(groupPosition).getCustomStatus())) {
            holder.tv_Shakedown.setText("已取消");
            holder.tv_Shakedown.setEnabled(false);
            holder.tv_Shakedown.setBackgroundResource(R.drawable.ecz_qdz);
        } else {
            holder.tv_Shakedown.setText("");
            holder.tv_Shakedown.setEnabled(false);
            holder.tv_Shakedown.setBackgroundResource(0);
        }

        // A new listener is set on each bind, replacing the one from the row's last use, and it
        // captures this groupPosition. fList is read only when the click happens, and the order's
        // cusAnsUnique is passed under the key "cusAnsUnique_ing".
        holder.tv_Shakedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = (String) SharedPreferencesUtils.getParam(mContext, "userType", "");
                // With the "" default, an unset preference matches neither code, so the click
                // opens nothing; only "054001" and "054008" launch a screen.
                if (userType.equals("054001")) {
                    Intent intent = new Intent(mContext, GrabSingleInActivity.class);
                    intent.putExtra("cusAnsUnique_ing", fList.get(groupPosition).getCusAnsUnique());
                    mContext.startActivity(intent);
                } else if (userType.equals("054008")) {
                    Intent intent = new Intent(mContext, GrabSingleInManageActivity.class);
                    intent.putExtra("cusAnsUnique_ing", fList.get(groupPosition).getCusAnsUnique());
                    mContext.startActivity(intent);
                }


            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder1 holder = null;

        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = mInflater.inflate(R.layout.customization_subclass_item, null);
            holder.tv_start_date1 = convertView.findViewById(R.id.tv_start_date1);
            holder.tv_start_time1 = convertView.findViewById(R.id.tv_start_time1);
            holder.tv_go_car1 = convertView.findViewById(R.id.tv_go_car1);
            holder.tv_down_car1 = convertView.findViewById(R.id.tv_down_car1);
            holder.tv_p_number1 = convertView.findViewById(R.id.tv_p_number1);
            holder.tv_single_price1 = convertView.findViewById(R.id.tv_single_price1);
            holder.tv_sum_price1 = convertView.findViewById(R.id.tv_sum_price1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // childPosition is bounded by getChildrenCount, so this size check only skips binding when
        // the list is empty.
        if (fList.get(groupPosition).getTeamCustomList().size() > 0) {
            // Every lookup casts the element to TeamCustom, so the team list must hold only that
            // type or binding throws ClassCastException.
            String date = DateUtils.getTimeToDate(Long.valueOf(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getDepartDate()));
            holder.tv_go_car1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getStartDepot());
            holder.tv_down_car1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getEndDepot());
            holder.tv_start_date1.setText(date);
            holder.tv_start_time1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getDepartTime());
            holder.tv_p_number1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getSeats());
            holder.tv_single_price1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getPrice());
            holder.tv_sum_price1.setText(((TeamCustom) fList.get(groupPosition).getTeamCustomList().get(childPosition)).getTotalPrice());
        }
        return convertView;
    }

    public void add(Custom s) {
        fList.add(s);
        notifyDataSetChanged();
    }

    /**
     * With isClear true the rows are replaced by list; with false list is appended after the
     * existing rows. Either way one notify follows.
     */
    public void addAll(List<Custom> list, boolean isClear) {
        if (isClear) {
            fList.clear();
        }
        fList.addAll(list);
        notifyDataSetChanged();
    }

    public List<Custom> getList() {
        return fList;
    }

    /**
     * Caches a group row's views. ll_single_price is visible only for "202001" orders, and
     * iv_ecz_zhank only for the others.
     */
    public class ViewHolder {
        public TextView tv_start_date;//始发日期
        public TextView tv_start_time;//始发时间
        public TextView tv_go_car;//始发车站
        public TextView tv_down_car;//到达车站
        public TextView tv_p_customization;//定制类型
        public LinearLayout ll_single_price;
        public TextView tv_p_number;//座位数
        public TextView tv_single_price;//单价
        public TextView tv_sum_price;//总价
        public TextView tv_Shakedown;//抢单按钮
        public ImageView iv_ecz_zhank;
    }

    /**
     * Caches a child row's views, mirroring the group's date, station, seat and price fields under
     * the suffix 1.
     */
    public class ViewHolder1 {
        public TextView tv_start_date1;//始发日期
        public TextView tv_start_time1;//始发时间
        public TextView tv_go_car1;//始发车站
        public TextView tv_down_car1;//到达车站
        public TextView tv_p_number1;//座位数
        public TextView tv_single_price1;//单价
        public TextView tv_sum_price1;//总价
    }


}
