/*
 * Tests a PortalManager's authorize, connect, find, get, update, token connect, update task and
 * app-update calls against a local PortalServer. Before each test a fresh server starts on a free
 * port, using the shared secret that the sample application loads and a single account, test0 with
 * password test0. The port is published as the jportal.port system property before any manager is
 * built. Every manager built during a test is recorded so that the After step closes it before the
 * server stops and the property is cleared. Several tests build more than one manager, each
 * through its own sample Application, against the one server.
 */
package cn.com.seltevo.portal.client.support.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.seltevo.portal.AppUpdate;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.UpdateTaskHandler;
import cn.com.seltevo.portal.client.WebRedirection;
import cn.com.seltevo.portal.client.support.PortalManager;
import cn.com.seltevo.portal.client.support.UserCredentials;
import cn.com.seltevo.portal.pojo.Session;
import cn.com.seltevo.portal.util.WebRedirectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.portal.PortalServer;

/**
 * Portal sessions connected, kept and ended through managers built as the sample builds them,
 * against the stand-in portal server on a free port of 127.0.0.1.
 */
public class PortalManagerTest {

    /**
     * A new server for each test, so sessions never carry over from one test to the next.
     */
    private PortalServer server;

    /**
     * Filled by sample() and by tests that build a manager by hand, so stopServer can close every
     * one of them.
     */
    private final List<PortalManager> managers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // The server has to share the secret that the sample's system information carries, so the
        // secret is read from a separate Application rather than written out here.
        String secret = new Application().loadSystemInformation().getSharedSecret();
        // Port 0 lets the system choose a free port, which getPort then reports; the map holds the
        // one account the server accepts.
        server = new PortalServer(0, secret, Collections.singletonMap("test0", "test0")).start();
        // This is set in the Before step, so it is in place before any test calls sample().
        System.setProperty("jportal.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws IOException {
        // Managers are closed while the server is still running; the server is stopped after them.
        for (PortalManager manager : managers) {
            manager.close();
        }
        server.stop();
        // Clearing the property keeps one test's port from reaching the next test.
        System.clearProperty("jportal.port");
    }

    /**
     * init creates the application's portalManager; recording it here makes the After step close
     * it.
     */
    private Application sample() throws PortalException {
        Application application = new Application();
        application.init();
        managers.add(application.portalManager);
        return application;
    }

    /**
     * Each call builds a new sample, so two calls give two separate managers against the same
     * server.
     */
    private PortalManager manager() throws PortalException {
        return sample().portalManager;
    }

    private static UserCredentials test0(String password) {
        UserCredentials credentials = new UserCredentials();
        credentials.setUsername("test0");
        credentials.setPassword(password);
        return credentials;
    }

    private String portalPage() {
        return "http://127.0.0.1:" + server.getPort() + "/portal";
    }

    /**
     * Only the session from connect's result is kept, and the test0 account is used with the given
     * password.
     */
    private Session connect(PortalManager manager, String password) throws PortalException {
        return manager.connect(test0(password), portalPage()).getSession();
    }

    @Test
    public void sampleConnectsThenFindsAndDisconnects() throws Exception {
        // authorize already returns a challenge before anything has connected.
        assertNotNull(manager().authorize().getChallenge());
        // The test expects this first start of the sample to leave a session online, and the find
        // below, made through yet another manager, to see it.
        sample().start();
        Session session = manager().find("").getSession();
        assertNotNull(session);
        sample().start();
        // After a second sample's start, a find with that session's context returns no session.
        assertNull(manager().find(session.getContext()).getSession());
    }

