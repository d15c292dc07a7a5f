/*
 * Drives the three bus-run pages over HTTP on the http.proxyPort port in three setups. Against
 * BackendServer, each page must show fixed totals and a four-row detail list. With nothing
 * listening, a network error toast must appear. Against a local server that returns a non-success
 * result code, its msg must appear as a toast. await polls the main looper so that answers from
 * background threads get their UI work run, and stop shuts down whichever server a test started.
 */
package com.hy.estation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hy.estation.activity.SaleStatisticsActivity;
import com.hy.estation.backend.BackendServer;
import com.hy.estations.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bus-run pages against the backend stand-in on the proxy port. */
@RunWith(RobolectricTestRunner.class)
public class SquadPagesTest {
    private static final int PORT = Integer.getInteger("http.proxyPort");
    private HttpServer server;
    private SaleStatisticsActivity a;

    @After
    public void stop() {
        // stoppedStandInShowsNetworkError starts no server, so the field stays null for that test.
        if (server != null) server.stop(0);
    }

    /**
     * Selecting the bus-run tab is enough to send the first page's request, as the error tests
     * rely on. The returned frame1 view is where the tab rows are looked up.
     */
    private View open() {
        a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        a.findViewById(R.id.tv_bctj).performClick();
        return a.findViewById(R.id.frame1);
    }

    /**
     * Polls up to 100 rounds of 50 ms (about five seconds), draining the main looper each round.
     * The last assert fails the test if the condition never turns true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eachPageShowsFiguresWorkedOutByTheStandIn() throws Exception {
        server = BackendServer.start(PORT);
        View f = open();
        int[] tabs = {R.id.ll_week, R.id.ll_season, R.id.ll_year};
        for (int i = 0; i < 3; i++) {
            f.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View page = a.getSupportFragmentManager().findFragmentById(R.id.frame1).getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_squad + ":" + i).getView();
            // A filled bus-run count label means the response has been applied to this page.
            await(() -> text(page, R.id.tv_bclx).length() > 0);
            // The same figures are expected on all three pages.
            assertEquals("4班次", text(page, R.id.tv_bclx));
            assertEquals("173", text(page, R.id.tv_ksps));
            assertEquals("116", text(page, R.id.tv_sps));
            assertEquals("3167.50", text(page, R.id.tv_spje));
            ListView list = page.findViewById(R.id.lv_weekDetail);
            assertEquals(4, list.getAdapter().getCount());
            // Row 2 is built straight from the adapter, so it is checked even if the list has not
            // laid that row out.
            View row = list.getAdapter().getView(2, null, list);
            assertEquals("K205 33 1171.50", text(row, R.id.tv_busCode) + " "
                    + text(row, R.id.tv_ticketCount) + " " + text(row, R.id.tv_moneyCount));
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void stoppedStandInShowsNetworkError() throws Exception {
        open();
        // With no server on the port the request fails, and the page must show 网络错误.
        await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otherResultCodeShowsItsMsg() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", ex -> {
            // akfAjaxResult is 0 but the result code is 100001; the page must show the msg text as
            // a toast.
            byte[] body = "{\"akfAjaxResult\":\"0\",\"values\":{\"result\":{\"code\":\"100001\",\"msg\":\"暂无数据\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, because the
            // message is Chinese text.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        open();
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
