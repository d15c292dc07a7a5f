/*
 * Checks that SaleStatisticsActivity holds StatisticsFragment in frame and SquadFragment1 in
 * frame1 at the same time. It checks that its two tab labels switch which container is shown,
 * along with the header background and the label colours, and that the back row finishes the
 * activity. JUnit makes a new test instance per method, so each test gets a fresh activity from
 * the field initializer.
 */
package com.hy.estation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hy.estation.fragment.SquadFragment1;
import com.hy.estation.fragment.StatisticsFragment;
import com.hy.estations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaleStatisticsActivityTest {
    /**
     * setupActivity drives the activity through create, start and resume, so its views and
     * fragments exist before any test body runs.
     */
    private final SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);

    @Test
    public void opensWithBothFragmentsAndTabsSwitchContainers() {
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof StatisticsFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof SquadFragment1);
        // tv_bctj picks the bus-run tab: frame1 is shown, frame is hidden, tv_spstj turns heise
        // and tv_bctj turns huangse.
        a.findViewById(R.id.tv_bctj).performClick();
        assertTab(false, R.drawable.ecz_sdyz, R.color.huangse, R.color.heise);
        a.findViewById(R.id.tv_spstj).performClick();
        assertTab(true, R.drawable.ecz_dzjm, R.color.heise, R.color.huangse);
    }

    /**
     * When sale is true, the sale tab is expected: frame is visible and frame1 is not. The colour
     * arguments are resource ids, passed through getColor so they match the ARGB values the
     * TextViews report.
     */
    private void assertTab(boolean sale, int background, int saleColor, int squadColor) {
        assertEquals(sale, a.findViewById(R.id.frame).isShown());
        assertEquals(!sale, a.findViewById(R.id.frame1).isShown());
        // getCreatedFromResId gives the drawable resource that the header background was loaded
        // from.
        assertEquals(background, shadowOf(a.findViewById(R.id.ll_mxx).getBackground()).getCreatedFromResId());
        assertEquals(a.getColor(saleColor), ((TextView) a.findViewById(R.id.tv_spstj)).getCurrentTextColor());
        assertEquals(a.getColor(squadColor), ((TextView) a.findViewById(R.id.tv_bctj)).getCurrentTextColor());
    }

    @Test
    public void backFinishes() {
        a.findViewById(R.id.ll_back).performClick();
        assertTrue(a.isFinishing());
    }
}
