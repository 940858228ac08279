/*
 * Opens each listed screen from an empty intent, checking two by their title text and the other
 * three only for a shown decor view.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.splashactivity.wxapi.WXEntryActivity;
import com.xr.mobile.AppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** Screens that no other test reaches open from an intent and show their layout. */
public class RemainingScreensTest extends AppTest {
	@Test
	public void eachOpens() {
		assertTrue(texts(open(AddModelActivity.class, new Intent())).contains("新增功能"));
		assertTrue(texts(open(PerfectDataActivity.class, new Intent())).contains("完善资料"));
		for (Class<? extends Activity> screen : Arrays.asList(NotificationActivity.class, ChoiceDateActivity.class, WXEntryActivity.class)) {
			// isShown on the decor view holds only once the activity's window is attached and
			// visible.
			assertTrue(open(screen, new Intent()).getWindow().getDecorView().isShown());
		}
	}
}
