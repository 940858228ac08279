/*
 * Checks that the stored app version reads 0 on a fresh database, that the later of two writes
 * wins, and that the value is still there after the helper is closed and fetched again.
 */
package com.xr.mobile.database;

import static org.junit.Assert.assertEquals;

import com.xr.mobile.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingPreferenceTest {

	/** The splash screen compares this stored version with the app's, across close() and reopen. */
	@Test
	public void versionIsStoredOnceAndSurvivesReopen() {
		DatabaseHelper helper = DatabaseHelper.getHelper(CustomApplication.getInstance());
		assertEquals(0, new SettingPreference(helper).getVersionNum());

		new SettingPreference(helper).setVersionNum(5);
		new SettingPreference(helper).setVersionNum(6);
		// Closing here makes the final read go through a helper obtained anew, not the one that
		// did the writes.
		helper.close();

		SettingPreference reopened = new SettingPreference(DatabaseHelper.getHelper(CustomApplication.getInstance()));
		assertEquals(6, reopened.getVersionNum());
	}
}
