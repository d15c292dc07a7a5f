package com.hy.estation.projectmanagement.activity;

import android.app.Activity;

/**
 * 抢单 screen for user type 054008, opened from the orders list with the extra cusAnsUnique_ing.
 * Its content is not part of this code.
 */
public class GrabSingleInManageActivity extends Activity {
}
