// Stands in for the WA SDK's server (invite records, invite rewards, app update links): HTTP on this machine, in memory.
package com.wa.sdk.stub.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wa.sdk.common.utils.WAUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Listens at the address of the setting com.wa.sdk.SERVER_URL. Answers JSON {"code", "message"}
 * (200 for success; "link" with an update link) to POSTed JSON bodies.
 */
public class WASdkServerStub {
    private final URI address;
    private final Map<String, String> inviteRecords = new HashMap<>();
    private final Set<String> claimedRewards = new HashSet<>();
    private final Map<String, String> updateLinks = new HashMap<>();
    private HttpServer server;

    public WASdkServerStub(Context context) {
        address = URI.create(WAUtil.getMataDataFromManifest(context, "com.wa.sdk.SERVER_URL"));
    }

    public synchronized void putUpdateLink(String packageName, String link) {
        updateLinks.put(packageName, link);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            answer = answer(exchange.getRequestURI().getPath(), new JSONObject(in.useDelimiter("\\A").next())).toString();
        } catch (JSONException e) {
            answer = "{\"code\":400,\"message\":\"Bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        String invite = request.optString("channel") + "/" + request.optString("inviteCode");
        switch (path) {
            case "/app/update_link":
                String link = updateLinks.get(request.optString("package"));
                return link == null ? reply(404, "No update link") : reply(200, "Update link").put("link", link);
            case "/invite/record":
                inviteRecords.put(invite, request.optString("extra"));
                return reply(200, "Invite record created");
            case "/invite/install_reward":
            case "/invite/event_reward":
                if (!inviteRecords.containsKey(invite)) {
                    return reply(404, "Unknown invite code");
                }
                return claimedRewards.add(path + "/" + invite)
                        ? reply(200, "Reward granted") : reply(409, "Reward already claimed");
            default:
                return reply(404, "Unknown path " + path);
        }
    }

    private static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
