/*
 * Stand-in for the backend's database: users and sessions, jobs and employers, offices, lookups,
 * and each user's favorites, recently viewed jobs, searches, resumes, cover letters, applications,
 * state applications and messages. Kept in memory, seeded from the small made-up JSON files in
 * stubs/seed/. Every method that reads or changes state runs under the store's lock.
 */
package com.dranetro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /** Sessions idle longer than this are forgotten (the app then gets 401). */
    static final long SESSION_IDLE_MS = 4L * 60 * 60 * 1000;

    /** A signed-in user or a guest (user == null). */
    public static final class Session {
        final String sid;
        final JsonObject user;
        long lastSeen = System.currentTimeMillis();

        Session(String sid, JsonObject user) {
            this.sid = sid;
            this.user = user;
        }

        boolean guest() { return user == null; }
    }

    final JsonObject config;
    final JsonObject regForm;
    final JsonObject lookups;
    final JsonObject sosaOptions;
    final JsonArray templates;
    final List<JsonObject> jobs = new ArrayList<>();
    final List<JsonObject> employers = new ArrayList<>();
    final List<JsonObject> offices = new ArrayList<>();
    final List<JsonObject> zips = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> scans = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(20000);
    private final SecureRandom random = new SecureRandom();

    Store(Path seedDir) throws IOException {
        config = read(seedDir, "config.json").getAsJsonObject();
        regForm = read(seedDir, "regform.json").getAsJsonObject();
        lookups = read(seedDir, "lookups.json").getAsJsonObject();
        sosaOptions = read(seedDir, "sosa-options.json").getAsJsonObject();
        templates = read(seedDir, "templates.json").getAsJsonArray();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : read(seedDir, "jobs.json").getAsJsonArray()) {
            JsonObject job = e.getAsJsonObject();
            job.addProperty("PostDate", STAMP.format(now.minusDays(job.get("_DaysAgo").getAsInt()).minusHours(2)));
            jobs.add(job);
        }
        for (JsonElement e : read(seedDir, "employers.json").getAsJsonArray()) employers.add(e.getAsJsonObject());
        for (JsonElement e : read(seedDir, "offices.json").getAsJsonArray()) offices.add(e.getAsJsonObject());
        for (JsonElement e : read(seedDir, "zips.json").getAsJsonArray()) zips.add(e.getAsJsonObject());
        for (JsonElement e : read(seedDir, "users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            for (String list : new String[]{"Favorites", "Recent", "Resumes", "CoverLetters", "Messages", "Applications", "Searches", "Sosa", "Activity", "Templates"}) {
                if (!u.has(list)) u.add(list, new JsonArray());
            }
            if (!u.has("Profile")) u.add("Profile", new JsonObject());
            for (JsonElement m : u.getAsJsonArray("Messages")) {
                JsonObject msg = m.getAsJsonObject();
                if (msg.has("DaysAgo")) msg.addProperty("MessageDate", STAMP.format(now.minusDays(msg.remove("DaysAgo").getAsInt())));
            }
            for (JsonElement f : u.getAsJsonArray("Favorites")) f.getAsJsonObject().addProperty("Added", STAMP.format(now.minusDays(5)));
            users.put(str(u, "UserName").toLowerCase(Locale.US), u);
        }
    }

    /** A seed file without its "_comment"; a file holding a list keeps it under "items". */
    private static JsonElement read(Path dir, String name) throws IOException {
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
        o.remove("_comment");
        return o.has("items") ? o.get("items") : o;
    }

    // ------------------------------------------------------------------------------------------
    // small JSON helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return (o != null && o.has(key) && !o.get(key).isJsonNull()) ? (int) Double.parseDouble(o.get(key).getAsString().trim()) : def;
        } catch (Exception e) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        try {
            return (o != null && o.has(key) && !o.get(key).isJsonNull()) ? Double.parseDouble(o.get(key).getAsString().trim()) : def;
        } catch (Exception e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) return false;
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        return p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(p.getAsString().trim()) || "1".equals(p.getAsString().trim());
    }

    static LocalDateTime date(String s) {
        try {
            return (s == null || s.trim().length() < 19) ? null : LocalDateTime.parse(s.trim().substring(0, 19), STAMP);
        } catch (Exception e) {
            return null;
        }
    }

    static String now() { return STAMP.format(LocalDateTime.now().withNano(0)); }

    int nextId() { return ids.incrementAndGet(); }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // users and sessions

    public synchronized JsonObject user(String userName) {
        return (userName == null) ? null : users.get(userName.trim().toLowerCase(Locale.US));
    }

    synchronized Session openSession(JsonObject user) {
        Session s = new Session(token(16), user);
        sessions.put(s.sid, s);
        if (user != null) logActivity(user, "login", "");
        return s;
    }

    /** The live session for a sid, or null when the sid is unknown or has expired. */
    synchronized Session session(String sid) {
        Session s = sessions.get(sid);
        if (s != null && System.currentTimeMillis() - s.lastSeen > SESSION_IDLE_MS) {
            sessions.remove(sid);
            s = null;
        }
        if (s != null) s.lastSeen = System.currentTimeMillis();
        return s;
    }

    synchronized void closeSession(String sid) { sessions.remove(sid); }

    /** Test hook: the server forgets every session, as after their idle time (the app then gets 401). */
    public synchronized void expireSessions() { sessions.clear(); }

    /** Test hook: changes a setting of the mobile app configuration (a String or Boolean value). */
    public synchronized void setConfig(String key, Object value) {
        if (value instanceof Boolean) config.addProperty(key, (Boolean) value);
        else config.addProperty(key, String.valueOf(value));
    }

    /** Test hook: the app feedback received so far (copies, oldest first). */
    public synchronized List<JsonObject> feedbackReceived() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feedback) out.add(f.deepCopy());
        return out;
    }

    synchronized void logActivity(JsonObject user, String type, String detail) {
        JsonObject a = new JsonObject();
        a.addProperty("Type", type);
        a.addProperty("Detail", detail);
        a.addProperty("At", now());
        user.getAsJsonArray("Activity").add(a);
    }

    // ------------------------------------------------------------------------------------------
    // jobs, employers, places

    synchronized JsonObject job(String source, String id) {
        for (JsonObject j : jobs) {
            if (str(j, "Id").equals(id) && (source == null || str(j, "Source").equalsIgnoreCase(source))) return j;
        }
        return null;
    }

    static boolean open(JsonObject job) { return job != null && "Open".equalsIgnoreCase(str(job, "Status")); }

    synchronized JsonObject employer(String empId) {
        for (JsonObject e : employers) if (str(e, "EmpID").equalsIgnoreCase(empId)) return e;
        return null;
    }

    /** Test hook: changes a job field (a later post-monitoring call reports it). */
    public synchronized void editJob(String id, String key, String value) {
        JsonObject j = job(null, id);
        if (j != null) j.addProperty(key, value);
    }

    /** Test hook: closes a job posting (search drops it, post monitoring reports it removed). */
    public synchronized void closeJob(String id) { editJob(id, "Status", "Closed"); }

    /** Zip centroid; null when the zip is unknown. */
    synchronized double[] zipPoint(String zip) {
        String z = (zip == null) ? "" : zip.trim();
        if (z.length() > 5) z = z.substring(0, 5);
        for (JsonObject o : zips) if (str(o, "Zip").equals(z)) return new double[]{dbl(o, "Latitude", 0), dbl(o, "Longitude", 0)};
        return null;
    }

    /** Centroid of a city's zips; null when the city is unknown. */
    synchronized double[] cityPoint(String city, String state) {
        double lat = 0, lng = 0;
        int n = 0;
        for (JsonObject o : zips) {
            if (str(o, "City").equalsIgnoreCase(city.trim()) && (state.trim().isEmpty() || str(o, "State").equalsIgnoreCase(state.trim()))) {
                lat += dbl(o, "Latitude", 0);
                lng += dbl(o, "Longitude", 0);
                n++;
            }
        }
        return (n == 0) ? null : new double[]{lat / n, lng / n};
    }

    static double miles(double[] a, double[] b) {
        double r = 3958.8, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static double[] point(JsonObject o) {
        double lat = dbl(o, "Latitude", Double.NaN), lng = dbl(o, "Longitude", Double.NaN);
        return (Double.isNaN(lat) || Double.isNaN(lng)) ? null : new double[]{lat, lng};
    }

    /** Yearly pay for a job salary value, taking hourly rates as 2080 hours a year. */
    static double yearly(JsonObject job, String key) {
        double v = dbl(job, key, 0);
        return "Hourly".equalsIgnoreCase(str(job, "SalaryUnitDescription")) ? v * 2080 : v;
    }

    // ------------------------------------------------------------------------------------------
    // per-user records

    static JsonObject findById(JsonArray list, String key, int id) {
        for (JsonElement e : list) if (num(e.getAsJsonObject(), key, -1) == id) return e.getAsJsonObject();
        return null;
    }

    static boolean removeById(JsonArray list, String key, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i).getAsJsonObject(), key, -1) == id) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The user who owns a mailbox id ("mb1" → the staff member holding it). */
    synchronized JsonObject mailboxOwner(String recipientId) {
        for (JsonObject u : users.values()) {
            if (str(u, "Mailbox").equalsIgnoreCase(recipientId)) return u;
            if (recipientId.startsWith("emp-") && str(u, "EmployerId").equalsIgnoreCase(recipientId.substring(4))) return u;
        }
        return null;
    }

    synchronized JsonObject userByScanCard(String cardId) {
        for (JsonObject u : users.values()) if (!cardId.isEmpty() && str(u, "ScanCardId").equals(cardId)) return u;
        return null;
    }

    /** Puts a message into a user's folder and returns it. */
    synchronized JsonObject deliver(JsonObject to, String folder, String fromName, String fromUser, String recipientId,
                                    String subject, String body, boolean canReply, JsonArray attachments) {
        JsonObject m = new JsonObject();
        m.addProperty("MessageID", nextId());
        m.addProperty("Folder", folder);
        m.addProperty("FromName", fromName);
        m.addProperty("FromUser", fromUser);
        m.addProperty("RecipientID", recipientId);
        m.addProperty("Subject", subject);
        m.addProperty("ReadFlag", !"inbox".equals(folder));
        m.addProperty("CanReply", canReply);
        m.addProperty("MessageDate", now());
        m.addProperty("MessageBody", body);
        m.addProperty("HasAttachment", attachments != null && attachments.size() > 0);
        m.add("Attachment", (attachments != null) ? attachments.deepCopy() : new JsonArray());
        to.getAsJsonArray("Messages").add(m);
        return m;
    }

    static String fullName(JsonObject user) {
        JsonObject p = user.getAsJsonObject("Profile");
        String n = (str(p, "FirstName") + " " + str(p, "LastName")).trim();
        return n.isEmpty() ? str(user, "UserName") : n;
    }
}
