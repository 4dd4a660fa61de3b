// Stand-in for the Stark strategy/offer server (the ad service's, not available here): an HTTP
// server on loopback, on a free port, that answers a config request from a JSON file of
// {"<ad spot>": {"<unit id>": item}}: the items of the requested ids, or a non-zero code for an
// unknown ad spot.
package org.galvalor.stark.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StrategyServer {
    public static final int UNKNOWN_AD_SPOT = 4004;
    private final HttpServer server;

    public StrategyServer(final File configFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                try {
                    JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                    JSONObject config = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), "UTF-8"));
                    answer = answer(config.optJSONObject(request.getString("adspot")), request.getJSONArray("ids"))
                            .toString().getBytes("UTF-8");
                } catch (Exception e) {
                    answer = new byte[0];
                }
                exchange.sendResponseHeaders(answer.length > 0 ? 200 : 400, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    private static JSONObject answer(JSONObject adSpot, JSONArray ids) throws Exception {
        if (adSpot == null) {
            return new JSONObject().put("code", UNKNOWN_AD_SPOT).put("message", "unknown ad spot");
        }
        JSONObject items = new JSONObject();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            if (adSpot.has(id)) {
                items.put(id, adSpot.getJSONObject(id));
            }
        }
        return new JSONObject().put("code", 0).put("message", "").put("items", items);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
