/*
 * Stand-in for the account SDK's login server, a sign-in service that cannot be had here. It keeps
 * devices, accounts, tokens and tickets in memory and answers the requests of
 * com.netease.mpay.app.LoginApiClient that the SDK's jobs make: device registration, account login
 * (token exchange), token checks, tickets, logout and the two configs; and, as the mobile account server
 * (/interfaces/yd/..., params sealed with the device key), number checks, SMS codes (kept for
 * smsCode to read, no text is sent), SMS login, which makes the number's account, password
 * login (refused with 602 for a number frozen with freeze) and token checks of those logins. Accounts
 * exist only when added with addAccount or made by an SMS login. It listens on the loopback
 * address; point MpayConfig at baseUrl() (system properties "mpay.base_url" and "mpay.reg_url").
 * Run alone: java com.netease.mpay.app.stub.LoginServerStub [port]
 */
package com.netease.mpay.app.stub;

import com.netease.mpay.app.CryptoHelper;
import com.netease.mpay.app.widget.BitmapUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginServerStub {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> deviceKeys = new HashMap<String, byte[]>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> userIds = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> ursSessions = new HashMap<String, String>();
    private final Set<String> frozen = new HashSet<String>();
    /** Seconds the game config may be cached, as the server tells the client. */
    public long configExpireSeconds = 3600;

    public LoginServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                reply(exchange, 500, "{}");
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new LoginServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAccount(String account, String passwordDigest) {
        passwords.put(account, passwordDigest);
        userIds.put(account, "u" + (userIds.size() + 1));
    }

    /** Freezes the account of this number: the account server refuses its logins. */
    public synchronized void freeze(String mobile) {
        frozen.add(mobile);
    }

    /** The last SMS code sent to this number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** How many requests reached this path. */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        hits.put(path, hits(path) + 1);
        String query = "POST".equals(exchange.getRequestMethod()) ? readBody(exchange.getRequestBody())
                : exchange.getRequestURI().getRawQuery();
        Map params = query == null || query.isEmpty() ? new HashMap() : BitmapUtils.parseParams(query);
        String[] parts = path.split("/");
        if (path.matches("/games/[^/]+/devices")) {
            String deviceId = UUID.randomUUID().toString();
            byte[] key = new byte[16];
            random.nextBytes(key);
            deviceKeys.put(deviceId, key);
            reply(exchange, 201, new JSONObject().put("device", new JSONObject().put("id", deviceId)
                    .put("urs_device_id", "urs-" + deviceId).put("key", BitmapUtils.bytesToHex(key))).toString());
        } else if (path.equals("/api/users/exchange_token/urs")) {
            String account = (String) params.get("ori_device_id");
            String digest = passwords.get(account);
            if (!deviceKeys.containsKey(params.get("device_id")) || digest == null || !digest.equals(params.get("ori_token"))) {
                error(exchange, 1301, "wrong account or password");
                return;
            }
            String userId = userIds.get(account);
            String token = newToken(userId);
            reply(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", userId).put("token", token)
                    .put("login_type", 1).put("display_username", account).put("account", account)).toString());
        } else if (path.equals("/api/users/create_ticket")) {
            if (!validToken(params.get("user_id"), params.get("token"))) {
                error(exchange, 1306, "token invalid");
                return;
            }
            reply(exchange, 201, new JSONObject().put("ticket", UUID.randomUUID().toString()).toString());
        } else if (parts.length == 7 && parts[5].equals("users")) {
            if (!validToken(parts[6], params.get("token"))) {
                error(exchange, 1306, "token invalid");
                return;
            }
            reply(exchange, 200, new JSONObject().put("user", new JSONObject().put("token", params.get("token"))).toString());
        } else if (parts.length == 8 && parts[7].equals("logout")) {
            byte[] key = deviceKeys.get(parts[4]);
            byte[] plain = key == null ? null : CryptoHelper.decrypt(BitmapUtils.hexToBytes((String) params.get("params")), key);
            if (plain == null || !validToken(parts[6], new JSONObject(new String(plain)).optString("token"))) {
                error(exchange, 1306, "token invalid");
                return;
            }
            tokens.remove(parts[6]);
            reply(exchange, 200, "{}");
        } else if (path.startsWith("/interfaces/yd/")) {
            byte[] key = deviceKeys.get(((String) params.get("id")).substring("urs-".length()));
            Map sealed = BitmapUtils.parseParams(new String(CryptoHelper.decrypt(BitmapUtils.hexToBytes((String) params.get("params")), key)));
            reply(exchange, 200, accountServer(path.substring("/interfaces/yd/".length()), sealed, key).toString());
        } else if (path.matches("/games/[^/]+/users/by_mobile")) {
            String mobile = ursSessions.get(params.get("urs_token"));
            if (mobile == null) {
                error(exchange, 1306, "token invalid");
                return;
            }
            String userId = userIds.get(mobile);
            reply(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", userId).put("token", newToken(userId))
                    .put("login_type", 7).put("display_username", mobile))
                    .put("verify_status", new JSONObject().put("need_email", 0).put("need_passwd", 0).put("need_sms", 0)
                            .put("next_verify", 3600)).toString());
        } else if (path.matches("/games/[^/]+/config")) {
            reply(exchange, 200, new JSONObject().put("game", new JSONObject().put("config", gameConfig(parts[2]))).toString());
        } else if (path.equals("/config/common.json")) {
            reply(exchange, 200, "{\"timeout\":" + configExpireSeconds + ",\"email_web_url\":[]}");
        } else {
            error(exchange, 404, "not found");
        }
    }

    private JSONObject accountServer(String action, Map query, byte[] key) throws JSONException {
        String mobile = (String) query.get("mobile");
        if (action.equals("checkAccountState.do")) {
            return userIds.containsKey(mobile) ? new JSONObject().put("result", "201").put("passSet", passwords.containsKey(mobile))
                    : new JSONObject().put("result", "420");
        } else if (action.equals("login1.do")) {
            smsCodes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
            return new JSONObject().put("result", "201");
        } else if (action.equals("checkToken.do")) {
            String owner = ursSessions.get(query.get("token"));
            return owner == null ? new JSONObject().put("result", "411") : new JSONObject().put("result", "201")
                    .put("msg", BitmapUtils.bytesToHex(CryptoHelper.encrypt(("ydAccount=" + owner + "&ssn=m" + owner).getBytes(), key)));
        } else if (frozen.contains(mobile) && (action.equals("login2.do") || action.equals("pwdlogin.do"))) {
            return new JSONObject().put("result", "602");
        } else if (action.equals("login2.do") && query.get("smscode").equals(smsCodes.get(mobile))
                || action.equals("pwdlogin.do") && query.get("password").equals(passwords.get(mobile))) {
            smsCodes.remove(mobile);
            if (!userIds.containsKey(mobile)) {
                userIds.put(mobile, "u" + (userIds.size() + 1));
            }
            String ursToken = UUID.randomUUID().toString();
            ursSessions.put(ursToken, mobile);
            String msg = "ydAccount=" + mobile + "&ssn=m" + mobile + "&token=" + ursToken;
            return new JSONObject().put("result", "201").put("msg", BitmapUtils.bytesToHex(CryptoHelper.encrypt(msg.getBytes(), key)));
        }
        return new JSONObject().put("result", "412");
    }

    private String newToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        return token;
    }

    private boolean validToken(Object userId, Object token) {
        return token != null && token.equals(tokens.get(userId));
    }

    private JSONObject gameConfig(String gameId) throws JSONException {
        JSONObject on = new JSONObject().put("enabled", true);
        JSONObject modules = new JSONObject();
        for (String name : new String[]{"forum", "points", "share", "mall", "task", "gamecenter", "payment", "deposit",
                "nickname_and_avatar", "login.weibo", "exit.popup", "login.mobile", "friends"}) {
            modules.put(name, on);
        }
        modules.put("login.guest", new JSONObject().put("enabled", false).put("remind_from", 0).put("remind_interval", 0)
                .put("remind_if_pay", false));
        modules.put("register.mobile", new JSONObject().put("url", "about:blank"));
        modules.put("register.urs", new JSONObject().put("url", "about:blank"));
        modules.put("stats", new JSONObject());
        JSONObject off = new JSONObject().put("enabled", false).put("only_urs", false);
        JSONObject channels = new JSONObject();
        JSONObject updates = new JSONObject();
        for (String name : new String[]{"epay", "ecard", "mobilecard", "unionpay", "alipay"}) {
            channels.put(name, off);
        }
        for (String name : new String[]{"daren", "share", "mall", "task", "gamecenter", "forum", "deposit"}) {
            updates.put(name, new JSONObject());
        }
        return new JSONObject().put("expire_time", configExpireSeconds).put("game_alias", gameId).put("urs_pid", gameId)
                .put("modules", modules).put("payments", channels).put("deposits", channels).put("updates", updates);
    }

    private void error(HttpExchange exchange, int code, String reason) throws IOException, JSONException {
        reply(exchange, code == 404 ? 404 : 400, new JSONObject().put("code", code).put("reason", reason).toString());
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
