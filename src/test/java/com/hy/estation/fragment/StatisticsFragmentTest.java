/*
 * Checks the sale tab's vp_frame pager and its four period icons. A swipe or a tab tap changes the
 * page and marks only that page's icon as selected, and short swipes either way settle exactly on
 * a page. After the tab fragment is detached and attached again, the pager has its page views
 * back. settle advances the main looper's clock and calls computeScroll by hand so the pager's
 * scroll runs to its end.
 */
package com.hy.estation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hy.estation.activity.SaleStatisticsActivity;
import com.hy.estations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {
    @Test
    public void tabsAndSwipesSwitchPagesAndIcons() {
        SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        View f = a.findViewById(R.id.frame);
        ViewPager vp = f.findViewById(R.id.vp_frame);
        assertIcons(f, R.drawable.zhou_1, R.drawable.yue, R.drawable.ji, R.drawable.nian);
        vp.beginFakeDrag();
        // Dragging left by 70% of the pager width is far enough to move from page 0 to page 1 on
        // release.
        vp.fakeDragBy(-0.7f * vp.getWidth());
        vp.endFakeDrag();
        assertEquals(1, vp.getCurrentItem());
        assertIcons(f, R.drawable.zhou, R.drawable.yue_1, R.drawable.ji, R.drawable.nian);
        // The season tab sets page 2. The fragment under the pager tag for position 2 must then be
        // StatisticsSeasonFragment.
        f.findViewById(R.id.ll_season).performClick();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_frame + ":2")
                instanceof StatisticsSeasonFragment);
        assertIcons(f, R.drawable.zhou, R.drawable.yue, R.drawable.ji_1, R.drawable.nian);
    }

    @Test
    public void shortSwipesEitherWaySettleOnAPageAndItsIcon() {
        SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        View f = a.findViewById(R.id.frame);
        ViewPager vp = f.findViewById(R.id.vp_frame);
        int[] ids = {R.id.iv_week, R.id.iv_month, R.id.iv_season, R.id.iv_year};
        int[] selected = {R.drawable.zhou_1, R.drawable.yue_1, R.drawable.ji_1, R.drawable.nian_1};
        // Starting on the month page (page 1) leaves a neighbour on each side for the drags.
        f.findViewById(R.id.ll_month).performClick();
        settle(vp);
        // Drags 30% of the width left, then right. Any resulting page is accepted, but the scroll
        // must end exactly on that page and its icon must be the selected one.
        for (float share : new float[]{-0.3f, 0.3f}) {
            vp.beginFakeDrag();
            vp.fakeDragBy(share * vp.getWidth());
            vp.endFakeDrag();
            settle(vp);
            int page = vp.getCurrentItem();
            // Page n rests at a scroll offset of n times the pager width; for example, page 1 on a
            // 480 px pager is at 480.
            assertEquals(page * vp.getWidth(), vp.getScrollX());
            assertEquals(selected[page], shadowOf(f.findViewById(ids[page]).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void pagesComeBackWhenEitherTabIsLeftAndReturnedTo() {
        SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        FragmentManager fm = a.getSupportFragmentManager();
        int[][] tabsContainersAndPagers = {
                {R.id.tv_spstj, R.id.frame, R.id.vp_frame}, {R.id.tv_bctj, R.id.frame1, R.id.vp_squad}};
        for (int[] ids : tabsContainersAndPagers) {
            a.findViewById(ids[0]).performClick();
            Fragment tab = fm.findFragmentById(ids[1]);
            // Detaching and then attaching rebuilds the tab fragment's view, as when the tab is
            // left and returned to. commitNow applies each step at once.
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
            // 100 ms of looper time lets the rebuilt pager create its pages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewPager pager = tab.getView().findViewById(ids[2]);
            assertEquals(2, pager.getChildCount());
        }
    }

    /** Time passes and frames are drawn: the pager settles its scroll in computeScroll. */
    static void settle(ViewPager vp) {
        // 50 steps of 20 ms give one second of looper time. Each computeScroll moves the pager's
        // scroller on and completes the scroll once the scroller is done.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            vp.computeScroll();
        }
    }

    /**
     * Icons are compared in week, month, season, year order. Passing fewer icons checks only the
     * first ones.
     */
    static void assertIcons(View f, int... icons) {
        int[] ids = {R.id.iv_week, R.id.iv_month, R.id.iv_season, R.id.iv_year};
        for (int i = 0; i < icons.length; i++)
            assertEquals(icons[i], shadowOf(f.findViewById(ids[i]).getBackground()).getCreatedFromResId());
    }
}