    @Test
    public void getUpdateAndUpdateTaskKeepTheSession() throws Exception {
        PortalManager manager = manager();
        String id = connect(manager, "test0").getId();
        assertEquals(id, manager.get(id).getSession().getId());
        assertEquals(id, manager.update(id).getSession().getId());
        // The test passes only once two rounds have finished, not just one.
        final CountDownLatch rounds = new CountDownLatch(2);
        // This list is filled from the task's callbacks and read on the test thread, which is why
        // it uses a CopyOnWriteArrayList.
        final List<Exception> failures = new CopyOnWriteArrayList<>();
        assertTrue(manager.startUpdateTask(id, 1, new UpdateTaskHandler() {
            @Override
            public void onTaskStarted() {
            }

            @Override
            public void onTaskDone() {
                rounds.countDown();
            }

            @Override
            public void onTaskException(Exception e) {
                failures.add(e);
            }
        }));
        // Waits up to 10 seconds for the two onTaskDone calls; a timeout makes await return false
        // and the test fail.
        assertTrue(rounds.await(10, TimeUnit.SECONDS));
        assertTrue(manager.stopUpdateTask());
        // No round may have reported an exception while the server was up.
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void updateTaskGoesOnAfterAFailedRound() throws Exception {
        PortalManager manager = manager();
        String id = connect(manager, "test0").getId();
        final CountDownLatch failedRounds = new CountDownLatch(2);
        assertTrue(manager.startUpdateTask(id, 1, new UpdateTaskHandler() {
            @Override
            public void onTaskStarted() {
            }

            @Override
            public void onTaskDone() {
            }

            @Override
            public void onTaskException(Exception e) {
                failedRounds.countDown();
            }
        }));
        // The portal is out of reach for a while.
        server.stop();
        // Two failed rounds after the stop show that the task kept running after its first failure
        // instead of ending.
        assertTrue(failedRounds.await(10, TimeUnit.SECONDS));
        // Not asserted: a round that is still ending makes the stop answer false, though it still ends the task.
        manager.stopUpdateTask();
    }

    @Test
    public void tokenConnectOpensANewSession() throws Exception {
        PortalManager manager = manager();
        Session first = connect(manager, "test0");
        // The first session is ended before its token is reused, so tokenConnect must open a
        // session with a new id.
        manager.disconnect(first.getId());
        Session second = manager.tokenConnect(first.getToken(), portalPage()).getSession();
        assertNotEquals(first.getId(), second.getId());
        // A separate manager's find sees the token-opened session.
        assertEquals(second.getId(), manager().find("").getSession().getId());
    }

    @Test
    public void checkAppUpdate() throws Exception {
        // The server answers for the android OS and reports the app as up to date.
        AppUpdate app = manager().checkAppUpdate();
        assertEquals("android", app.getOs());
        assertTrue(app.isUpToDate());
    }

    @Test
    public void redirectDiscoveryGivesAWorkingManager() throws Exception {
        // Probing the server root yields the redirect URL and scheme that the manager below is
        // built from.
        WebRedirection wr = WebRedirectionDetector.probeWebRedirect("http://127.0.0.1:" + server.getPort() + "/");
        // Built through the builder rather than Application.init, with the same system information
        // and the probed scheme.
        PortalManager manager = PortalManager.createBuilder()
                .setSystemInformation(new Application().loadSystemInformation()).setScheme(wr.getScheme()).build();
        // Added by hand because sample() did not create this manager.
        managers.add(manager);
        assertNotNull(manager.connect(test0("test0"), wr.getWebRedirectUrl()).getSession());
    }

    @Test
    public void connectFailuresCarryTheirPortalError() throws Exception {
        PortalManager manager = manager();
        // A wrong password fails with BAD_USER_CREDENTIALS, and the manager can still connect
        // afterwards.
        assertConnectFails(PortalError.BAD_USER_CREDENTIALS, manager, "wrong");
        connect(manager, "test0");
        // Refused by the manager itself, then by the server, as the failure drops the local session.
        assertConnectFails(PortalError.ALREADY_ONLINE, manager, "test0");
        assertConnectFails(PortalError.ALREADY_ONLINE, manager, "test0");
    }

    /**
     * fail throws an AssertionError, which is not a PortalException, so a connect that succeeds
     * still fails the test.
     */
    private void assertConnectFails(PortalError expected, PortalManager manager, String password) {
        try {
            connect(manager, password);
            fail("connected");
        } catch (PortalException e) {
            assertEquals(expected, e.getPortalError());
        }
    }

    @Test
    public void obsoleteSessionIsFoundAgainAndRetried() throws Exception {
        PortalManager manager = manager();
        String id = connect(manager, "test0").getId();
        // Another find of this device replaces the session token that manager holds.
        manager().find("");
        // A fresh context, so the retry count read below comes only from this get.
        PortalContext context = PortalContext.create();
        assertEquals(id, manager.get(id, context).getSession().getId());
        // The test expects the context to record 5 retries for the get that recovered the session.
        assertEquals(5, context.getRetry());
    }
}
