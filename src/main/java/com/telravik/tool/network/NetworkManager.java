/*
 * A small HTTP client on HttpURLConnection. init picks the base URL once; post sends a JSON body
 * to a path under that URL and parses the JSON reply, and download streams a URL into a file. Both
 * run on a shared cached thread pool and report back through UiScheduler, so IResponse callbacks
 * run on the main thread, and failures carry the exception's class name as the code. init must run
 * before post.
 */
package com.telravik.tool.network;

import android.app.Application;

import com.telravik.tool.bucket.AppBootstrap;
import com.telravik.tool.bucket.SdkConfig;
import com.telravik.tool.network.response.IResponse;
import com.telravik.tool.utils.UiScheduler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests run on a background thread and answer on the main thread. The base URL
 * is the system property app.api.base where set, else the config's tool base URL (the test one
 * when the config is debug).
 */
public class NetworkManager {

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones, so requests
     * do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static String baseUrl;

    public static void init(Application app) {
        SdkConfig config = AppBootstrap.getConfig();
        // The system property wins over the config, so it can point the app at another server
        // without a rebuild.
        baseUrl = System.getProperty("app.api.base",
                config.isDebug() ? config.getToolTestBaseUrl() : config.getToolBaseUrl());
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Posts the body as JSON to the path under the base URL and answers the JSON it gets back.
     */
    public static void post(String path, JSONObject body, IResponse<JSONObject> response) {
        // Strips trailing slashes from the base and leading slashes from the path, so a base
        // ending "x/" and the path "/api/wallpapers" join as "x/api/wallpapers" with a single
        // slash.
        String url = baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = open(url);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                String text;
                // getInputStream throws an IOException for HTTP error statuses of 400 and up, so
                // such replies reach onFailure instead of being parsed.
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // A reply that is not a JSON object, including an empty body, raises JSONException
                // and goes to onFailure.
                JSONObject data = new JSONObject(text);
                UiScheduler.post(() -> response.onSuccess(data));
            } catch (IOException | JSONException e) {
                fail(response, e);
            }
        });
    }

    /**
     * Downloads the file at the URL to the target file.
     */
    public static void download(String url, File target, IResponse<File> response) {
        EXECUTOR.execute(() -> {
            try (InputStream in = open(url).getInputStream()) {
                // Creates the target's folders first, since Files.copy fails when the parent
                // directory does not exist.
                target.getParentFile().mkdirs();
                // REPLACE_EXISTING overwrites a file kept from before; without it Files.copy would
                // throw FileAlreadyExistsException on a forced download.
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                UiScheduler.post(() -> response.onSuccess(target));
            } catch (IOException e) {
                fail(response, e);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds to connect and ten seconds between reads; a timeout throws an
        // IOException subclass and so reaches onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static void fail(IResponse<?> response, Exception e) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // onFailure.
        UiScheduler.post(() -> response.onFailure(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
    }
}
