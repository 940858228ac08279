/*
 * Drives the portal login screen through a full login and logout. The test gives Robolectric's
 * WiFi manager an IP address and opens the screen with that IP and account extras. After each step
 * it checks the flag on the activity's static member and whether the portal manager, read from the
 * activity by reflection, holds a session.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

import cn.com.seltevo.portal.client.support.PortalManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NetLoginOrOut_SDK_ActivityTest extends AppTest {
	@Test
	public void logsInThroughThePortalSdkAndOutThroughTheCampusPortal() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("100.64.9.1"));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
		NetLoginOrOut_SDK_Activity sdk = open(NetLoginOrOut_SDK_Activity.class, new Intent()
				.putExtra("clientip", "100.64.9.1").putExtra("zhanghao", "test0").putExtra("password", "test0"));
		click(sdk, R.id.wifi_login_btn);
		// member is reached through the class, so it is static and its flag stays set across
		// activity instances in the same process.
		waitFor("sdk login", () -> Boolean.TRUE.equals(NetLoginOrOut_SDK_Activity.member.getIsOrNot()));
		// The stand-in holds this device's session until the log-out.
		PortalManager portal = ReflectionHelpers.getField(sdk, "portalManager");
		assertNotNull(portal.find("").getSession());
		click(sdk, R.id.wifi_out_btn);
		waitFor("logout answer", () -> "用户已成功退出".equals(toast()));
		assertFalse(NetLoginOrOut_SDK_Activity.member.getIsOrNot());
		// After the logout toast, both the flag and the portal's session must be cleared.
		assertNull(portal.find("").getSession());
	}
}
