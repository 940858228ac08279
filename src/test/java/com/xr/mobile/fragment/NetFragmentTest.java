package com.xr.mobile.fragment;

import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.xr.mobile.AppTest;
import com.xr.mobile.activity.MainActivity;
import com.xr.mobile.activity.MipcaActivityCapture;
import com.xr.mobile.activity.NetLoginOrOutActivity;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MyPop;
import com.xr.mobile.util.http.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;

import stubs.StandIns;
import stubs.portal.CampusPortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 校园WIFI tab against the campus portal stand-in (stubs.portal.CampusPortal).
 */
public class NetFragmentTest extends AppTest {
	/**
	 * The portal's online(key) returns the account logged in from that IP or device code, or null
	 * if there is none.
	 */
	private CampusPortal portal;

	@Before
	public void startWithNoBroadbandLogin() throws Exception {
		portal = StandIns.portal().getCampus();
		// These static fields outlive a test in the same JVM, so each test starts with no
		// broadband login.
		URLs.NET = false;
		URLs.ZHANGHAO = null;
	}

	@After
	public void letTheClickTimerRunOut() {
		// 21 seconds is one more than the 20-second window the password test shows for repeated
		// requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
	}

	/** Joins the Wi-Fi with that IP, logs in to the app and opens the 校园WIFI tab. */
	private MainActivity netTab(String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_net);
		waitFor("wifi tab", () -> texts(main).contains("手机上网"));
		return main;
	}

	/** Taps a button of the dialog on top. */
	private static void tap(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void typeInDialog(int id, String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	private NetLoginOrOutActivity phoneLogin(MainActivity main) {
		click(main, R.id.phone_btn);
		// btn_qr is the confirm button of the dialog the phone button opens.
		tap(R.id.btn_qr);
		NetLoginOrOutActivity net = follow(NetLoginOrOutActivity.class);
		waitFor("connected", () -> texts(net).contains("连接成功"));
		return net;
	}

	@Test
	public void phoneLogsInWithTheSimsBroadbandAccount() throws Exception {
		// The portal lists PHONE for that IP, and the app's static state records the login and
		// account.
		phoneLogin(netTab("100.64.3.7"));
		assertEquals(PHONE, portal.online("100.64.3.7"));
		assertTrue(URLs.NET);
		assertEquals(PHONE, URLs.ZHANGHAO);
	}

	@Test
	public void phoneLoginTurnsTheWifiOnFirst() throws Exception {
		MainActivity main = netTab("100.64.3.6");
		// Wi-Fi is switched off after the tab is open, yet the login that follows still succeeds.
		RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
		phoneLogin(main);
		assertEquals(PHONE, portal.online("100.64.3.6"));
	}

	@Test
	public void phoneLoginNeedsTheCampusWifiAndATelecomSim() throws Exception {
		MainActivity main = netTab("192.168.1.5");
		click(main, R.id.phone_btn);
		tap(R.id.btn_qr);
		waitFor("wrong wifi", () -> "请选择正确的WIFI信号".equals(toast()));
		// Waits out the repeat window so the second phone click is not refused as too soon.
		letTheClickTimerRunOut();
		// With this SIM serial set, the login is refused with a message starting "1503：" and the
		// portal lists no one for the IP.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimSerialNumber("89860012345678901234");
		// A second netTab call joins with a campus IP and opens a new logged-in main screen.
		click(netTab("100.64.3.8"), R.id.phone_btn);
		tap(R.id.btn_qr);
		waitFor("not telecom", () -> String.valueOf(toast()).startsWith("1503："));
		assertNull(portal.online("100.64.3.8"));
	}

	@Test
	public void tabOpensWhenTheSimSerialCannotBeRead() throws Exception {
		// newer Android gives an ordinary app no SIM serial
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimSerialNumber(null);
		// Even with a null serial, the tab opens and the login is refused with the same 1503
		// message rather than failing.
		click(netTab("100.64.3.9"), R.id.phone_btn);
		tap(R.id.btn_qr);
		waitFor("refused", () -> String.valueOf(toast()).startsWith("1503："));
		assertNull(portal.online("100.64.3.9"));
	}

	@Test
	public void trialLoginWithTheSavedAccount() throws Exception {
		MainActivity main = netTab("100.64.5.1");
		click(main, R.id.wifi_btn);
		tap(R.id.btn_qr);
		typeInDialog(R.id.edit_phone, "test0");
		typeInDialog(R.id.edit_pwd, "wrong");
		tap(R.id.btn_qr);
		NetLoginOrOutActivity refused = follow(NetLoginOrOutActivity.class);
		// The portal's refusal reaches the result screen with its code and text.
		waitFor("wrong password", () -> texts(refused).contains("321：宽带密码错误"));
		letTheClickTimerRunOut();
		click(main, R.id.wifi_btn);
		tap(R.id.btn_qr);
		// The account typed on the refused attempt is filled in when the dialog opens again.
		assertEquals("test0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_phone)).getText().toString());
		typeInDialog(R.id.edit_pwd, "test0");
		tap(R.id.btn_qr);
		NetLoginOrOutActivity net = follow(NetLoginOrOutActivity.class);
		waitFor("connected", () -> texts(net).contains("连接成功"));
		assertEquals("test0", portal.online("100.64.5.1"));
	}

	@Test
	public void trialLoginChecksTheFieldsAndTheIp() throws Exception {
		MainActivity main = netTab("10.1.2.3");
		click(main, R.id.wifi_btn);
		tap(R.id.btn_qr);
		// The first confirm opens the fields, and a second confirm with both fields empty is
		// refused.
		tap(R.id.btn_qr);
		assertEquals("请输入账号密码", toast());
		typeInDialog(R.id.edit_phone, "test0");
		typeInDialog(R.id.edit_pwd, "test0");
		tap(R.id.btn_qr);
		// Filled fields still fail on the non-campus IP 10.1.2.3.
		assertEquals("请选择正确的WIFI信号", toast());
	}

	@Test
	public void scannedCodeLogsThePcIn() throws Exception {
		MainActivity main = netTab("100.64.6.1");
		click(main, R.id.pc_btn);
		tap(R.id.btn_qr);
		// The code text is URLs.ScanCode followed by "$$" and a device code, and the portal then
		// lists PHONE for that device code.
		scan(main, URLs.ScanCode + "$$pc-7731");
		waitFor("checked", () -> "认证成功".equals(toast()));
		assertEquals(PHONE, portal.online("pc-7731"));
		click(main, R.id.pc_btn);
		tap(R.id.btn_qr);
		// The same "$$" shape behind a different URL is rejected, as is a bare ScanCode with no
		// device part.
		scan(main, "http://127.0.0.1:" + backend.getPort() + "/cms_jdh/servlet/CheckService$$pc-7732");
		assertEquals("二维码内容不正确!", toast());
		click(main, R.id.pad_btn);
		tap(R.id.btn_qr);
		scan(main, URLs.ScanCode);
		assertEquals("二维码内容不正确!", toast());
	}

	/** The scanner sees a QR code holding that text; its result goes back to the screen that asked. */
	private static void scan(MainActivity main, String text) throws Exception {
		MipcaActivityCapture capture = follow(MipcaActivityCapture.class);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
		// The frame is an NV21 buffer: a 640×480 luminance plane followed by half as many chroma
		// bytes, 307200 + 153600 = 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < 640 * 480; i++) {
			// Byte i is pixel (i % 640, i / 640). Dark modules get luminance 0 and light ones 255,
			// and the chroma bytes stay 0.
			frame[i] = (byte) (qr.get(i % 640, i / 640) ? 0 : 255);
		}
		// Reads the scanner's Camera by reflection and delivers the frame as if the camera had
		// produced it.
		shadowOf(ReflectionHelpers.<Camera>getField(capture, "camera")).invokePreviewCallback(frame);
		// The scanner finishes once it decodes the frame.
		assertTrue(capture.isFinishing());
		// Passes the scanner's result code and data to the main screen by hand, as Robolectric
		// does not deliver activity results itself.
		shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void broadbandPasswordAtMostOnceIn20Seconds() throws Exception {
		MainActivity main = netTab("100.64.7.1");
		click(main, R.id.Usesteps_tv);
		waitFor("password popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_text) != null);
		assertEquals("上网密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		// The popup shows the same password the portal holds for PHONE.
		assertEquals(portal.password(PHONE), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_text)).getText().toString());
		click(main, R.id.Usesteps_tv);
		// A second click inside the window only gets the too-frequent toast.
		assertTrue(toast().startsWith("您的操作太频繁了，请"));
		// the next ask, 20 seconds on, while the consent service fails: the loading dialog closes
		letTheClickTimerRunOut();
		// Reads the portal's HttpServer by reflection and swaps its /consent handler for one that
		// answers 500.
		HttpServer server = ReflectionHelpers.getField(StandIns.portal(), "server");
		server.removeContext("/consent");
		server.createContext("/consent", exchange -> {
			// A length of -1 sends the status with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		try {
			click(main, R.id.Usesteps_tv);
			// After the failed request, the dialog on top is no longer showing.
			waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.removeContext("/consent");
			// Restores the portal as the /consent handler even if the wait fails, so later tests
			// get normal answers.
			server.createContext("/consent", portal);
		}
	}

	@Test
	public void logoutOnTheLoginScreenAndOnExit() throws Exception {
		MainActivity main = netTab("100.64.8.1");
		NetLoginOrOutActivity net = phoneLogin(main);
		click(net, R.id.wifi_out_btn);
		waitFor("logged out", () -> texts(net).contains("退出成功"));
		// After logging out, the logout button becomes the back button.
		assertEquals("返回", ((TextView) net.findViewById(R.id.wifi_out_btn)).getText().toString());
		assertNull(portal.online("100.64.8.1"));
		letTheClickTimerRunOut();
		phoneLogin(main);
		// Pressing back on the main screen with a broadband login open shows a popup. Its confirm
		// button logs out and closes the app.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MyPop.pop.getContentView().findViewById(R.id.out_btn_ok).performClick();
		waitFor("logged out on exit", () -> portal.online("100.64.8.1") == null);
		assertTrue(main.isFinishing());
	}
}
