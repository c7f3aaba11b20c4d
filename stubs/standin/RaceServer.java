// Stand-in for the race's HTTP API (QhhClient's endpoints under /api/) and LeanCloud's REST server: answers from a JSON data file.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the records of a data file (written with {@code {server}} for its own address) to the app:
 * success {@code {"result":"1","data":…}}, refusal {@code {"result":"0","error":"<number>","msg":…}}.
 */
public class RaceServer {
    /** The nine score lists of a course, and the score/&lt;path&gt; that gives each alone. */
    private static final String[] LISTS = {"score", "scoreTotal", "scoreSprint", "scoreUphill", "scoreTeam",
            "scoreTeamTotal", "scoreAsia", "scoreAsiaTeam", "scoreAsiaTeamTotal"};
    private static final List<String> LIST_PATHS = List.of("personal", "total", "sprint", "uphill", "team",
            "teamTotal", "asia", "asiaTeam", "asiaTeamTotal");
    private static final String OVERALL = "累计成绩";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = png();

    private final HttpServer http;
    private JsonObject data;
    private File files;

    /** A request the API refuses: answered with the failure envelope. */
    private static class Refused extends RuntimeException {
        final String error;

        Refused(String error, String msg) {
            super(msg);
            this.error = error;
        }
    }

    private RaceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static RaceServer start(int port, String dataFile) throws IOException {
        RaceServer server = new RaceServer(port);
        server.load(dataFile);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Replaces the records with those of another data file; apks are served from its files/ folder. */
    public synchronized void load(String dataFile) {
        try {
            data = JsonParser.parseString(Files.readString(new File(dataFile).toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files = new File(new File(dataFile).getAbsoluteFile().getParentFile(), "files");
    }

    /** The live records. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RaceServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8123,
                args.length > 0 ? args[0] : "stubs/standin/race-data.json");
        System.out.println(server.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/img/")) {
            type = "image/png";
            body = PNG;
        } else if (path.startsWith("/files/")) {
            File file = new File(files, new File(path).getName());
            type = "application/vnd.android.package-archive";
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            status = file.isFile() ? 200 : 404;
        } else if (path.startsWith("/1.1/classes/")) {
            String[] parts = path.split("/");
            // Only the /1.1/classes/<class>/<objectId> form can find a record. A class-wide query
            // such as /1.1/classes/Post splits into four parts and gets a 404, while LeanCloud
            // answers it with a results array. Options such as keys and include are also ignored
            // here.
            JsonObject found = parts.length == 5 ? first(select(list(data.getAsJsonObject("leancloud"), parts[3]),
                    "objectId", parts[4])) : null;
            status = found == null ? 404 : 200;
            // The record is sent through json(), so any {server} in its strings becomes this
            // server's address; LeanCloud returns stored values unchanged.
            body = json(found != null ? found : JsonParser.parseString("{\"code\":101,\"error\":\"Object not found.\"}"));
        } else if (path.startsWith("/api/")) {
            JsonObject reply = new JsonObject();
            try {
                JsonElement answer = answer(path.substring(5), params(ex));
                reply.addProperty("result", "1");
                reply.add("data", answer);
            } catch (Refused r) {
                reply.addProperty("result", "0");
                reply.addProperty("error", r.error);
                reply.addProperty("msg", r.getMessage());
                status = r.error.equals("40400") ? 404 : 200;
            }
            body = json(reply);
        } else {
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String api, Map<String, String> p) {
        String event = p.get("event_id");
        String course = p.get("course_id");
        switch (api) {
            case "index/startPage":
                return need(first(select(list(data, "startPage"), "type", p.get("type"))), "没有启动页");
            case "index/versionUpdate": {
                JsonObject newest = null;
                for (JsonObject v : list(data, "versions")) {
                    if (newest == null || version(str(v, "version")) > version(str(newest, "version"))) {
                        newest = v;
                    }
                }
                return need(newest, "没有版本信息");
            }
            case "index/year":
                return array(list(data, "years"));
            case "index/about":
                return need(first(select(list(data, "about"), "event_id", event)), "赛事不存在");
            case "index/search": {
                String name = p.getOrDefault("nickname", "").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonObject r : list(data, "riders")) {
                    if (str(r, "nickname").toLowerCase().contains(name)) {
                        found.add(playerInfo(r));
                    }
                }
                return found;
            }
            case "index/banner":
                return array(list(data, "banners"));
            case "index/news":
                return page(select(list(data, "news"), "event_id", event), p, "newsTotal");
            case "index/feedBack":
                return feedback(p);
            case "screen/imageTag":
                return page(albums(select(list(data, "albums"), "event_id", event)), p, "tagsTotal");
            case "screen/image":
                return page(select(list(data, "photos"), "tagId", p.get("image_tag_id")), p, "imageTotal");
            case "screen/video":
                return page(select(list(data, "videos"), "event_id", event), p, "videoTotal");
            case "team/list":
                return teams(select(list(data, "teams"), "event_id", event), p.get("order"));
            case "team/detail": {
                JsonObject team = need(first(select(select(list(data, "teams"), "event_id", event), "code",
                        p.get("code"))), "车队不存在");
                JsonObject detail = new JsonObject();
                detail.add("team", team);
                detail.add("player", array(select(list(data, "riders"), "code", str(team, "code"))));
                return detail;
            }
            case "team/playerDetail":
                return player(need(first(select(list(data, "riders"), "uciNumber", p.get("uciNumber"))), "车手不存在"));
            case "score/course":
                return array(pick(courses(event), "courseId", "courseName"));
            case "course/list": {
                List<JsonObject> stages = new ArrayList<>();
                for (JsonObject c : courses(event)) {
                    if (!OVERALL.equals(str(c, "courseName"))) {
                        stages.add(c);
                    }
                }
                return array(pick(stages, "courseId", "courseNum", "courseName"));
            }
            case "course/detail":
                return array(pick(List.of(need(first(select(list(data, "courses"), "courseId", course)), "赛段不存在")),
                        "courseId", "courseNum", "courseName", "courseDistance", "courseImg"));
            case "course/detailData": {
                JsonObject info = new JsonObject();
                info.add("news", array(select(list(data, "news"), "course_id", course)));
                info.add("photos", array(albums(select(list(data, "albums"), "course_id", course))));
                info.add("videos", array(select(list(data, "videos"), "course_id", course)));
                return info;
            }
            case "score/index": {
                JsonObject scores = new JsonObject();
                for (String name : LISTS) {
                    scores.add(name, array(scoreRows(course, name, limit(p))));
                }
                return scores;
            }
            default:
                if (api.startsWith("score/") && LIST_PATHS.contains(api.substring(6))) {
                    return array(scoreRows(course, LISTS[LIST_PATHS.indexOf(api.substring(6))], limit(p)));
                }
                throw new Refused("40400", "没有这个接口：" + api);
        }
    }

    /** index/feedBack: empty content is refused; the rest is kept in the data's "feedback" list. */
    private JsonObject feedback(Map<String, String> p) {
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            throw new Refused("40001", "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        for (String key : new String[] {"content", "contact", "terrace_type", "phone_version"}) {
            f.addProperty(key, p.getOrDefault(key, ""));
        }
        f.addProperty("createdAt", String.valueOf(System.currentTimeMillis() / 1000));
        if (!data.has("feedback")) {
            data.add("feedback", new JsonArray());
        }
        data.getAsJsonArray("feedback").add(f);
        return f;
    }

    /** team/list: order 1 groups by the name's first letter (all of A–Z), order 2 by grade. */
    private JsonObject teams(List<JsonObject> teams, String order) {
        JsonObject groups = new JsonObject();
        if ("2".equals(order)) {
            for (String grade : new String[] {"world", "inter", "ordinary"}) {
                groups.add(grade, array(select(teams, "grade", grade)));
            }
        } else {
            for (char c = 'A'; c <= 'Z'; c++) {
                JsonArray letter = new JsonArray();
                for (JsonObject t : teams) {
                    if (Character.toUpperCase(str(t, "name").charAt(0)) == c) {
                        letter.add(t);
                    }
                }
                groups.add(String.valueOf(c), letter);
            }
        }
        return groups;
    }

    /** team/playerDetail: the rider and his stage places, one group per race year. */
    private JsonObject player(JsonObject rider) {
        JsonArray years = new JsonArray();
        for (JsonObject year : list(data, "years")) {
            JsonArray places = new JsonArray();
            for (JsonObject c : courses(str(year, "eventId"))) {
                for (JsonObject row : scoreRows(str(c, "courseId"), "score", 0)) {
                    if (str(row, "uciNumber").equals(str(rider, "uciNumber"))) {
                        JsonObject place = pick(List.of(c), "courseNum", "courseName").get(0);
                        place.add("sort", row.get("sort"));
                        places.add(place);
                    }
                }
            }
            if (places.size() > 0) {
                JsonObject y = new JsonObject();
                y.add("year", year.get("eventYear"));
                y.add("soreData", places);
                years.add(y);
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("playerInfo", playerInfo(rider));
        detail.add("score", years);
        return detail;
    }

    /** A rider with "name" = his team's name. */
    private JsonObject playerInfo(JsonObject rider) {
        JsonObject info = rider.deepCopy();
        JsonObject team = first(select(list(data, "teams"), "code", str(rider, "code")));
        info.addProperty("name", team == null ? "" : str(team, "name"));
        return info;
    }

    /** One score list of a course, cut to limit (0: all); rows get their place and rider or team names. */
    private List<JsonObject> scoreRows(String courseId, String name, int limit) {
        JsonObject course = first(select(list(data, "courses"), "courseId", courseId));
        List<JsonObject> rows = new ArrayList<>();
        if (course == null || !course.has("scores")) {
            return rows;
        }
        for (JsonObject r : list(course.getAsJsonObject("scores"), name)) {
            if (limit > 0 && rows.size() == limit) {
                break;
            }
            JsonObject row = r.deepCopy();
            if (!row.has("sort")) {
                row.addProperty("sort", String.valueOf(rows.size() + 1));
            }
            JsonObject rider = first(select(list(data, "riders"), "uciNumber", str(row, "uciNumber")));
            if (rider != null) {
                for (String key : new String[] {"nickname", "identifier", "code"}) {
                    row.add(key, rider.get(key));
                }
            } else {
                JsonObject team = first(select(select(list(data, "teams"), "event_id", str(course, "event_id")),
                        "code", str(row, "code")));
                if (team != null) {
                    row.add("teamName", team.get("name"));
                    row.add("nanoName", team.get("nanoName"));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> courses(String event) {
        return select(list(data, "courses"), "event_id", event);
    }

    /** Albums with their photo count. */
    private List<JsonObject> albums(List<JsonObject> albums) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums) {
            JsonObject album = a.deepCopy();
            album.addProperty("imageCnt", String.valueOf(select(list(data, "photos"), "tagId", str(a, "tagId")).size()));
            out.add(album);
        }
        return out;
    }

    /** One page (page from 1, limit rows; limit 0: all) with the paging fields the lists carry. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p, String totalKey) {
        int limit = limit(p);
        int size = limit > 0 ? limit : Math.max(rows.size(), 1);
        int page = Math.max(1, number(p.get("page"), 1));
        int pages = (rows.size() + size - 1) / size;
        JsonObject out = new JsonObject();
        out.addProperty(totalKey, String.valueOf(rows.size()));
        out.addProperty("currentPage", String.valueOf(page));
        out.addProperty("pageTotal", String.valueOf(pages));
        out.addProperty("nextPata", page < pages ? "1" : "0");
        out.add("data", array(rows.subList(Math.min(rows.size(), (page - 1) * size),
                Math.min(rows.size(), page * size))));
        return out;
    }

    private static int limit(Map<String, String> p) {
        return number(p.get("limit"), 0);
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** "d.d.d" as a number that orders versions. */
    private static long version(String v) {
        long n = 0;
        for (String part : v.split("\\.")) {
            n = n * 1000 + number(part, 0);
        }
        return n;
    }

    private static List<JsonObject> list(JsonObject owner, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (owner != null && owner.has(name)) {
            for (JsonElement e : owner.getAsJsonArray(name)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The records whose key equals value; none when the request does not name a value. */
    private static List<JsonObject> select(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (value != null && value.equals(str(r, key))) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<JsonObject> pick(List<JsonObject> rows, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            for (String key : keys) {
                o.add(key, r.get(key));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject need(JsonObject found, String msg) {
        if (found == null) {
            throw new Refused("40004", msg);
        }
        return found;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private byte[] json(JsonElement e) {
        return GSON.toJson(e).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
    }

    /** The query's parameters and, for a POST, the form-encoded body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** The blank placeholder every /img/… answers with. */
    private static byte[] png() {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, 0xEEEEEE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
