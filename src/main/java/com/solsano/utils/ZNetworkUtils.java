/*
 * Builds one shared Retrofit ApiService on first use, backed by an OkHttp client with fixed
 * timeouts and the host interceptor. The interceptor calls redirect on every request, and redirect
 * reads the server property each time. Switching servers therefore needs no rebuild of the client.
 */
package com.solsano.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solsano.common.network.ApiService;
import com.solsano.common.network.UrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * desc   : Retrofit 网络请求入口
 *
 * ApiService mostly carries absolute URLs (app host and chain host); the one relative path
 * resolves against UrlManager.Host. Bodies and replies are JSON through Gson; replies are handed
 * to the main thread, as Retrofit does on a device.
 *
 * Local server: when the system property "solsano.server" holds a base URL such as
 * "http://127.0.0.1:12345", every request of this client (and of any OkHttp client that adds
 * hostInterceptor()) goes to that scheme, host and port, keeping its path and query. Without the
 * property nothing is changed.
 */
public class ZNetworkUtils {

    /**
     * Name of the system property that points the fixed hosts at another server.
     */
    public static final String SERVER_PROPERTY = "solsano.server";

    /**
     * Timeouts in seconds, applied to connect, read and write by the builder in request().
     */
    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;

    private static volatile ApiService apiService;

    /**
     * The shared ApiService, built on first use.
     */
    public static ApiService request() {
        // Double-checked: the unlocked read skips the lock once the service is built, and the
        // second check inside stops two threads from both building a client.
        if (apiService == null) {
            synchronized (ZNetworkUtils.class) {
                if (apiService == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(hostInterceptor())
                            .build();
                    // The base URL applies only to relative paths; absolute URLs in ApiService
                    // ignore it. Each callback creates a Handler on the main looper and posts the
                    // result there.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(UrlManager.Host)
                            .client(client)
                            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    apiService = retrofit.create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * The url with scheme, host and port taken from the "solsano.server" property; path, query
     * and fragment are kept. The property is read on every call, so it can be set or cleared at
     * run time. Returns the url unchanged when the property is unset, empty or not an http(s)
     * URL.
     */
    public static HttpUrl redirect(HttpUrl url) {
        if (url == null) {
            return null;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // Only the scheme, host and port of the property are used, so a path in it is dropped.
        // HttpUrl.parse returns null for text that is not an http or https URL.
        HttpUrl target = HttpUrl.parse(server.trim());
        if (target == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    /**
     * Application interceptor that sends each request to redirect(request.url()).
     */
    public static Interceptor hostInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = redirect(request.url());
            // redirect returns the same object when no property is set, so this reference test
            // skips rebuilding the request in that case.
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
    }
}
