/*
 * Declares an activity with no members of its own, so it behaves as a bare platform Activity.
 */
package com.xr.mobile.activity;

import android.app.Activity;

public class ChoiceDateActivity extends Activity {
}
