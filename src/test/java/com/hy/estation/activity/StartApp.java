/*
 * Starts BackendServer on the port named by the http.proxyPort system property and opens
 * SaleStatisticsActivity under Robolectric. It prints the text of every visible TextView, first on
 * the sale screen and then after switching to the bus-run tab. The h800dp qualifier gives a tall
 * screen, so more rows have a visible rectangle and get printed.
 */
package com.hy.estation.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.estation.backend.BackendServer;
import com.hy.estations.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The README's start: the launcher in Robolectric with the backend stand-in; prints the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer backend = BackendServer.start(Integer.getInteger("http.proxyPort"));
        SaleStatisticsActivity a = Robolectric.setupActivity(SaleStatisticsActivity.class);
        print("售票统计", a.getWindow().getDecorView());
        a.findViewById(R.id.tv_bctj).performClick();
        // Waiting about two seconds of real time, and draining the main looper every 50 ms, lets
        // background requests answer and their results reach the views before the second print.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("班次统计", a.getWindow().getDecorView());
        backend.stop(0);
    }

    static void print(String title, View root) {
        System.out.println("== " + title);
        dump(root);
    }

    static void dump(View v) {
        // A view that is not shown, or has no visible rectangle on screen, is skipped together
        // with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
