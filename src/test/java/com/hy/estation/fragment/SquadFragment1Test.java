/*
 * Opens the bus-run tab of SaleStatisticsActivity and taps its year, season and week tabs in that
 * order. Each tap must put the matching page fragment inside the vp_squad pager and switch that
 * tab's icon to its selected drawable.
 */
package com.hy.estation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.hy.estation.activity.SaleStatisticsActivity;
import com.hy.estations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquadFragment1Test {
    @Test
    public void tabsReachEachBusRunPage() {
        SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        a.findViewById(R.id.tv_bctj).performClick();
        View f = a.findViewById(R.id.frame1);
        int[] tabs = {R.id.ll_week, R.id.ll_season, R.id.ll_year};
        int[] icons = {R.id.iv_week, R.id.iv_season, R.id.iv_year};
        Class<?>[] pages = {SquadWeekFragment.class, SquadSeasonFragment.class, SquadYearFragment.class};
        for (int i = 2; i >= 0; i--) {
            f.findViewById(tabs[i]).performClick();
            shadowOf(a.getMainLooper()).idle();
            // The tag has the form FragmentPagerAdapter gives its pages: the pager id, then the
            // position. So this looks up page i in SquadFragment1's child fragment manager.
            Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.frame1).getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_squad + ":" + i);
            assertEquals(pages[i], page.getClass());
            // The page's view must sit directly inside the pager, not just exist somewhere.
            assertSame(f.findViewById(R.id.vp_squad), page.getView().getParent());
            // The expected selected drawable is indexed by the same i as the tab.
            assertEquals(new int[] {R.drawable.zhou_1, R.drawable.ji_1, R.drawable.nian_1}[i],
                    shadowOf(f.findViewById(icons[i]).getBackground()).getCreatedFromResId());
        }
    }
}
