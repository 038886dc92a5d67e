/*
 * Stand-in for the app's servers: the university API (news feed, article feeds, athletics,
 * buildings, people, courses), the bus tracker (TransLoc 1.2), the photo service, the notice
 * service and the events calendar. It answers every path the app's Retrofit services call, from
 * the JSON files of a data folder (stubs/data), and works out what those servers would: the days
 * of the news feed, times relative to today, searches, distances, polylines and bus arrivals.
 * A {base} token in a data file stands for this server's own url().
 *
 * Services are mounted at <url>/uva, /transloc, /instagram, /notices and /calendar, with Countly's
 * analytics server at /countly, which accepts what it is sent and says so; small images
 * are served under /images/<name>, and /staticmap stands in for the static-map renderer with a
 * plain map panel whatever it is asked for. Run by hand: java stubserver.StubServer <data dir> <port>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {

    private static final DateTimeFormatter DAY =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    /** ISO with offset and no millis, as TransLoc and the article feeds send it. */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX");
    private static final DateTimeFormatter UTC_DATE = DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmss'Z'");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject o) -> OffsetDateTime.parse(str(o, "published")).toInstant()).reversed();

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final ZoneId zone = ZoneId.systemDefault();

    private StubServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /**
     * Starts a server on 127.0.0.1 that serves the files of dataDir; port 0 picks a free port.
     */
    public static StubServer start(File dataDir, int port) {
        if (!dataDir.isDirectory()) {
            throw new IllegalArgumentException("No data folder " + dataDir);
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(dataDir, http, executor);
            http.createContext("/", stub::handle);
            http.setExecutor(executor);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        System.out.println("Stub server at " + start(dir, port).url());
    }

    /** The base url, e.g. http://127.0.0.1:PORT, with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- HTTP -------------------------------------------------------------------------------

    /** A reply other than 200, carrying its status code. */
    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static HttpError notFound(String what) {
        return new HttpError(404, "Not found: " + what);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only GET is answered, so a POST to Countly's /i, which the real server takes, gets
            // 405 here.
            if (!"GET".equals(ex.getRequestMethod())) {
                throw new HttpError(405, "Only GET is served");
            }
            List<String> path = new ArrayList<>();
            for (String segment : ex.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(decode(segment.replace("+", "%2B")));
                }
            }
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            if (path.equals(List.of("staticmap"))) {
                path = List.of("images", "staticmap.png");
            }
            if (path.size() == 2 && path.get(0).equals("images")) {
                File image = new File(new File(dataDir, "images"), path.get(1));
                if (!path.get(1).matches("[\\w.-]+") || !image.isFile()) {
                    throw notFound(path.get(1));
                }
                send(ex, 200, path.get(1).endsWith(".png") ? "image/png" : "application/octet-stream",
                        Files.readAllBytes(image.toPath()));
                return;
            }
            Object body = route(path, query);
            if (body instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            sendError(ex, e.code, e.getMessage());
        } catch (IllegalArgumentException | DateTimeParseException e) {
            sendError(ex, 400, "Bad request: " + e.getMessage());
        } catch (RuntimeException | IOException e) {
            sendError(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        send(ex, code, JSON, GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(List<String> p, Map<String, String> q) {
        String service = p.isEmpty() ? "" : p.get(0);
        List<String> r = p.subList(Math.min(1, p.size()), p.size());
        String a = r.isEmpty() ? "" : r.get(0);
        int n = r.size();
        switch (service) {
            case "uva":
                if (n == 2 && a.equals("newsfeed")) return newsFeed(r.get(1));
                if (n == 2 && a.equals("feeds")) return feed(r.get(1));
                if (n == 2 && a.equals("articles")) return articlePage(r.get(1));
                if (n == 2 && a.equals("athletics")) return sport(r.get(1));
                if (n == 1 && a.equals("buildings")) return buildings();
                if (n == 1 && a.equals("people")) return people(q.getOrDefault("q", ""));
                if (n == 1 && a.equals("programs")) return programs();
                if (n == 3 && a.equals("programs") && r.get(2).equals("courses")) return courses(r.get(1));
                if (n == 2 && a.equals("courses") && r.get(1).equals("search")) return searchCourses(q.getOrDefault("q", ""));
                if (n == 3 && a.equals("courses") && r.get(2).equals("sections")) return sections(r.get(1));
                if (n == 2 && a.equals("sections")) return sectionDetails(r.get(1));
                break;
            case "transloc":
                if (n == 1) return transLoc(a, q);
                break;
            case "instagram":
                // No access_token is checked, though Instagram's API refuses requests that carry
                // no token.
                if (r.equals(List.of("users", "self", "media", "recent"))) return photos(null, q);
                if (r.equals(List.of("media", "search"))) return photos(q.get("lat") == null ? "" : q.get("lat"), q);
                break;
            case "notices":
                if (n == 1 && (a.equals("threats") || a.equals("notices"))) return notices(a);
                break;
            case "calendar":
                if (n == 1 && a.equals("events")) return events(q.get("start"), q.get("end"));
                if (n == 2 && a.equals("events")) return eventPage(r.get(1));
                break;
            case "countly":
                // The analytics server takes each session and event request of an app's device.
                if (n == 1 && a.equals("i")) {
                    if (q.get("app_key") == null || q.get("device_id") == null) {
                        // Any app_key is taken here; Countly answers an unknown one with an error,
                        // and its refusals carry a "result" message rather than the "error" field
                        // sent here.
                        throw new IllegalArgumentException("app_key and device_id are required");
                    }
                    return obj("result", "Success");
                }
                break;
            default:
                break;
        }
        throw notFound(String.join("/", p));
    }

    // ---- data and time helpers --------------------------------------------------------------

    /** Reads a data file, with {base} replaced by this server's url. */
    private JsonElement load(String name) {
        try {
            String text = Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", url()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** A JSON object of key, value pairs; a value may be a JsonElement, a list of them, a String, number or boolean. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(JsonElement array, String key, String value, String what) {
        return objects(array).stream().filter(o -> value.equals(str(o, key))).findFirst()
                .orElseThrow(() -> notFound(what + " " + value));
    }

    private LocalDate today() {
        return LocalDate.now(zone);
    }

    /** The time of an item stored as a day offset from today ("day") and a local time. */
    private ZonedDateTime at(JsonObject item, String timeKey) {
        return today().plusDays(item.get("day").getAsInt()).atTime(LocalTime.parse(str(item, timeKey))).atZone(zone);
    }

    private static boolean contains(String field, String query) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(query);
    }

    private static String page(String title, String html) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + html + "</body></html>";
    }

    // ---- news feed, article feeds, athletics -------------------------------------------------

    /** A day's feed: its hero, the day's articles and final scores, and the count of its events. */
    private JsonObject newsFeed(String date) {
        LocalDate day = LocalDate.parse(date, DAY);
        JsonArray days = load("newsfeed.json").getAsJsonObject().getAsJsonArray("days");
        long ago = ChronoUnit.DAYS.between(day, today());
        if (ago < 0 || ago >= days.size()) {
            throw notFound("news feed of " + date);
        }
        JsonObject data = days.get((int) ago).getAsJsonObject();
        data.add("calendar", obj("event_count", eventsBetween(day, day).size(), "error_fetching", false));

        JsonObject athletics = load("athletics.json").getAsJsonObject();
        List<JsonObject> scores = new ArrayList<>();
        for (Map.Entry<String, JsonElement> sport : athletics.getAsJsonObject("sports").entrySet()) {
            for (JsonObject game : objects(sport.getValue().getAsJsonObject().get("games"))) {
                if (game.has("hs") && at(game, "time").toLocalDate().equals(day)) {
                    JsonObject score = game(athletics, sport.getKey(), game, true);
                    score.add("sport_longname", sport.getValue().getAsJsonObject().get("name"));
                    scores.add(score);
                }
            }
        }
        data.add("athletics", GSON.toJsonTree(scores));

        JsonObject feeds = load("feeds.json").getAsJsonObject();
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : objects(feeds.get("articles"))) {
            if (at(article, "time").toLocalDate().equals(day)) {
                articles.add(article(feeds, article, true));
            }
        }
        articles.sort(NEWEST_FIRST);
        data.add("articles", GSON.toJsonTree(articles));
        return obj("data", data,
                "prev", ago + 1 < days.size() ? url() + "/uva/newsfeed/" + DAY.format(day.minusDays(1)) : null,
                "next", ago > 0 ? url() + "/uva/newsfeed/" + DAY.format(day.plusDays(1)) : null);
    }

    /** An article as a feed item, or (newsFeed) as a news feed article with its feed's numeric id. */
    private JsonObject article(JsonObject feeds, JsonObject a, boolean newsFeed) {
        String page = url() + "/uva/articles/" + str(a, "id");
        String when = ISO.format(at(a, "time"));
        String content = str(a, "content");
        String text = content.replaceAll("(?i)</p>\\s*", "\n\n").replaceAll("<[^>]*>", "")
                .replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&nbsp;", " ").replace("&amp;", "&").trim();
        JsonObject o = obj("id", a.get("id"), "title", a.get("title"), "subtitle", a.get("subtitle"),
                "byline", a.get("byline"), "images", a.has("images") ? a.get("images") : new JsonArray(),
                "link", page, "url", page, "guid", page, "type", "article",
                "created", when, "updated", when, "published", when, "content", content, "content_text", text,
                "feed", newsFeed ? find(feeds.get("feeds"), "slug", str(a, "feed"), "feed").get("id") : a.get("feed"));
        if (newsFeed) {
            o.addProperty("active", true);
        }
        return o;
    }

    /** A feed with its own articles and those of its sub-feeds, newest first, and its child topics. */
    private JsonObject feed(String slug) {
        JsonObject feeds = load("feeds.json").getAsJsonObject();
        JsonObject response = find(feeds.get("feeds"), "slug", slug, "feed");
        String parent = str(response, "parent");
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject f : objects(feeds.get("feeds"))) {
            if (slug.equals(str(f, "parent"))) {
                children.add(obj("name", f.get("name"), "slug", f.get("slug"),
                        "detail_link", url() + "/uva/feeds/" + str(f, "slug")));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : objects(feeds.get("articles"))) {
            for (String f = str(a, "feed"); f != null; f = str(find(feeds.get("feeds"), "slug", f, "feed"), "parent")) {
                if (f.equals(slug)) {
                    items.add(article(feeds, a, false));
                    break;
                }
            }
        }
        items.sort(NEWEST_FIRST);
        response.addProperty("type", "feed");
        response.addProperty("created", items.isEmpty() ? null : str(items.get(items.size() - 1), "published"));
        response.addProperty("updated", items.isEmpty() ? null : str(items.get(0), "published"));
        response.add("items", GSON.toJsonTree(items));
        response.add("children", GSON.toJsonTree(children));
        response.addProperty("parent", parent);
        response.addProperty("parent_link", parent == null ? null : url() + "/uva/feeds/" + parent);
        response.addProperty("detail_link", url() + "/uva/feeds/" + slug);
        return response;
    }

    private String articlePage(String id) {
        JsonObject a = find(load("feeds.json").getAsJsonObject().get("articles"), "id", id, "article");
        return page(str(a, "title"), "<p><em>" + str(a, "subtitle") + "</em></p>" + str(a, "content"));
    }

    /** A game as a schedule event (scores as strings, "" before it is played) or a feed score (ints). */
    private JsonObject game(JsonObject athletics, String fragment, JsonObject g, boolean feedScore) {
        JsonObject home = athletics.getAsJsonObject("teams").getAsJsonObject(str(g, "h"));
        JsonObject visitor = athletics.getAsJsonObject("teams").getAsJsonObject(str(g, "v"));
        return obj("id", g.get("id"), "start", at(g, "time").toEpochSecond(),
                "name", str(visitor, "name") + " at " + str(home, "name"), "sport", fragment, "tournament", g.get("tournament"),
                "hn", home.get("name"), "hc", g.get("h"), "hc_logo", home.get("logo"),
                "vn", visitor.get("name"), "vc", g.get("v"), "vc_logo", visitor.get("logo"),
                "hs", feedScore ? g.get("hs").getAsInt() : g.has("hs") ? g.get("hs").getAsString() : "",
                "vs", feedScore ? g.get("vs").getAsInt() : g.has("vs") ? g.get("vs").getAsString() : "");
    }

    /** A sport's season, with the record worked out from the games already played. */
    private JsonObject sport(String fragment) {
        JsonObject athletics = load("athletics.json").getAsJsonObject();
        JsonObject sport = athletics.getAsJsonObject("sports").getAsJsonObject(fragment);
        if (sport == null) {
            throw notFound("sport " + fragment);
        }
        String us = str(athletics, "us");
        int[][] record = new int[5][3]; // overall, home, away, neutral, conference x wins, losses, ties
        int conferenceGames = 0;
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject g : objects(sport.get("games"))) {
            events.add(game(athletics, fragment, g, false));
            boolean conference = "ACC".equals(str(g, "tournament"));
            conferenceGames += conference ? 1 : 0;
            if (g.has("hs")) {
                boolean atHome = us.equals(str(g, "h"));
                int ours = g.get(atHome ? "hs" : "vs").getAsInt();
                int theirs = g.get(atHome ? "vs" : "hs").getAsInt();
                int result = ours > theirs ? 0 : ours < theirs ? 1 : 2;
                record[0][result]++;
                record[atHome ? 1 : 2][result]++;
                record[4][result] += conference ? 1 : 0;
            }
        }
        JsonObject rec = obj("id", new ArrayList<>(athletics.getAsJsonObject("sports").keySet()).indexOf(fragment) + 1,
                "sport", fragment, "visible", true, "conference_games", conferenceGames, "neutral_site_games", 0);
        String[] names = {"overall", "home", "away", "neutral", "conference"};
        for (int i = 0; i < names.length; i++) {
            rec.add(names[i], obj("wins", record[i][0], "losses", record[i][1], "ties", record[i][2]));
        }
        return obj("name", sport.get("name"), "type", "schedule", "slug", fragment, "record", rec,
                "year", today().getYear(), "events", events);
    }

    // ---- buildings, people, courses ---------------------------------------------------------

    private JsonObject buildings() {
        JsonArray results = load("buildings.json").getAsJsonArray();
        return obj("results", results, "count", results.size());
    }

    /** People with the query in their name, computing id, an email address or department. */
    private List<JsonObject> people(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject person : objects(load("people.json"))) {
            for (String key : new String[] {"registeredEmail", "primaryEmail"}) {
                if (!person.has(key)) {
                    person.addProperty(key, str(person, "computingID") + "@virginia.edu");
                }
            }
            if (!person.has("alternateEmails")) {
                person.add("alternateEmails", new JsonArray());
            }
            List<String> fields = new ArrayList<>();
            for (String key : new String[] {"name", "computingID", "registeredEmail", "primaryEmail", "department"}) {
                fields.add(str(person, key));
            }
            person.getAsJsonArray("alternateEmails").forEach(e -> fields.add(e.getAsString()));
            if (!q.isEmpty() && fields.stream().anyMatch(f -> contains(f, q))) {
                found.add(person);
            }
        }
        return found;
    }

    /** Adds program_url to every program of the tree; returns whether the tree holds the program pk. */
    private boolean programTree(JsonArray programs, String pk) {
        boolean found = false;
        for (JsonObject program : objects(programs)) {
            program.addProperty("program_url", url() + "/uva/programs/" + str(program, "id") + "/courses");
            found |= str(program, "id").equals(pk)
                    | (program.has("subprograms") && programTree(program.getAsJsonArray("subprograms"), pk));
        }
        return found;
    }

    private JsonObject programs() {
        JsonObject data = load("courses.json").getAsJsonObject();
        programTree(data.getAsJsonArray("programs"), "");
        return obj("semester", data.get("semester"), "semester_id", data.get("semester_id"), "items", data.get("programs"));
    }

    private static String slug(JsonObject course) {
        return (str(course, "mnemonic") + "-" + str(course, "number")).toLowerCase(Locale.ROOT);
    }

    private List<JsonObject> findCourses(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>(objects(load("courses.json").getAsJsonObject().get("courses")));
        found.removeIf(filter.negate());
        return found;
    }

    private List<JsonObject> courses(String programPk) {
        if (!programTree(load("courses.json").getAsJsonObject().getAsJsonArray("programs"), programPk)) {
            throw notFound("program " + programPk);
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : findCourses(c -> programPk.equals(str(c, "program")))) {
            courses.add(obj("pk", c.get("pk"), "number", c.get("number"), "title", c.get("title"), "mnemonic", c.get("mnemonic"),
                    "course_url", url() + "/uva/courses/" + str(c, "pk") + "/sections"));
        }
        return courses;
    }

    /** Courses whose title, mnemonic or "MNEMONIC number" holds the query. */
    private List<JsonObject> searchCourses(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject c : findCourses(c -> !q.isEmpty() && (contains(str(c, "title"), q) || contains(str(c, "mnemonic"), q)
                || contains(str(c, "mnemonic") + " " + str(c, "number"), q)))) {
            results.add(obj("course", str(c, "mnemonic") + " " + str(c, "number"), "title", c.get("title"),
                    "slug", slug(c), "link", url() + "/uva/courses/" + slug(c) + "/sections"));
        }
        return results;
    }

    /** The sections of a course given by its pk or by the slug of a search result. */
    private List<JsonObject> sections(String courseKey) {
        List<JsonObject> found = findCourses(c -> courseKey.equals(str(c, "pk")) || courseKey.equalsIgnoreCase(slug(c)));
        if (found.isEmpty()) {
            throw notFound("course " + courseKey);
        }
        JsonObject course = found.get(0);
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject s : objects(course.get("sections"))) {
            sections.add(obj("section", s.get("section"), "title", s.has("topic") ? s.get("topic") : course.get("title"),
                    "pk", s.get("pk"), "number", course.get("number"), "mnemonic", course.get("mnemonic"),
                    "section_url", url() + "/uva/sections/" + str(s, "pk")));
        }
        return sections;
    }

    /** A section's details: the data's defaults, the course's fields, then the section's own. */
    private JsonObject sectionDetails(String pk) {
        JsonObject data = load("courses.json").getAsJsonObject();
        for (JsonObject course : objects(data.get("courses"))) {
            List<JsonObject> sections = objects(course.get("sections"));
            for (int i = 0; i < sections.size(); i++) {
                JsonObject s = sections.get(i);
                if (!pk.equals(str(s, "pk"))) {
                    continue;
                }
                JsonObject o = data.getAsJsonObject("sectionDefaults");
                for (String key : new String[] {"title", "mnemonic", "number", "enrollmentrequirements"}) {
                    if (course.has(key)) {
                        o.add(key, course.get(key));
                    }
                }
                o.add("coursedescription", course.get("description"));
                o.add("description", course.get("description"));
                o.addProperty("subtitle", s.has("topic") ? str(s, "topic") : "");
                o.addProperty("classcomponents", String.join(", ",
                        sections.stream().map(x -> str(x, "type")).distinct().toArray(String[]::new)));
                s.entrySet().stream().filter(e -> !e.getKey().equals("pk")).forEach(e -> o.add(e.getKey(), e.getValue()));
                o.addProperty("sactive", 1);
                o.addProperty("sindex", i);
                o.addProperty("supdateTime", ISO.format(today().atStartOfDay(zone)));
                return o;
            }
        }
        throw notFound("section " + pk);
    }

    // ---- calendar ---------------------------------------------------------------------------

    /** Events that start on a day from first to last, both included, earliest first. */
    private List<JsonObject> eventsBetween(LocalDate first, LocalDate last) {
        JsonObject data = load("events.json").getAsJsonObject();
        JsonObject calendar = data.getAsJsonObject("calendar");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject e : objects(data.get("events"))) {
            ZonedDateTime start = at(e, "start");
            if (!start.toLocalDate().isBefore(first) && !start.toLocalDate().isAfter(last)) {
                events.add(obj("calendar", calendar, "subscriptionId", calendar.get("name"), "calPath", calendar.get("path"),
                        "recurrenceId", "", "status", "CONFIRMED", "eventLink", url() + "/calendar/events/" + str(e, "id"),
                        "summary", e.get("summary"), "description", e.get("description"), "link", "", "cost", e.get("cost"),
                        "location", e.get("location"), "contact", e.get("contact"),
                        "start", eventTime(start), "end", eventTime(at(e, "end")), "categories", e.get("categories")));
            }
        }
        events.sort(Comparator.comparing(o -> str(o.getAsJsonObject("start"), "utcdate")));
        return events;
    }

    private JsonObject eventTime(ZonedDateTime t) {
        return obj("time", DateTimeFormatter.ofPattern("h:mm a", Locale.US).format(t),
                "shortdate", DateTimeFormatter.ofPattern("M/d/yy", Locale.US).format(t),
                "longdate", DateTimeFormatter.ofPattern("MMMM d, uuuu", Locale.US).format(t),
                "datetime", DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmss").format(t),
                "dayname", DateTimeFormatter.ofPattern("EEEE", Locale.US).format(t),
                "timezone", zone.getId(), "utcdate", UTC_DATE.format(t.withZoneSameInstant(ZoneOffset.UTC)), "allday", "false");
    }

    private JsonObject events(String start, String end) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("start and end are needed");
        }
        return obj("bwEventList", obj("events", eventsBetween(LocalDate.parse(start, DAY), LocalDate.parse(end, DAY))));
    }

    private String eventPage(String id) {
        JsonObject e = find(load("events.json").getAsJsonObject().get("events"), "id", id, "event");
        return page(str(e, "summary"), "<p>" + str(e, "description") + "</p><p>"
                + str(e.getAsJsonObject("location"), "address") + "</p>");
    }

    // ---- buses ------------------------------------------------------------------------------

    /** TransLoc's answers: stops.json, routes.json, segments.json and arrival-estimates.json. */
    private JsonObject transLoc(String file, Map<String, String> q) {
        // No API key is asked for, though TransLoc's service required one with each request.
        JsonObject data = load("transloc.json").getAsJsonObject();
        String agency = str(data, "agency");
        // A missing agencies parameter counts as asking for this agency, while TransLoc requires
        // the parameter.
        boolean ours = q.get("agencies") == null || Arrays.asList(q.get("agencies").split(",")).contains(agency);
        List<JsonObject> stops = ours ? objects(data.get("stops")) : List.of();
        List<JsonObject> routes = ours ? objects(data.get("routes")) : List.of();
        Object result;
        switch (file) {
            case "stops.json":
                for (JsonObject stop : stops) {
                    stop.addProperty("location_type", "stop");
                    stop.addProperty("url", "");
                    stop.add("parent_station_id", JsonNull.INSTANCE);
                    stop.add("agency_ids", GSON.toJsonTree(List.of(agency)));
                    stop.add("routes", GSON.toJsonTree(routes.stream()
                            .filter(r -> r.getAsJsonArray("stops").contains(stop.get("stop_id"))).map(r -> str(r, "route_id")).toList()));
                }
                result = stops;
                break;
            case "routes.json":
                for (JsonObject route : routes) {
                    route.remove("headway");
                    route.remove("vehicles");
                    route.addProperty("agency_id", Integer.parseInt(agency));
                    route.addProperty("description", "");
                    route.addProperty("type", "bus");
                    route.addProperty("url", "");
                    route.addProperty("is_active", true);
                    route.addProperty("is_hidden", false);
                }
                result = ours ? obj(agency, routes) : new JsonObject();
                break;
            case "segments.json":
                JsonObject segments = new JsonObject();
                if (ours) {
                    data.getAsJsonObject("segments").entrySet()
                            .forEach(e -> segments.addProperty(e.getKey(), encodePolyline(e.getValue().getAsJsonArray())));
                }
                result = segments;
                break;
            case "arrival-estimates.json":
                // Only the stops filter is applied; a routes parameter, which TransLoc's arrival
                // estimates also take, is ignored.
                List<String> wanted = q.get("stops") == null ? null : Arrays.asList(q.get("stops").split(","));
                List<JsonObject> estimates = new ArrayList<>();
                for (JsonObject stop : stops) {
                    if (wanted == null || wanted.contains(str(stop, "stop_id"))) {
                        estimates.add(arrivals(agency, str(stop, "stop_id"), routes));
                    }
                }
                result = estimates;
                break;
            default:
                throw notFound("transloc/" + file);
        }
        return obj("rate_limit", 1, "expires_in", file.startsWith("arrival") ? 10 : 300, "api_version", "1.2",
                "generated_on", ISO.format(ZonedDateTime.now(zone)), "data", result);
    }

    /**
     * The next two buses of each route that serves the stop, soonest first. A route leaves its
     * first stop every "headway" minutes from midnight and takes 3 minutes from stop to stop.
     */
    private JsonObject arrivals(String agency, String stopId, List<JsonObject> routes) {
        ZonedDateTime now = ZonedDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS);
        int minuteOfDay = now.getHour() * 60 + now.getMinute();
        Map<JsonObject, ZonedDateTime> arrivals = new HashMap<>();
        for (JsonObject route : routes) {
            List<String> routeStops = new ArrayList<>();
            route.getAsJsonArray("stops").forEach(s -> routeStops.add(s.getAsString()));
            int index = routeStops.indexOf(stopId);
            if (index < 0) {
                continue;
            }
            int headway = route.get("headway").getAsInt();
            int wait = Math.floorMod(index * 3 - minuteOfDay - 1, headway) + 1;
            JsonArray vehicles = route.getAsJsonArray("vehicles");
            for (int k = 0; k < 2; k++) {
                ZonedDateTime time = now.plusMinutes(wait + (long) k * headway).plusSeconds(30);
                arrivals.put(obj("route_id", route.get("route_id"), "vehicle_id", vehicles.get(k % vehicles.size()),
                        "arrival_at", ISO.format(time), "type", "vehicle-based"), time);
            }
        }
        List<JsonObject> soonestFirst = new ArrayList<>(arrivals.keySet());
        soonestFirst.sort(Comparator.comparing(arrivals::get));
        return obj("stop_id", stopId, "agency_id", agency, "arrivals", soonestFirst);
    }

    /** Google's encoded polyline format, of [lat, lng] points. */
    private static String encodePolyline(JsonArray points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (JsonElement point : points) {
            long lat = Math.round(point.getAsJsonArray().get(0).getAsDouble() * 1e5);
            long lng = Math.round(point.getAsJsonArray().get(1).getAsDouble() * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    // ---- photos and notices -----------------------------------------------------------------

    /**
     * The photos, newest first: all of them (lat null), or those within "distance" metres
     * (default 1000, at most 5000) of lat/lng.
     */
    private JsonObject photos(String lat, Map<String, String> q) {
        List<JsonObject> photos = objects(load("photos.json"));
        photos.sort(Comparator.comparing((JsonObject p) -> at(p, "time")).reversed());
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject p : photos) {
            if (lat != null) {
                double distance = Math.min(5000, Double.parseDouble(q.getOrDefault("distance", "1000")));
                if (metres(Double.parseDouble(lat), Double.parseDouble(q.getOrDefault("lng", "")),
                        p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) > distance) {
                    continue;
                }
            }
            JsonObject image = obj("url", p.get("image"));
            data.add(obj("id", p.get("id"), "type", "image", "created_time", String.valueOf(at(p, "time").toEpochSecond()),
                    "caption", obj("text", p.get("caption")),
                    "location", obj("latitude", p.get("latitude"), "longitude", p.get("longitude"), "name", p.get("place")),
                    "images", obj("thumbnail", image, "low_resolution", image, "standard_resolution", image)));
        }
        return obj("pagination", new JsonObject(), "meta", obj("code", 200), "data", data);
    }

    /** Distance in metres between two points, by the haversine formula. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A notice list ("threats" or "notices") in the {"nodes":[{"node":{...}}]} form. */
    private JsonObject notices(String list) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject notice : objects(load("notices.json").getAsJsonObject().get(list))) {
            nodes.add(obj("node", notice));
        }
        return obj("nodes", nodes);
    }
}
