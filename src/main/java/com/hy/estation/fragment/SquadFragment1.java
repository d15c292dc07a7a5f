/*
 * Shows three statistics pages in a ViewPager with a row of three tab icons. Tapping a tab calls
 * seletor, which highlights the icon and moves the pager; swiping reaches setTab through the page
 * listener, so both paths end in the same icon state. Index 0, 1 and 2 mean week, season and year
 * in the fragment list, setTab and onClick alike, and the pages live in this fragment's child
 * fragment manager.
 */
package com.hy.estation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hy.estation.base.BaseFragment;
import com.hy.estations.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 班次统计
 */
public class SquadFragment1 extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_week, ll_season, ll_year;
	private ImageView iv_week, iv_season, iv_year;
	// 与售票统计的 vp_frame 不同 id：两个分页的页面按各自 ViewPager 的 id 标记
	private ViewPager vp_squad;
	private List<Fragment> fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sale_squad_one, container, false);
		// initViews must run first, because the listeners and seletor below use the views it looks
		// up.
		initViews(view);
		ll_week.setOnClickListener(this);
		ll_season.setOnClickListener(this);
		ll_year.setOnClickListener(this);
		// Starts on the week tab: highlights icon 0 and asks the pager for page 0 after its
		// adapter is set.
		seletor(0);
		return view;
	}

	private void initViews(View view) {
		vp_squad = (ViewPager) view.findViewById(R.id.vp_squad);

		ll_week = (LinearLayout) view.findViewById(R.id.ll_week);
		ll_season = (LinearLayout) view.findViewById(R.id.ll_season);
		ll_year = (LinearLayout) view.findViewById(R.id.ll_year);

		iv_week = (ImageView) view.findViewById(R.id.iv_week);
		iv_season = (ImageView) view.findViewById(R.id.iv_season);
		iv_year = (ImageView) view.findViewById(R.id.iv_year);

		// List order must match the tab indices used by setTab and onClick.
		fragment = new ArrayList<>();
		fragment.add(new SquadWeekFragment());
		fragment.add(new SquadSeasonFragment());
		fragment.add(new SquadYearFragment());

		// The child fragment manager nests the pages inside this fragment, so they follow its
		// lifecycle.
		vp_squad.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return fragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragment.get(position);
			}
		});

		vp_squad.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTab(position);
			}
		});
	}

	/**
	 * 点击选中联动，设置图标改变背景颜色
	 */
	private void seletor(int index) {
		setTab(index);
		// When the page actually changes, setCurrentItem also fires onPageSelected, which calls
		// setTab again with the same index; the repeat gives the same result.
		vp_squad.setCurrentItem(index);
	}

	private void setTab(int index) {
		iv_week.setBackgroundResource(index == 0 ? R.drawable.zhou_1 : R.drawable.zhou);
		iv_season.setBackgroundResource(index == 1 ? R.drawable.ji_1 : R.drawable.ji);
		iv_year.setBackgroundResource(index == 2 ? R.drawable.nian_1 : R.drawable.nian);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_week:
			seletor(0);
			break;
		case R.id.ll_season:
			seletor(1);
			break;
		case R.id.ll_year:
			seletor(2);
			break;

		default:
			break;
		}
	}
}
