/*
 * Wraps a portal request with everything needed to send it over REST. It holds the HTTP method and
 * URL of the operation's entry point, the scheme, the system information, and an HTTP digest of
 * its own. A caller first fills the digest through wrap (which copies credentials), setupDigest or
 * answerChallenge. sign then builds a canonical string from the method, URL, digest and body,
 * stores the signature in the digest, and puts the digest on the wrapped request as its
 * credentials.
 */
package cn.com.seltevo.portal.client.support.rest;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.EntityEnclosingRequest;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.InvalidRequestException;
import cn.com.seltevo.portal.client.Managed;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.client.support.SystemInformation;
import cn.com.seltevo.portal.client.support.http.HttpDigestCredentials;
import cn.com.seltevo.portal.entity.ParametersEntity;
import cn.com.seltevo.portal.entity.StringEntity;
import cn.com.seltevo.portal.ops.AbstractRequest;
import cn.com.seltevo.portal.ops.PortalOperation;
import cn.com.seltevo.portal.pojo.EntryPoint;
import cn.com.seltevo.portal.pojo.Provider;
import cn.com.seltevo.portal.util.CodecUtils;
import cn.com.seltevo.portal.util.SignatureUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestRequestWrapper extends AbstractRequest implements Managed {

    private final Logger logger = LoggerFactory.getLogger(RestRequestWrapper.class);

    /**
     * Always the innermost request, because wrap unwraps nested wrappers before constructing.
     */
    private final AbstractRequest request;
    /**
     * Owned by this wrapper. sign later passes it to the wrapped request as its credentials.
     */
    private final HttpDigestCredentials digest;

    private String method;
    private String url;
    private Scheme scheme;
    private SystemInformation systemInformation;
    private EntryPoint entryPoint;

    private RestRequestWrapper(AbstractRequest request) {
        this.request = request;
        this.digest = new HttpDigestCredentials();
    }

    /**
     * The provider must be present in the context, since the entry point for the operation is
     * looked up from it.
     */
    public static RestRequestWrapper wrap(PortalRestContext context, AbstractRequest request) {
        AbstractRequest orig = request;
        if (request instanceof RestRequestWrapper) {
            orig = RestRequestWrapper.class.cast(request).get();
        }

        RestRequestWrapper wrapper = new RestRequestWrapper(orig);
        Provider provider = context.getProvider();

        EntryPoint entryPoint = provider.getEntryPoint(orig.getOperation());
        wrapper.scheme = context.getScheme();
        wrapper.entryPoint = entryPoint;
        wrapper.method = entryPoint.getMethod();
        // A null path parameter adds nothing. For example, "/users" plus "/42" gives "/users/42".
        wrapper.url = entryPoint.getUrl() + StringUtils.defaultString(orig.getPathParameter(), "");
        wrapper.systemInformation = context.getSystemInformation();
        if(entryPoint.requiresAuth()) {
            // Credentials are read from the argument, not from orig, so re-wrapping a wrapper
            // copies that wrapper's digest.
            wrapper.digest.copy(request.getCredentials());
        }
        return wrapper;
    }

    public AbstractRequest get() {
        return request;
    }

    public String getMethod() {
        // The method is passed to Asserts before it is returned.
        return Asserts.notNull(method);
    }

    public String getUrl() {
        // The URL is passed to Asserts.notBlank before it is returned.
        return Asserts.notBlank(url);
    }

    public Scheme getScheme() {
        return scheme;
    }

    public SystemInformation getSystemInformation() {
        return systemInformation;
    }

    @Override
    public boolean requiresAuthentication() {
        return entryPoint.requiresAuth();
    }

    /**
     * Builds the body part of the signature base. String entities are used verbatim, and parameter
     * entities become URL-encoded key=value pairs sorted by encoded key and joined by "&". Other
     * requests give "".
     */
    private String getEntityString() throws TransportException, InvalidRequestException {
        if (request instanceof EntityEnclosingRequest) {
            EntityEnclosingRequest r = EntityEnclosingRequest.class.cast(request);
            PortalEntity entity = r.getEntity();
            if (entity instanceof StringEntity) {
                return StringEntity.class.cast(entity).getText();
            }
            else if (entity instanceof ParametersEntity) {
                ParametersEntity e = ParametersEntity.class.cast(entity);
                // The map holds one value per key, so for a key with several values only the last
                // one put survives.
                SortedMap<String, String> sorted = new TreeMap<String, String>(new ParameterComparator());
                Iterator<Map.Entry<String, String[]>> iterator = e.getParameters();
                while (iterator.hasNext()) {
                    Map.Entry<String, String[]> entry = iterator.next();
                    String[] value = entry.getValue();
                    for (String s : value) {
                        try {
                            sorted.put(CodecUtils.urlEncode(entry.getKey()),
                                    CodecUtils.urlEncode(StringUtils.defaultString(s, "")));
                        } catch (UnsupportedEncodingException e1) {
                            logger.error("Failed to encode request, parameters: {}", entry.getKey());
                        }
                    }
                }
                List<String> collected = new ArrayList<String>();
                for (Map.Entry<String, String> entry : sorted.entrySet()) {
                    collected.add(entry.getKey() + "=" + entry.getValue());
                }
                // For example, b=["2"] and a=["1"] give "a=1&b=2".
                return StringUtils.join(collected, "&");
            }
        }
        return "";
    }

    private static class ParameterComparator implements Comparator<String> {
        @Override
        public int compare(String one, String other) {
            // Natural String order compares UTF-16 code units, so "B" sorts before "a".
            return one.compareTo(other);
        }
    }

    public void sign(String privateKey) throws PortalException {
        // An empty digest means neither wrap, setupDigest nor answerChallenge has added anything
        // to sign.
        if(digest.isEmpty()) {
            throw new IllegalStateException("HTTP digest authentication has not been set.");
        }

        // Any earlier signature is dropped so that it is not itself part of the string being
        // signed, which lets sign be called again.
        digest.removeAttribute("signature");
        String method = getMethod().toUpperCase();
        String url = getUrl();
        List<String> joiner = new ArrayList<String>();
        try {
            joiner.add(method);
            // The base string has the form "METHOD&encodedUrl&digest&body", for example
            // "POST&<url>&<digest>&a=1&b=2".
            joiner.add(CodecUtils.urlEncode(url));
            joiner.add(digest.asString(false));
            joiner.add(getEntityString());
        } catch (UnsupportedEncodingException e) {
            // If URL encoding fails, the joiner is cleared of partial entries and rebuilt with the
            // raw URL.
            joiner.add(method);
            joiner.add(url);
            joiner.add(digest.asString(false));
            joiner.add(getEntityString());
        }
        String joined = StringUtils.join(joiner, "&");
        if (logger.isTraceEnabled()) {
            logger.trace("> sign on: {{}}", joined);
        }
        // The algorithm comes from the digest's signature_method attribute, which setupDigest sets
        // to HMAC-SHA1.
        String signature = SignatureUtils.sign(joined.getBytes(),
                privateKey, digest.getAttribute("signature_method"));
        digest.setAttribute("signature", signature);
        if (logger.isTraceEnabled()) {
            logger.trace("> signature: {{}}", signature);
        }

        // The wrapped request receives the digest as its credentials.
        request.setCredentials(digest);
    }

    @Override
    public HttpDigestCredentials getCredentials() {
        return digest;
    }

    @Override
    public PortalOperation getOperation() {
        return request.getOperation();
    }

    public RestRequestWrapper answerChallenge(String nonce, String challenge, String sharedSecret) {
        // The challenge is always signed with HMAC-SHA1 and the shared secret. It returns this so
        // calls can be chained.
        String challengeResponse = SignatureUtils.sign(challenge.getBytes(), sharedSecret, "HMAC-SHA1");
        digest.setAttribute("nonce", nonce);
        digest.setAttribute("response", challengeResponse);
        return this;
    }

    public void setupDigest(String clientId) {
        digest.setAttribute("client_id", clientId);
        digest.setAttribute("signature_method", "HMAC-SHA1");
        // The timestamp is in whole seconds. For example, 1700000000123 ms becomes "1700000000".
        digest.setAttribute("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        digest.setAttribute("version", RestClient.SCHEME_VERSION);
    }

    @Override
    public String toString() {
        return "RestRequestWrapper{" +
                "restCredentials=" + digest +
                ", request=" + request +
                '}';
    }
}
