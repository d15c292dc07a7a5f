/*
 * Inflates the shared sale_statistics_page layout for the season page with no logic of its own;
 * the fragment manager attaches the returned view.
 */
package com.hy.estation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hy.estation.base.BaseFragment;
import com.hy.estations.R;

/**
 * 售票统计分页
 */
public class StatisticsSeasonFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sale_statistics_page, container, false);
	}
}
