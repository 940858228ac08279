package stubs;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.backend.BackendServer;
import stubs.portal.PortalServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in servers the app's settings point at, started once per test JVM on free ports of 127.0.0.1 before
 * any test runs (surefire listener, pom.xml), so that URLs reads their addresses whatever test loads it first.
 */
public final class StandIns extends RunListener {
	/** The portal's shared secret and user, as the app's SDK screen and the portal tests use them. */
	public static final String SHARED_SECRET = "YOUR_SHARED_SECRET";
	private static BackendServer backend;
	private static PortalServer portal;

	@Override
	public void testRunStarted(Description description) throws IOException {
		backend();
		portal();
	}

	public static synchronized BackendServer backend() throws IOException {
		if (backend == null) {
			backend = BackendServer.start(0);
			point("127.0.0.1:" + backend.getPort(), "api", "api2", "pages", "app", "downloads");
		}
		return backend;
	}

	public static synchronized PortalServer portal() throws IOException {
		if (portal == null) {
			Map<String, String> users = new HashMap<>();
			users.put("test0", "test0");
			portal = new PortalServer(0, SHARED_SECRET, users).start();
			point("127.0.0.1:" + portal.getPort(), "portal", "portal2", "auth", "bas", "scancode");
		}
		return portal;
	}

	/** The app's settings (README: xr.NAME.host) of these servers. */
	private static void point(String host, String... names) {
		for (String name : names) {
			System.setProperty("xr." + name + ".host", host);
		}
	}
}
