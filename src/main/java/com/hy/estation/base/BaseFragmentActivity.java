package com.hy.estation.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's fragment screens.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
