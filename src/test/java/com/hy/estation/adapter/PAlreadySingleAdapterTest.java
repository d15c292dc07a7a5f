/*
 * Fills PAlreadySingleAdapter, inside a bare ExpandableListView, with one personal order and two
 * team orders whose fields are set by reflection. It then checks the rows the adapter draws and
 * which screen a tap on the grab button opens. setUp sets the default zone to UTC so the date text
 * worked out from the NOON milliseconds is fixed, and restoreZone puts back the zone saved in the
 * zone field. The first team group is expanded so its two entries show as child rows, and the
 * h2000dp height keeps all five rows laid out in the list.
 */
package com.hy.estation.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hy.estation.activity.GrabSingleInActivity;
import com.hy.estation.bean.Custom;
import com.hy.estation.bean.TeamCustom;
import com.hy.estation.projectmanagement.activity.GrabSingleInManageActivity;
import com.hy.estations.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PAlreadySingleAdapterTest {
    // 2026-12-16 12:00 UTC
    private static final String NOON = "1797422400000";
    private Activity activity;
    private ExpandableListView list;
    private PAlreadySingleAdapter adapter;
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * kv holds name, value pairs. Each name must be a field declared on the bean's own class,
     * because getDeclaredField does not search superclasses. An array of odd length throws
     * ArrayIndexOutOfBoundsException at its last name.
     */
    private static <T> T fill(T bean, Object... kv) throws Exception {
        for (int i = 0; i < kv.length; i += 2) {
            java.lang.reflect.Field f = bean.getClass().getDeclaredField((String) kv[i]);
            f.setAccessible(true);
            f.set(bean, kv[i + 1]);
        }
        return bean;
    }

    /**
     * Every team entry shares the same depart time and seat count, so only the start depot tells
     * the child rows apart.
     */
    private static TeamCustom team(String from) throws Exception {
        return fill(new TeamCustom(), "departDate", NOON, "startDepot", from, "seats", "3");
    }

    @Before
    public void setUp() throws Exception {
        // This must run before any row is bound, so that the dates are formatted in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ExpandableListView(activity);
        activity.setContentView(list);
        adapter = new PAlreadySingleAdapter(activity);
        list.setAdapter(adapter);
        // The personal order (type 202001) carries cusAnsUnique P1, which the grab test expects
        // back as an extra, and a price, which row 0 shows in ll_single_price.
        adapter.add(fill(new Custom(), "customAnsType", "202001", "customStatus", "061002",
                "cusAnsUnique", "P1", "departDate", NOON, "price", "50", "startDepot", "甲"));
        // false appends these two team orders after the personal one. The call with true at the
        // end of the first test replaces the whole list.
        adapter.addAll(Arrays.asList(
                fill(new Custom(), "customAnsType", "202002", "customStatus", "061003", "departDate", NOON,
                        "teamCustomList", Arrays.asList(team("乙"), team("丙"))),
                fill(new Custom(), "customAnsType", "202002", "customStatus", "061004", "departDate", NOON,
                        "teamCustomList", Arrays.asList(team("丁")))), false);
        // Group 1 is the first team order. Expanding it gives these rows: 0 personal, 1 team, 2
        // and 3 its two entries, 4 the collapsed second team.
        list.expandGroup(1);
        // Runs the list's posted layout pass so that getChildAt can find the new rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * row is a visible position that counts group rows and child rows together.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsPersonalAndTeamOrdersWithChildrenAndStatuses() {
        assertEquals(5, list.getChildCount()); // personal, team + 2 children, collapsed team
        assertEquals("个人定制", text(0, R.id.tv_p_customization));
        assertEquals("2026-12-16", text(0, R.id.tv_start_date));
        assertEquals("甲", text(0, R.id.tv_go_car));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_single_price).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_ecz_zhank).getVisibility());
        // Status 061002 shows 抢单中 with the button enabled. Statuses 061003 and 061004 (rows 1 and
        // 4) show 抢单成功 and 已取消 with it disabled.
        assertEquals("抢单中", text(0, R.id.tv_Shakedown));
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_Shakedown).isEnabled());

        assertEquals("团体定制", text(1, R.id.tv_p_customization));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_single_price).getVisibility());
        assertEquals("抢单成功", text(1, R.id.tv_Shakedown));
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_Shakedown).isEnabled());
        // The expanded group shows the ecz_zhank arrow, while the collapsed group at row 4 shows
        // ecz_wzk.
        assertEquals(R.drawable.ecz_zhank,
                shadowOf(list.getChildAt(1).findViewById(R.id.iv_ecz_zhank).getBackground()).getCreatedFromResId());
        assertEquals("乙", text(2, R.id.tv_go_car1));
        assertEquals("2026-12-16", text(2, R.id.tv_start_date1));
        assertEquals("丙", text(3, R.id.tv_go_car1));

        assertEquals("已取消", text(4, R.id.tv_Shakedown));
        assertFalse(list.getChildAt(4).findViewById(R.id.tv_Shakedown).isEnabled());
        assertEquals(R.drawable.ecz_wzk,
                shadowOf(list.getChildAt(4).findViewById(R.id.iv_ecz_zhank).getBackground()).getCreatedFromResId());

        // Adding only the first order with true leaves one group, so the list has a single row.
        adapter.addAll(Arrays.asList(adapter.getList().get(0)), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void grabClickOpensTheScreenOfTheUserType() {
        // Each case pairs a userType with the screen the tap should open; null means the tap
        // starts nothing.
        Object[][] cases = {{"054001", GrabSingleInActivity.class}, {"054008", GrabSingleInManageActivity.class}, {"054002", null}};
        for (Object[] c : cases) {
            // commit writes at once, so the click on the next line already sees the new userType.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("userType", (String) c[0]).commit();
            list.getChildAt(0).findViewById(R.id.tv_Shakedown).performClick();
            // getNextStartedActivity removes the intent it returns, so each case sees only what
            // its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(started);
            } else {
                assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
                assertEquals("P1", started.getStringExtra("cusAnsUnique_ing"));
            }
        }
    }
}
