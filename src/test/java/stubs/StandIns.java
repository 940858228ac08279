package stubs;

import stubs.backend.BackendServer;
import stubs.portal.PortalServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in servers the app's settings point at (pom.xml: xr.*.host = 127.0.0.1:xr.backend.port /
 * xr.portal.port), started once per JVM.
 */
public final class StandIns {
	/** The portal's shared secret and user, as the app's SDK screen and the portal tests use them. */
	public static final String SHARED_SECRET = "YOUR_SHARED_SECRET";
	private static BackendServer backend;
	private static PortalServer portal;

	public static synchronized BackendServer backend() throws IOException {
		if (backend == null) {
			backend = BackendServer.start(Integer.getInteger("xr.backend.port", 0));
		}
		return backend;
	}

	public static synchronized PortalServer portal() throws IOException {
		if (portal == null) {
			Map<String, String> users = new HashMap<>();
			users.put("test0", "test0");
			portal = new PortalServer(Integer.getInteger("xr.portal.port", 0), SHARED_SECRET, users).start();
		}
		return portal;
	}
}
