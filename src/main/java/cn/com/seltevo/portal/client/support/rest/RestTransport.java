/*
 * Sends portal requests over HTTP with OkHttp and turns the replies into portal responses.
 * executeTransport takes a RestRequestWrapper, builds the URL from its scheme and "/"-separated
 * path, adds the credentials header when the wrapper requires authentication, and chooses the HTTP
 * method: GET and DELETE put the entity's parameters in the query string, and POST sends the
 * entity as the body. decode then builds a JSON, XML or plain-text entity from the response's
 * content type and rejects any other type. fetchProvider is a separate GET that reads a Provider
 * document with Jackson, and both paths use the one OkHttpClient built in the constructor.
 */
package cn.com.seltevo.portal.client.support.rest;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingRequest;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.InvalidRequestException;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.client.support.ResponseSupport;
import cn.com.seltevo.portal.client.support.entity.JsonEntity;
import cn.com.seltevo.portal.client.support.entity.TextEntity;
import cn.com.seltevo.portal.client.support.entity.XmlEntity;
import cn.com.seltevo.portal.client.support.http.AbstractTransport;
import cn.com.seltevo.portal.entity.BinaryEntity;
import cn.com.seltevo.portal.entity.ParametersEntity;
import cn.com.seltevo.portal.entity.StringEntity;
import cn.com.seltevo.portal.ops.AbstractRequest;
import cn.com.seltevo.portal.pojo.AuthenticationSupport;
import cn.com.seltevo.portal.pojo.AuthorizationSupport;
import cn.com.seltevo.portal.pojo.Provider;
import cn.com.seltevo.portal.util.OkHttpClientFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestTransport extends AbstractTransport {
    /**
     * Plain text 的 MIME type 表示。
     */
    public static final String CONTENT_TYPE_PLAINTEXT = "text/plain";
    /**
     * JSON 的 MIME type 表示。
     */
    public static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * XML 的 MIME type 表示。
     */
    public static final String CONTENT_TYPE_XML = "application/xml";
    /**
     * 表单数据的 MIME type 表示。
     */
    public static final String CONTENT_TYPE_FORM = "application/x-form-urlencoded";
    /**
     * 二进制数据的 MIME type 表示。
     */
    public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
    // --------------------------------- HTTP MIME types -------------------------------- //
    private static final MediaType MEDIA_TYPE_PLAINTEXT = MediaType.parse(CONTENT_TYPE_PLAINTEXT);
    /**
     * The JSON, XML and form types carry an explicit UTF-8 charset parameter, while plain text and
     * binary carry none; decode compares response types against these parsed values.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse(CONTENT_TYPE_JSON + ";charset=UTF-8");
    private static final MediaType MEDIA_TYPE_XML = MediaType.parse(CONTENT_TYPE_XML + ";charset=UTF-8");
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse(CONTENT_TYPE_FORM + ";charset=UTF-8");
    private static final MediaType MEDIA_TYPE_BINARY = MediaType.parse(CONTENT_TYPE_BINARY);
    /**
     * Logger
     */
    protected final Logger logger = LoggerFactory.getLogger(RestTransport.class);
    /**
     * Object Mapper
     */
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Internal OkHttpClient for all requests.
     */
    private OkHttpClient okHttpClient;

    /**
     * Create an instance.
     */
    public RestTransport() {
	// system wide default.
	OkHttpClient c = OkHttpClientFactory.getInstance().createDefault();
	// initialize the okHttpClient.
	ConnectionPool pool = new ConnectionPool(5, 100, TimeUnit.MILLISECONDS);
	// setup.
	okHttpClient = c.newBuilder().connectionPool(pool).connectTimeout(5, TimeUnit.SECONDS)
		.writeTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).retryOnConnectionFailure(false)
		.build();
    }

    /**
     * Only RestRequestWrapper instances qualify, which lets executeTransport cast its argument
     * without a further check.
     */
    @Override
    public boolean supports(Request request) {
	return request != null && request instanceof RestRequestWrapper;
    }

    /**
     * Each "/"-separated piece of the scheme's URI becomes its own escaped path segment, so
     * slashes stay separators. A non-2xx reply throws TransportException carrying the HTTP status
     * message, and a body that does not map onto Provider fails inside Jackson's readValue.
     */
    public Provider fetchProvider(Scheme scheme) throws IOException, TransportException {
	HttpUrl.Builder builder = new HttpUrl.Builder();
	builder.scheme(scheme.getScheme()).host(scheme.getHost()).port(scheme.getPort());
	String[] segments = scheme.getUri().split(Pattern.quote("/"));
	for (String seg : segments)
	    builder.addPathSegment(seg);
	HttpUrl url = builder.build();
	logger.info("Retrieving {}.", url.toString());

	// Connection: close and a pool that keeps at most 5 idle connections for 100 ms each mean
	// connections are hardly reused; with retryOnConnectionFailure off, a failed call is reported,
	// not retried.
	okhttp3.Request req = new okhttp3.Request.Builder().url(url).get().header("Connection", "close").build();
	Response res = this.okHttpClient.newCall(req).execute();

	if (res == null)
	    throw new IOException("no http response found.");

	if (!res.isSuccessful())
	    throw new TransportException(PortalError.IO_EXCEPTION, res.message());

	// string() reads the whole body into memory and closes it, so the body can be read only once.
	String content = res.body().string();

	if (logger.isTraceEnabled())
	    logger.trace("init received {}", content);

	return mapper.readValue(content, Provider.class);
    }

    /**
     * Used for GET and DELETE; a request that does not enclose an entity adds nothing to the
     * query.
     */
    protected void encode(HttpUrl.Builder builder, Request request) throws InvalidRequestException {
	if (request instanceof EntityEnclosingRequest) {
	    EntityEnclosingRequest er = EntityEnclosingRequest.class.cast(request);
	    PortalEntity entity = er.getEntity();
	    encode(builder, entity);
	}
    }

    /**
     * Sets scheme, host and port only; the caller appends the path segments.
     */
    protected HttpUrl.Builder newUrlBuilder(Scheme scheme) {
	return new HttpUrl.Builder().host(scheme.getHost()).port(scheme.getPort()).scheme(scheme.getScheme());
    }

    /**
     * Turns a POST entity into a request body. The type checks run in order, so an entity that is
     * both a StringEntity and a ParametersEntity is sent as plain text, and an entity of none of
     * the three types throws InvalidRequestException.
     */
    private RequestBody encode(PortalEntity entity) throws InvalidRequestException {
	Asserts.notNull(entity);
	FormBody.Builder fbuilder = new FormBody.Builder();

	RequestBody body;
	if (entity instanceof StringEntity) {
	    body = FormBody.create(MEDIA_TYPE_PLAINTEXT, StringEntity.class.cast(entity).getText());
	} else if (entity instanceof ParametersEntity) {
	    Iterator<Map.Entry<String, String[]>> iterator = ParametersEntity.class.cast(entity).getParameters();
	    while (iterator.hasNext()) {
		Map.Entry<String, String[]> entry = iterator.next();
		// One form field per value, with null becoming the empty string: key "a" with values ["1",
		// null] yields a=1&a=.
		for (String value : entry.getValue()) {
		    // default value.
		    fbuilder.add(entry.getKey(), StringUtils.defaultString(value, ""));
		}
	    }
	    body = fbuilder.build();
	} else if (entity instanceof BinaryEntity) {
	    body = FormBody.create(MEDIA_TYPE_BINARY, BinaryEntity.class.cast(entity).getBytes());
	} else {
	    throw new InvalidRequestException("unsupported entity.");
	}
	return body;
    }

    /**
     * The entity is cast to ParametersEntity, so any entity reaching GET or DELETE must be one.
     * setQueryParameter replaces earlier values of the same key, so each key keeps only the last
     * value of its array: "a" with ["1", "2"] gives ?a=2. A key whose array is null or empty is
     * skipped.
     */
    private void encode(HttpUrl.Builder builder, PortalEntity entity) {
	Asserts.notNull(builder);
	ParametersEntity pe = ParametersEntity.class.cast(entity);
	Iterator<Map.Entry<String, String[]>> iterator = pe.getParameters();
	// avoid duplicate add query parameters.
	while (iterator.hasNext()) {
	    Map.Entry<String, String[]> entry = iterator.next();
	    String[] values = entry.getValue();
	    if (values != null && values.length > 0) {
		for (String v : values)
		    builder.setQueryParameter(entry.getKey(), v);
	    }
	}
    }

    /**
     * A reply with no content type fails with NO_CONTENT before its body is read. Types match by
     * equality with the parsed constants, which compares the full type string including any
     * charset parameter, so application/json;charset=UTF-8 selects the JSON branch.
     */
    protected EntityEnclosingResponse decode(Response response) throws TransportException, IOException {
	MediaType mediaType = response.body().contentType();
	if (mediaType == null)
	    throw new TransportException(PortalError.NO_CONTENT, "response has no content type");
	String content = response.body().string();
	if (logger.isTraceEnabled())
	    logger.trace("okHttp raw response: {}", content);
	EntityEnclosingResponse ret;
	String contentType = mediaType.toString();
	// A content type without a charset defaults to UTF-8, which is passed to JsonEntity together
	// with the full type string.
	String charset = mediaType.charset() == null ? "UTF-8" : mediaType.charset().name();
	if (mediaType.equals(MEDIA_TYPE_JSON)) {
	    JsonEntity je = JsonEntity.create(contentType, charset, content);
	    ResponseSupport tmp = ResponseSupport.create(je);
	    // The JSON document's authentication and authorization nodes are mapped onto the response
	    // next to the entity itself.
	    AuthenticationSupport authentication = je.nodeTo("authentication", AuthenticationSupport.class);
	    AuthorizationSupport authorization = je.nodeTo("authorization", AuthorizationSupport.class);
	    tmp.setAuthentication(authentication);
	    tmp.setAuthorization(authorization);
	    ret = tmp;
	} else if (mediaType.equals(MEDIA_TYPE_XML)) {
	    ret = ResponseSupport.create(XmlEntity.create(content));
	} else if (mediaType.equals(MEDIA_TYPE_PLAINTEXT)) {
	    ret = ResponseSupport.create(new TextEntity(content));
	} else if (mediaType.equals(MEDIA_TYPE_FORM)) {
	    logger.warn("response form!");
	    throw new TransportException(PortalError.UNPROCESSABLE_CONTENT, "form entity can not be processed.");
	} else {
	    // The log keeps the HTTP status and message and at most 256 characters of the body, ending
	    // in an ellipsis when cut.
	    logger.error("HTTP {}, {}, {{}}", response.code(), response.message(),
		    StringUtils.abbreviate(content, 256));
	    throw new TransportException(PortalError.UNPROCESSABLE_CONTENT, "entity can not be processed.");
	}
	return ret;
    }

    /**
     * Runs one wrapped request and returns the decoded response. Any method other than GET, DELETE
     * and POST throws RuntimeException. A timeout is rethrown as SocketTimeoutException naming the
     * target URL, and other I/O and decode failures propagate unchanged.
     */
    @Override
    public EntityEnclosingResponse executeTransport(Request request, Context context)
	    throws IOException, TransportException, InvalidRequestException {
	EntityEnclosingResponse response;
	RestRequestWrapper wrapper = RestRequestWrapper.class.cast(request);
	HttpUrl.Builder builder = newUrlBuilder(wrapper.getScheme());
	String[] segments = wrapper.getUrl().split(Pattern.quote("/"));
	for (String seg : segments)
	    builder.addPathSegment(seg);
	AbstractRequest orig = wrapper.get();
	okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();

	// disable http keep alive.
	reqBuilder.header("Connection", "close");
	// add credentials if necessary.
	if (wrapper.requiresAuthentication()) {
	    // The header value is the credentials' string form, as produced by asString(true).
	    reqBuilder.header("X-Seltevo-Auth", wrapper.getCredentials().asString(true));
	}

	okhttp3.Request httpRequest;

	// Matching is case-sensitive, so "get" reaches the default branch and is rejected.
	switch (wrapper.getMethod().intern()) {
	case "GET":
	    encode(builder, orig);
	    httpRequest = reqBuilder.url(builder.build()).get().build();
	    break;
	case "DELETE":
	    encode(builder, orig);
	    httpRequest = reqBuilder.url(builder.build()).delete().build();
	    break;
	case "POST":
	    // A POST whose request encloses no entity fails here, before any network call.
	    if (!(orig instanceof EntityEnclosingRequest)) {
		throw new InvalidRequestException("POST request must be EntityEnclosing.");
	    }
	    EntityEnclosingRequest ee = EntityEnclosingRequest.class.cast(orig);
	    PortalEntity entity = ee.getEntity();
	    httpRequest = reqBuilder.url(builder.build()).post(encode(entity)).build();
	    break;
	default:
	    throw new RuntimeException("unsupported http method: " + wrapper.getMethod());
	}
	if (logger.isTraceEnabled())
	    logger.trace("> {}", httpRequest);
	try {
	    Response httpResponse = okHttpClient.newCall(httpRequest).execute();
	    response = decode(httpResponse);
	} catch (SocketTimeoutException e) {
	    Scheme scheme = wrapper.getScheme();
	    // The URL in the message is joined from scheme, host, port and the wrapper's URL as given,
	    // without escaping.
	    String url = scheme.getScheme() + "://" + scheme.getHost() + ":" + scheme.getPort() + wrapper.getUrl();
	    throw new SocketTimeoutException("Retrieve " + url + " Timeout.");
	}
	return response;
    }

}
