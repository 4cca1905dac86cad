// Stand-in for the game's config server (https://game.example), which can't be reached from here:
// a plain-JDK HTTP server on 127.0.0.1. POST /default/extra/getAppConfigs with {"appid": …}
// answers {"code":0,"data":…} from apps.json beside this file, or {"code":1,"msg":…} for an
// unknown app id; /static/<file> serves a file from this folder (the launch logo).
// Point the app at it with the system property game.server=url() (see NetTools).
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer {
    private final HttpServer server;
    private final JsonObject apps;

    public ConfigServer() throws IOException {
        try (InputStream in = ConfigServer.class.getResourceAsStream("apps.json")) {
            apps = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/default/extra/getAppConfigs", this::getAppConfigs);
        server.createContext("/static/", this::staticFile);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void getAppConfigs(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String appid = request.has("appid") ? request.get("appid").getAsString() : "";
            if (apps.has(appid)) {
                answer.addProperty("code", 0);
                answer.add("data", apps.get(appid));
            } else {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "unknown appid: " + appid);
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void staticFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/static/".length());
        try (InputStream in = ConfigServer.class.getResourceAsStream(name)) {
            if (in == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
