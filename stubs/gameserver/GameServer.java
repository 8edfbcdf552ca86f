// Stand-in for the quiz backend: a plain in-process HTTP server on 127.0.0.1 that answers the app's
// endpoints from the question bank in bank.json and its own state (fresh per instance).
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GameServer {
    private final Gson gson = new Gson();
    private final JsonObject bank;
    private final HttpServer server;
    private final List<String> received = new ArrayList<>();
    private final Set<String> answered = new HashSet<>();
    private String currentNav;
    private int rightCount;
    private int totalCoin;

    private GameServer() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("bank.json");
        bank = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static GameServer start() {
        try {
            GameServer s = new GameServer();
            s.server.start();
            System.setProperty("api.base", s.base());
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("api.base");
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request received so far, as "path?form-params" (the raw form body), in arrival order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (received) {
            received.add(path + "?" + body);
        }
        if (path.startsWith("/files/")) {
            InputStream in = GameServer.class.getResourceAsStream(path.substring("/files/".length()));
            send(ex, in == null ? null : readAll(in), path.endsWith(".png") ? "image/png" : "audio/wav");
            return;
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, parseForm(body));
        }
        send(ex, reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject answer(String path, Map<String, String> p) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/game/game_navigation":
                JsonArray tabs = new JsonArray();
                for (JsonElement t : bank.getAsJsonArray("tabs")) {
                    JsonObject tab = new JsonObject();
                    tab.add("navigation_id", t.getAsJsonObject().get("navigation_id"));
                    tab.add("name", t.getAsJsonObject().get("name"));
                    tabs.add(tab);
                }
                data.addProperty("id", str(tab(currentNav), "navigation_id"));
                data.add("tabListBean", tabs);
                return ok(data);
            case "/game/get_question":
                return getQuestion(p);
            case "/game/submit_answer":
                return submitAnswer(p);
            case "/behaviors/config":
                data.add("end_text", bank.get("end_text"));
                return ok(data);
            case "/reward/lucky_box_info":
                data.add("lucky_list", withStatus("lucky_boxes", "button_status", rightCount));
                return ok(data);
            case "/reward/lucky_day_info":
                return ok(withStatus("day_rewards", "status", answered.size()));
            case "/activity/activity_info":
                data.addProperty("status", rightCount >= 1 ? 3 : 1);
                data.add("extract_info", bank.get("extract_info"));
                data.add("last_extract_info", bank.get("last_extract_info"));
                return ok(data);
            default:
                return null;
        }
    }

    private JsonObject getQuestion(Map<String, String> p) {
        // The app sends "null" before it knows a tab; a selected tab (is_select_nav=1) becomes the current one.
        JsonObject nav = tab("null".equals(p.get("navigation")) ? currentNav : p.get("navigation"));
        if ("1".equals(p.get("is_select_nav"))) currentNav = str(nav, "navigation_id");
        JsonObject q = find(p.get("question_id"));
        if (!"1".equals(p.get("is_relive")) || q == null) {
            q = null;
            for (JsonElement e : nav.getAsJsonArray("questions")) {
                if (!answered.contains(str(e.getAsJsonObject(), "question_id"))) {
                    q = e.getAsJsonObject();
                    break;
                }
            }
        }
        if (q == null) return error(-404, "本组题目已答完");
        JsonObject out = q.deepCopy();
        out.remove("right");
        out.remove("guide");
        out.remove("coin");
        boolean guide = q.has("guide") && q.get("guide").getAsBoolean();
        boolean game = "game".equals(str(q, "subject_type"));
        out.addProperty("right_answer", !guide ? "" : game ? "1" : str(q, "right"));
        JsonObject gd = out.getAsJsonObject("game_data");
        prefixUrl(gd, "play_url");
        prefixUrl(gd, "pic_url");
        prefixUrl(out.getAsJsonObject("force_scroll"), "head");
        return ok(out);
    }

    private JsonObject submitAnswer(Map<String, String> p) {
        JsonObject q = find(p.get("question_id"));
        if (q == null) return error(0, "题目不存在");
        boolean right = "1".equals(p.get("is_right"))
                || (q.has("right") && str(q, "right").equals(p.get("user_answer")));
        int coin = right ? q.get("coin").getAsInt() : 0;
        answered.add(str(q, "question_id"));
        if (right) {
            rightCount++;
            totalCoin += coin;
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_right", right ? 1 : 0);
        data.addProperty("right_answer", rightDesc(q));
        data.addProperty("coin", coin);
        data.addProperty("total_coin", totalCoin);
        data.addProperty("total_cash", String.format(Locale.US, "%.2f", totalCoin / 10000.0));
        return ok(data);
    }

    /** The right option's desc; for the idiom game, the completed idioms. */
    private String rightDesc(JsonObject q) {
        JsonObject gd = q.getAsJsonObject("game_data");
        if (!gd.has("idiom_list")) {
            for (JsonElement o : gd.getAsJsonArray("answer_list")) {
                if (str(o.getAsJsonObject(), "answer_name").equals(str(q, "right"))) {
                    return str(o.getAsJsonObject(), "desc");
                }
            }
            return "";
        }
        Map<String, String> optionDesc = new HashMap<>();
        for (JsonElement o : gd.getAsJsonArray("idiom_answer_list")) {
            optionDesc.put(str(o.getAsJsonObject(), "id"), str(o.getAsJsonObject(), "desc"));
        }
        Map<Integer, String> cells = new HashMap<>();
        for (JsonElement c : gd.getAsJsonArray("position_list")) {
            JsonObject cell = c.getAsJsonObject();
            cells.put(cell.get("position").getAsInt(), cell.get("isAnswerPosition").getAsInt() == 1
                    ? optionDesc.get(str(cell, "id")) : str(cell, "desc"));
        }
        List<String> idioms = new ArrayList<>();
        for (JsonElement group : gd.getAsJsonArray("idiom_list")) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement pos : group.getAsJsonArray()) {
                sb.append(cells.get(pos.getAsInt()));
            }
            idioms.add(sb.toString());
        }
        return String.join("、", idioms);
    }

    private JsonArray withStatus(String key, String statusField, int count) {
        JsonArray list = new JsonArray();
        for (JsonElement e : bank.getAsJsonArray(key)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int need = item.remove("need").getAsInt();
            item.addProperty(statusField, count >= need ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private JsonObject tab(String navigation) {
        JsonArray tabs = bank.getAsJsonArray("tabs");
        for (JsonElement t : tabs) {
            if (str(t.getAsJsonObject(), "navigation_id").equals(navigation)) {
                return t.getAsJsonObject();
            }
        }
        return tabs.get(0).getAsJsonObject();
    }

    private JsonObject find(String questionId) {
        for (JsonElement t : bank.getAsJsonArray("tabs")) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("questions")) {
                if (str(e.getAsJsonObject(), "question_id").equals(questionId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void prefixUrl(JsonObject o, String field) {
        if (o != null && o.has(field)) {
            o.addProperty(field, base() + str(o, field));
        }
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = error(1, null);
        r.add("data", data);
        return r;
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        if (message != null) r.addProperty("message", message);
        return r;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    /** Sends the bytes, or a 404 when there are none. */
    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        if (bytes != null) out.write(bytes);
        out.close();
    }
}
