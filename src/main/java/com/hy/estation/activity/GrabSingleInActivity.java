package com.hy.estation.activity;

import android.app.Activity;

/**
 * 抢单 screen for user type 054001, opened from the orders list with the extra cusAnsUnique_ing.
 * Its content is not part of this code.
 */
public class GrabSingleInActivity extends Activity {
}
