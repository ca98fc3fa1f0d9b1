package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own web server (http://app.example), which is not to be had here: on 127.0.0.1,
 * reached through the JVM's http proxy settings, with its data from a JSON file such as
 * stubs/server-data.json. `answer` is the app's licence (VIP) check: it always refuses.
 */
public class WebServer {

    private static HttpServer server;
    private static JsonObject data;

    /** Serves the given data file and points http.proxyHost/http.proxyPort at this server. */
    public static void start(File dataFile) throws IOException {
        stop();
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", WebServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server; the proxy settings stay, so the app finds the server down. */
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("key");
        boolean keyOk = data.get("app_key").getAsString().equals(key);
        JsonObject out = new JsonObject();
        out.addProperty("code", keyOk ? 0 : 1);
        out.addProperty("msg", keyOk ? "ok" : "key错误，请使用官方版本");
        switch (path) {
            case "/api/open":
                for (String name : keyOk ? new String[]{"info", "app_notice", "rotation_chart"} : new String[0]) {
                    out.add(name, data.get(name));
                }
                break;
            case "/api/task":
                JsonArray list = new JsonArray();
                for (JsonElement task : keyOk ? data.getAsJsonArray("tasks") : new JsonArray()) {
                    JsonObject item = new JsonObject();
                    item.add("id", task.getAsJsonObject().get("id"));
                    list.add(item);
                }
                out.add("task", list);
                break;
            case "/api/answer":
                // The licence check: this stand-in never grants the right to use the app.
                out.addProperty("code", 1);
                out.addProperty("msg", "答案错误");
                break;
            case "/user/task/":
                send(exchange, "text/html; charset=utf-8", taskPage(exchange.getRequestURI().getQuery()));
                return;
            default:
                // the rotation chart's pictures: small solid-colour PNGs in stubs/img
                Path picture = Path.of("stubs", path);
                send(exchange, "image/png", path.startsWith("/img/") && Files.isRegularFile(picture) ? Files.readAllBytes(picture) : null);
                return;
        }
        send(exchange, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] taskPage(String query) {
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (("id=" + task.get("id").getAsString()).equals(query)) {
                String link = task.has("link") ? "<p>任务链接【" + task.get("link").getAsString() + "】</p>" : "";
                return ("<html><head><title>任务" + task.get("id") + "</title></head><body><p>" + task.get("text").getAsString()
                        + "</p>" + link + "<input id=\"a\"><button onclick=\"client.answer(document.getElementById('a').value)\">"
                        + "提交答案</button></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Sends the body, or 404 when there is none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
