package com.xr.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;
import com.xr.mobile.activity.LoginActivity;
import com.xr.mobile.activity.MainActivity;
import com.xr.mobile.database.DatabaseHelper;
import com.xr.mobile.util.http.HttpDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubs.StandIns;
import stubs.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the stand-in servers, and a test works its
 * screens as a user does. Background requests finish on their own threads, so waitFor keeps running the main
 * looper (and its clock) until the screen shows the awaited state.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	/** The seed member of the backend stand-in (stubs/resources/backend-seed.json). */
	protected static final String PHONE = "13912345678", PASSWORD = "123456";
	/** The device's SIM card (ICCID and IMSI), which Robolectric's telephony shadow stands in for. */
	protected static final String ICCID = "89860312345678901234", IMSI = "460031234567890";
	protected BackendServer backend;
	/**
	 * Contexts added by serverError; each is removed after the test.
	 */
	private final List<HttpContext> failing = new ArrayList<>();

	@Before
	public void startStandIns() throws Exception {
		backend = StandIns.backend();
		StandIns.portal();
		// Grants every permission the manifest requests, so no screen stops at a permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowTelephonyManager sim = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		sim.setSimSerialNumber(ICCID);
		sim.setSubscriberId(IMSI);
		// A new process each test, as a user's next start is: these statics outlive Robolectric's reset otherwise
		// (the request cache's Context from the first test, the database helper of the first test's database, and
		// ButterKnife's click debounce, whose re-enabling post the reset drops).
		setStatic(HttpDataHelper.class, "mContext", RuntimeEnvironment.getApplication());
		setStatic(DatabaseHelper.class, "helper", null);
		setStatic(DebouncingOnClickListener.class, "enabled", true);
	}

	/** Until the test ends, the backend stand-in answers requests under that path with a server error (HTTP 500). */
	protected void serverError(String path) {
		HttpServer server = ReflectionHelpers.getField(backend, "server");
		failing.add(server.createContext(path, exchange -> {
			// Length -1 means the response has no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}));
	}

	@After
	public void endServerErrors() {
		HttpServer server = ReflectionHelpers.getField(backend, "server");
		failing.forEach(server::removeContext);
	}

	/**
	 * Static, so offline(false) can restore the network that offline(true) saved.
	 */
	private static NetworkInfo network;

	/** The phone reports no network (the app's GETs then answer from the cache or fail), or its network again. */
	protected static void offline(boolean off) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		if (off) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(off ? null : network);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		// A wall-clock bound of 15 seconds, because the looper's clock is advanced by the loop
		// itself.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs main-looper tasks due within the next 100 ms. The sleep gives background
			// request threads real time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the app starts an activity of that class (any class: null), and brings it up as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> type) {
		// A one-element array, because the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		waitFor(type == null ? "a new screen" : type.getSimpleName(), () -> {
			Intent i;
			// Each intent is consumed as it is read. Intents without a component, or of another
			// class, are dropped for good.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && (type == null || i.getComponent().getClassName().equals(type.getName()))) {
					next[0] = i;
					return true;
				}
			}
			return false;
		});
		try {
			// With type null, T is whatever the caller expects; a mismatch shows up as a
			// ClassCastException at the caller.
			return open((Class<T>) Class.forName(next[0].getComponent().getClassName()), next[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible, as the system would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts the screen shows, one per line. */
	protected static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view's children are skipped along with it.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Clicks a view whose click ButterKnife debounces until the main looper runs again, and runs it. */
	protected static void press(Activity activity, int id) {
		click(activity, id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen as a user does and returns the main screen it opens. */
	protected static MainActivity login(String user, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, com.xr.mobile.university.R.id.login_et_username, user);
		type(login, com.xr.mobile.university.R.id.login_et_pass, password);
		click(login, com.xr.mobile.university.R.id.login_submit);
		return follow(MainActivity.class);
	}
}
