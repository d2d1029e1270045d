/*
 * Serves the app's requests from a local HTTP server: paths under /files/ return a file from the
 * files folder or a 404, and every other request has its JSON body passed to answer(), which picks
 * the reply by path and gives null, sent as a 404, for an unknown path, task or wallpaper. Rewards
 * add the task's coin to the user in the loaded data, and favourites go into a set; both live in
 * memory only. answer(), getCoins() and getFavorites() share the server's lock, so the tests read
 * a consistent balance and favourite set.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend server (not to be had): a small HTTP server on localhost that
 * answers from stubs/backend/backend-data.json and keeps its state (coins, favourites) in memory.
 * Requests are JSON bodies posted to /api/...; wallpaper files are served from stubs/backend/files.
 */
public class BackendServer {

    private static final File DIR = new File("stubs/backend");

    private final JSONObject data;
    private final Set<Integer> favorites = new LinkedHashSet<>();
    private HttpServer server;
    private int port;

    public BackendServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "backend-data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on the given port (0: a free one); returns the base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return "http://127.0.0.1:" + this.port + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    public synchronized int getCoins() {
        return data.optJSONObject("user").optInt("coin");
    }

    public synchronized Set<Integer> getFavorites() {
        return new LinkedHashSet<>(favorites);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(DIR, path.substring(1));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(DIR, "files").getCanonicalPath())) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, body);
            }
            if (answer == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, ("no answer for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "/api/startup":
                return new JSONObject().put("user", data.getJSONObject("user")).put("switches", data.getJSONObject("switches"));
            case "/api/tabs":
                return new JSONObject().put("tabs", withAbsoluteUrls(data.getJSONArray("tabs"), "url"));
            case "/api/wallpapers":
                return wallpaperPage(body);
            case "/api/wallpaper/favorite": {
                int id = body.getInt("id");
                if (findWallpaper(id) == null) {
                    return null;
                }
                favorites.add(id);
                return new JSONObject().put("id", id).put("favorite", true);
            }
            case "/api/reward/video": {
                JSONObject task = data.getJSONObject("tasks").optJSONObject(String.valueOf(body.getInt("taskId")));
                if (task == null) {
                    return null;
                }
                JSONObject user = data.getJSONObject("user");
                int award = task.getInt("coin");
                user.put("coin", user.getInt("coin") + award);
                return new JSONObject().put("award", award).put("coin", user.getInt("coin"));
            }
            default:
                return null;
        }
    }

    /** One page of a category's wallpapers (categoryId below 0: all), filtered by search key. */
    private JSONObject wallpaperPage(JSONObject body) throws JSONException {
        int categoryId = body.optInt("categoryId", -1);
        String searchKey = body.optString("searchKey", "");
        int current = Math.max(1, body.optInt("current", 1));
        int size = Math.max(1, body.optInt("size", 20));
        JSONArray all = data.getJSONArray("wallpapers");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject wallpaper = all.getJSONObject(i);
            if ((categoryId < 0 || wallpaper.getInt("categoryId") == categoryId)
                    && (searchKey.isEmpty() || wallpaper.getString("title").contains(searchKey))) {
                matching.put(wallpaper);
            }
        }
        JSONArray records = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(matching.length(), current * size); i++) {
            records.put(matching.get(i));
        }
        return new JSONObject().put("records", withAbsoluteUrls(records, "sourceUrl")).put("total", matching.length())
                .put("size", size).put("current", current).put("pages", (matching.length() + size - 1) / size);
    }

    /** Copies of the items with their server path under key made a full URL on this server. */
    private JSONArray withAbsoluteUrls(JSONArray items, String key) throws JSONException {
        JSONArray copies = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject copy = new JSONObject(items.getJSONObject(i).toString());
            copies.put(copy.put(key, "http://127.0.0.1:" + port + copy.getString(key)));
        }
        return copies;
    }

    private JSONObject findWallpaper(int id) throws JSONException {
        JSONArray all = data.getJSONArray("wallpapers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
