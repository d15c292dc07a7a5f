/*
 * Hosts four child statistics fragments in a ViewPager with a row of tabs, and keeps tabs and
 * pages in step both ways. Clicking a tab calls seletor, which highlights its icon and moves the
 * pager; swiping fires onPageSelected, which highlights the matching icon. onCreateView builds the
 * views, the pager adapter and the listeners, then selects page 0.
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
 * @desc 售票统计
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_week, ll_month, ll_season, ll_year;
	private ImageView iv_week, iv_month, iv_season, iv_year;
	private ViewPager vp_frame;
	/**
	 * List order sets the page indices: 0 week, 1 month, 2 season, 3 year. These must match the
	 * indices used in setTab and onClick.
	 */
	private List<Fragment> fragment;
	private StatisticsWeekFragment weekFragment;
	private StatisticsMonthFragment monthFragment;
	private StatisticsSeasonFragment seasonFragment;
	private StatisticsYearFragment yearFragment;
	private FragmentPagerAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with container as parent for layout params but not attached, as the
		// fragment framework attaches it.
		View view = inflater.inflate(R.layout.sale_statistics_week_one, container,
				false);
		initViews(view);
		addListener();
		// Shows the first page with its tab highlighted at start.
		seletor(0);
		return view;
	}

	private void initViews(View view) {
		vp_frame = (ViewPager) view.findViewById(R.id.vp_frame);

		ll_week = (LinearLayout) view.findViewById(R.id.ll_week);
		ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
		ll_season = (LinearLayout) view.findViewById(R.id.ll_season);
		ll_year = (LinearLayout) view.findViewById(R.id.ll_year);

		iv_week = (ImageView) view.findViewById(R.id.iv_week);
		iv_month = (ImageView) view.findViewById(R.id.iv_month);
		iv_season = (ImageView) view.findViewById(R.id.iv_season);
		iv_year = (ImageView) view.findViewById(R.id.iv_year);
		
		//fragment
		fragment = new ArrayList<>();
		weekFragment = new StatisticsWeekFragment();
		monthFragment = new StatisticsMonthFragment();
		seasonFragment = new StatisticsSeasonFragment();
		yearFragment = new StatisticsYearFragment();
		
		fragment.add(weekFragment);
		fragment.add(monthFragment);
		fragment.add(seasonFragment);
		fragment.add(yearFragment);
		
		// The child fragment manager keeps the pages nested under this fragment's lifecycle.
		adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				// Four pages, one per entry added above.
				return fragment.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				return fragment.get(position);
			}
		};
		vp_frame.setAdapter(adapter);
		
		vp_frame.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Highlights the tab for the page in view, so swipes also move the tab highlight.
				int currentItem = vp_frame.getCurrentItem();
				setTab(currentItem);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void addListener() {
		ll_week.setOnClickListener(this);
		ll_month.setOnClickListener(this);
		ll_season.setOnClickListener(this);
		ll_year.setOnClickListener(this);

	}

	/**
	 * 点击选中联动，设置图标改变背景颜色
	 * 
	 * @param index
	 */
	private void seletor(int index) {
		// The icon is set before the pager moves; if the page changes, onPageSelected calls setTab
		// again with the same index.
		setTab(index);
		vp_frame.setCurrentItem(index);
	}

	private void setTab(int index) {
		// All four icons are reset first, so at most one is highlighted; an index outside 0–3
		// leaves them all unselected.
		resetImg();
		switch (index) {
		case 0:
			iv_week.setBackgroundResource(R.drawable.zhou_1);
			break;
		case 1:
			iv_month.setBackgroundResource(R.drawable.yue_1);
			break;
		case 2:
			iv_season.setBackgroundResource(R.drawable.ji_1);
			break;
		case 3:
			iv_year.setBackgroundResource(R.drawable.nian_1);
			break;

		default:
			break;
		}
	}

	private void resetImg() {
		iv_week.setBackgroundResource(R.drawable.zhou);
		iv_month.setBackgroundResource(R.drawable.yue);
		iv_season.setBackgroundResource(R.drawable.ji);
		iv_year.setBackgroundResource(R.drawable.nian);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab's id to its page index in the fragment list.
		switch (v.getId()) {
		case R.id.ll_week:
			seletor(0);
			break;
		case R.id.ll_month:
			seletor(1);
			break;
		case R.id.ll_season:
			seletor(2);
			break;
		case R.id.ll_year:
			seletor(3);
			break;

		default:
			break;
		}
	}

}
