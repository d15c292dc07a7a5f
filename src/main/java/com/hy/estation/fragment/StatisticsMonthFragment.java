package com.hy.estation.fragment;

import com.hy.estation.base.BaseFragment;

/**
 * 售票统计分页
 */
public class StatisticsMonthFragment extends BaseFragment {
}
