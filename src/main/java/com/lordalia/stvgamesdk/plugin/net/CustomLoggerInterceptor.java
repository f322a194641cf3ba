/*
 * Passes calls straight through while the level is NONE. At BODY it gives each exchange the next
 * number of a counter shared by all instances, so the lines of calls on different threads can be
 * told apart. The request body is written into a separate buffer, and the response body is
 * buffered whole and read from a clone, so the caller still receives it unread. A failed call
 * still gets its end marker before the exception is rethrown.
 */
package com.lordalia.stvgamesdk.plugin.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each HTTP exchange line by line under one code of its own: "HTTP-LOG-START=&lt;url&gt;" first,
 * then the request and the response (headers and text bodies, read without consuming them), and
 * "HTTP-LOG-END" last.
 */
public class CustomLoggerInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static, so codes run 1, 2, 3… across every interceptor; incrementAndGet keeps them unique
     * across threads.
     */
    private static final AtomicInteger CODES = new AtomicInteger();

    public interface Logger {
        void log(int code, String message);
    }

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    /**
     * volatile so a setLevel from another thread is seen by the next intercept; NONE is the
     * default.
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        int code = CODES.incrementAndGet();
        logger.log(code, "HTTP-LOG-START=" + request.url());
        logger.log(code, "--> " + request.method() + " " + request.url());
        logHeaders(code, request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            // The body is written into a local buffer only for logging; the request itself is
            // passed on unchanged.
            body.writeTo(buffer);
            logger.log(code, buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(code, "<-- HTTP FAILED: " + e);
            logger.log(code, "HTTP-LOG-END");
            throw e;
        }
        // The elapsed time covers only chain.proceed, not the request logging above it.
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log(code, "<-- " + response.code() + " " + response.message() + " (" + ms + "ms)");
        logHeaders(code, response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            BufferedSource source = responseBody.source();
            // Long.MAX_VALUE makes the source buffer the whole body; reading from a clone leaves
            // the buffered bytes in place for the caller.
            source.request(Long.MAX_VALUE);
            logger.log(code, source.buffer().clone().readString(UTF8));
        }
        logger.log(code, "HTTP-LOG-END");
        return response;
    }

    private void logHeaders(int code, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(code, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        // A missing content type counts as text; e.g. application/json and application/xml match,
        // image/png does not.
        if (type == null) {
            return true;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
