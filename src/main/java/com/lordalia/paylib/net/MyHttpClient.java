/*
 * Wraps a DefaultHttpClient built with fixed pooling and timeout params, and passes every
 * HttpClient execute overload straight through to it. newInstance builds the params: 20 s connect
 * and read timeouts, an 8192-byte socket buffer, 60 pooled connections with 20 per route,
 * redirects handed back to the caller and an optional user agent. The private constructor gives
 * these params to the one wrapped client. Proxy choice, the cookie store and shutdown all act on
 * that client's shared params and connection manager, so each change holds for every later
 * request.
 */
package com.lordalia.paylib.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class MyHttpClient implements HttpClient {
    /**
     * The single delegate; getParams and getConnectionManager return its own objects, so edits
     * made through them change this client directly.
     */
    private DefaultHttpClient httpClient;
    /**
     * Set true only by loadCookies and never reset afterwards; read back through isLoadOwnCookies.
     */
    private boolean mLoadCooies = false;


    public static MyHttpClient newInstance(String userAgent, Context context) {
        HttpParams params = new BasicHttpParams();

        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Default connection and socket timeout of 20 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        //一共的连接数
        ConnManagerParams.setMaxTotalConnections(params, 60);

        // Any route gets 20 connections by default, so with the 60 total at most three routes can
        // each hold a full 20 at once.
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(20);

        // 网络主机 单独分配多少个连接
        HttpHost localhost = new HttpHost("locahost", 80);
        // Only this host gets an explicit cap, and it equals the default of 20, so its route is
        // pooled like any other.
        connPerRouteBean.setMaxForRoute(new HttpRoute(localhost), 20);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

        // Don't handle redirects -- return them to the caller.
        HttpClientParams.setRedirecting(params, false);
        //设置请求http的 user-agent
        HttpProtocolParams.setUserAgent(params, userAgent);

        // Params are fixed at construction; later changes go through getParams, which returns the
        // wrapped client's live params.
        return new MyHttpClient(params);
    }

    public static MyHttpClient newInstance(Context context) {
        // The user agent passed on is null.
        return MyHttpClient.newInstance(null, context);
    }

    private MyHttpClient(HttpParams params) {
        httpClient = new DefaultHttpClient(params);
    }

    /**
     * The given store replaces the wrapped client's store for all later requests; the flag tells
     * callers that an outside store was installed.
     */
    public void loadCookies(CookieStore cookieStore) {
        mLoadCooies = true;
        httpClient.setCookieStore(cookieStore);
    }

    public boolean isLoadOwnCookies() {
        return mLoadCooies;
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Releases the pooled connections held by the wrapped client's connection manager.
     */
    public void shutdown() {
        getConnectionManager().shutdown();
    }

    /**
     * The proxy is stored in the shared params, so it applies to every later request until
     * useDefaultConnection removes the parameter again.
     */
    public void useProxyConnection(HttpHost proxy) {
        getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }

    public void useDefaultConnection() {
        getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }

    public HttpParams getParams() {
        return httpClient.getParams();
    }

    public ClientConnectionManager getConnectionManager() {
        return httpClient.getConnectionManager();
    }


    /**
     * Each execute overload forwards its arguments unchanged, so redirects come back to the caller
     * instead of being followed, and cookies come from whatever store loadCookies set.
     */
    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException, ClientProtocolException {
        return httpClient.execute(httpUriRequest);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException,
            ClientProtocolException {
        return httpClient.execute(httpUriRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException,
            ClientProtocolException {
        return httpClient.execute(httpHost, httpRequest);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws
            IOException, ClientProtocolException {
        return httpClient.execute(httpHost, httpRequest, httpContext);
    }

    /**
     * The handler variants use the raw ResponseHandler type, so the handler's result comes back as
     * a plain Object that callers must cast.
     */
    @Override
    public Object execute(HttpUriRequest httpUriRequest, ResponseHandler responseHandler) throws IOException,
            ClientProtocolException {
        return httpClient.execute(httpUriRequest, responseHandler);
    }

    @Override
    public Object execute(HttpUriRequest httpUriRequest, ResponseHandler responseHandler, HttpContext httpContext)
            throws IOException, ClientProtocolException {
        return httpClient.execute(httpUriRequest, responseHandler, httpContext);
    }

    @Override
    public Object execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler responseHandler) throws
            IOException, ClientProtocolException {
        return httpClient.execute(httpHost, httpRequest, responseHandler);
    }

    @Override
    public Object execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler responseHandler, HttpContext
            httpContext) throws IOException, ClientProtocolException {
        return httpClient.execute(httpHost, httpRequest, responseHandler, httpContext);
    }
}
