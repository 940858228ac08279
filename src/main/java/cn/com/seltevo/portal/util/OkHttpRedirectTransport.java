/*
 * Implements RedirectTransport with OkHttp. fetch sends a GET with a fixed mobile browser
 * User-Agent, and callers then read a redirect target or the body from the returned Response and
 * close it. Each method that takes Object acts only on an okhttp3.Response.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.Asserts;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** <br><b>功能：</b>OkHttp3 具体实现，如需使用其他实现自定义类实现RedirectTransport即可<br> */
public class OkHttpRedirectTransport implements RedirectTransport {

    @Override
    public Response fetch(String url) throws IOException {
        Request req = new Request.Builder().url(url).get()
                .addHeader(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.20 Mobile Safari/537.36")
                .build();

        OkHttpClient client = OkHttpClientFactory.getInstance().createDefault();
        // newBuilder shares the connection pool of the shared client but sets 5-second connect,
        // read and write timeouts whatever the factory config says. Redirect following stays at
        // the factory setting, off by default, so a 3xx reply is returned instead of being
        // followed.
        client = client.newBuilder().connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        return client.newCall(req).execute();
    }

    @Override
    public String getHttpRedirectIfPresent(Object response) throws IOException {
        String s = null;

        Asserts.notNull(response);
        if (response instanceof Response) {
            Response r = Response.class.cast(response);
            if (r.isRedirect()) {
                // OkHttp header lookup ignores case, so "location" also matches "Location"; the
                // result stays null when the reply is not a redirect.
                s = r.headers().get("location");
            }
        }

        return s;
    }

    @Override
    public String getResponseText(Object response, String charset)
            throws IllegalArgumentException, IOException {

        Asserts.notNull(response);

        if (!(response instanceof Response)) {
            throw new IllegalArgumentException();
        }

        Response r = Response.class.cast(response);

        // Reads the whole body into memory; OkHttp picks the charset from the Content-Type header
        // and uses UTF-8 otherwise.
        return r.body().string();
    }

    @Override
    public void closeResponse(Object response) {
        // Null or non-Response input is ignored, so it can be called unconditionally in cleanup
        // code.
        if(response != null && response instanceof Response) {
            Response.class.cast(response).close();
        }
    }
}
