/*
 * Runs a sample portal client from the command line. main calls init, which sets HTTP client
 * options, loads device and server settings from a classpath properties file and builds a
 * PortalManager. It then calls start, which looks up a session and either disconnects it or
 * connects with fixed credentials. host and port are set by loadSystemInformation and read later
 * by createScheme and start, so loadSystemInformation must run before both. stop closes the
 * manager and is reached only when init or start throws a PortalException.
 */
package cn.com.seltevo.portal.client.support.example;

import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.support.PortalManager;
import cn.com.seltevo.portal.client.support.SystemInformation;
import cn.com.seltevo.portal.client.support.UserCredentials;
import cn.com.seltevo.portal.client.support.rest.RestClient;
import cn.com.seltevo.portal.pojo.Session;
import cn.com.seltevo.portal.pojo.SessionResponse;
import cn.com.seltevo.portal.util.OkHttpClientFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JPortal client sample.
 */
@SuppressWarnings("ALL")
public class Application {

	private static final String PropertiesFilename = "jportal.properties";

	private final Logger logger = LoggerFactory.getLogger(Application.class);

	private UserCredentials credentials;

	PortalManager portalManager;

	/**
	 * The same name is used both as the scheme header and as its meta value.
	 */
	final String SCHEME_HEADER = "X-PWS-Scheme";

	/**
	 * Portal server address: keys host and port of the properties file, overridden by the system
	 * properties jportal.host and jportal.port.
	 */
	String host;

	int port;

	/**
	 * Needs host and port already loaded. The host serves as both host and server, with a fixed
	 * http scheme and the /portal/api path.
	 */
	private Scheme createScheme() {
		Scheme scheme = new Scheme();
		scheme.setHeader(SCHEME_HEADER);
		scheme.setMeta(SCHEME_HEADER);
		scheme.setScheme("http");
		scheme.setHost(host);
		scheme.setServer(host);
		scheme.setPort(port);
		scheme.setVersion(RestClient.SCHEME_VERSION);
		scheme.setUri("/portal/api");
		return scheme;
	}

	SystemInformation loadSystemInformation() {
		SystemInformation information = new SystemInformation();
		final Properties properties = new Properties();
		final InputStream in = getClass().getClassLoader().getResourceAsStream(
				PropertiesFilename);
		try {
			properties.load(new BufferedInputStream(in));
			information.setId(properties.getProperty("id"));
			information.setOs(properties.getProperty("os"));
			information.setVersion(properties.getProperty("version"));
			information.setIp(properties.getProperty("ip"));
			information.setMac(properties.getProperty("mac"));
			information.setSharedSecret(properties.getProperty("sharedSecret"));
			// A jportal.host or jportal.port system property takes precedence over the file's
			// value.
			host = System.getProperty("jportal.host", properties.getProperty("host"));
			// A missing or non-numeric port makes parseInt throw NumberFormatException, which is
			// unchecked and not caught by the IOException handler below.
			port = Integer.parseInt(System.getProperty("jportal.port", properties.getProperty("port")));
			in.close();
			logger.info("- User loaded: " + information);
		} catch (IOException ex) {
			// On a read failure the information is returned with only the fields set before the
			// failure, and host and port keep their earlier values.
			logger.error("无法读取配置文件 {}", PropertiesFilename, ex);
		}
		return information;
	}

	void init() throws PortalException {
		this.credentials = new UserCredentials();
		this.credentials.setUsername("test0");
		this.credentials.setPassword("test0");

		OkHttpClientFactory.timeout(5);
		OkHttpClientFactory.followRedirects(false);

		SystemInformation information = loadSystemInformation();
		// The retry count and the update task thread count here are fixed sample values.
		this.portalManager = PortalManager.createBuilder()
				.setSystemInformation(information).setRetry(5)
				.setScheme(createScheme()) //
				.setUpdateTaskThreadSize(2) //
				.build();
		logger.debug("portal manager created, {}", portalManager.getConfig());
	}

	void start() throws IOException, PortalException {
		SessionResponse response = portalManager.find("");
		Session session = response.getSession();
		// A found session is ended. Otherwise a new connection is opened whose query uses host as
		// both source-ip and nas-ip and leaves source-mac empty.
		if (session != null) {
			logger.info("> Already online.");
			portalManager.disconnect(session.getId());
		} else {
			portalManager
					.connect(
							credentials,
							"http://" + host + ":" + port + "/portal?source-ip=" + host + "&source-mac=&nas-ip=" + host);
		}
	}

	void stop() throws IOException {
		this.portalManager.close();
	}

	public static void main(String[] args) throws IOException {
		final Application application = new Application();
		try {
			application.init();
			application.start();
		} catch (PortalException e) {
			// The doubled braces print the error value inside literal braces around the
			// substituted placeholder.
			application.logger.error("portal error: {{}}, '{}'", e
					.getPortalError().getValue(), e.getPortalError().getReason());
			application.stop();
		}
	}
}
