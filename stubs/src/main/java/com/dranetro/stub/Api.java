/*
 * Stand-in for the backend's JSON web service ("vosapi"): configuration, authentication, quick
 * registration, job search and counts, previous searches, favorites, recently viewed, job detail,
 * post monitoring, smart searches, employer info and post list, offices, mobile apply, resumes,
 * cover letters, the state application (SOSA), messages, lookups, weekly-certification figures,
 * feedback and scan cards. Paths, verbs, headers and JSON keys follow the app's request builders
 * (VosRequestFactory) and parsers. Business errors are 200 with JSON; an unknown session is 401.
 */
package com.dranetro.stub;

import com.dranetro.stub.StubServer.Req;
import com.dranetro.stub.StubServer.Resp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dranetro.stub.Store.bool;
import static com.dranetro.stub.Store.num;
import static com.dranetro.stub.Store.str;

final class Api {

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter SINCE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private final Store store;

    Api(Store store) { this.store = store; }

    Resp handle(Req r) {
        String[] s = segs(r.lower), o = segs(r.path);
        if (s.length == 0) return ok(msg(""));                     // certificate check connects to the root
        synchronized (store) {
            switch (s[0]) {
                case "configuration": return configuration(r);
                case "authentication": return "DELETE".equals(r.method) ? logout(r) : login(r);
                case "registration":
                    if (s.length > 1 && "quick".equals(s[1])) return "POST".equals(r.method) && !r.body.isBlank() ? register(r) : ok(store.regForm);
                    break;
                case "jobs": return jobs(r, s, o);
                case "job":
                    if (s.length == 5 && "sosa-details".equals(s[3])) return sosaDetails(r, o[1], o[4]);
                    break;
                case "application":
                    if (s.length > 1 && "sosa-header".equals(s[1])) return sosaHeader(r);
                    if (s.length > 1 && "sosa-details".equals(s[1])) return sosaSave(r);
                    break;
                case "employer":
                    if (s.length > 1 && "post-list".equals(s[1])) return postList(r);
                    break;
                case "offices": return offices(r, s, o);
                case "individual": return individual(r, s, o);
                case "communications":
                    if (s.length > 1 && "cover-letters".equals(s[1])) return coverLetters(r);
                    if (s.length > 1 && "messages".equals(s[1])) return messages(r, s, o);
                    break;
                case "data":
                    if (s.length > 1 && "cipcode-list".equals(s[1])) return cipCodes(r);
                    if (s.length > 1 && "leavereasons".equals(s[1])) return ok(store.lookups.get("LeaveReasons"));
                    break;
                case "feedback": return feedback(r);
                case "scancard":
                    if (s.length > 1 && "add".equals(s[1])) return scanCard(r);
                    if (s.length > 1 && "terminals".equals(s[1])) return ok(store.lookups.get("Terminals"));
                    break;
                default:
                    break;
            }
        }
        throw new HttpError(404);
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    private static String[] segs(String path) {
        List<String> out = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) out.add(p);
        return out.toArray(new String[0]);
    }

    private static Resp ok(JsonElement e) { return Resp.json(GSON.toJson(e)); }

    private static JsonObject msg(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.addProperty("AppMaintenance", false);
        return o;
    }

    private static JsonObject error(int id, String message) {
        JsonObject o = msg(message);
        o.addProperty("ErrorID", id);
        o.addProperty("ErrorMessage", message);
        return o;
    }

    private static JsonArray strings(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    /** The request body as JSON; hand-built bodies with an empty value ("k":,) are repaired. */
    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (Exception e) {
            try {
                // The app writes empty values ("Key":,) and a trailing comma before the closing brace (ApplicationJson).
                return JsonParser.parseString(body.replaceAll(":\\s*(?=[,}\\]])", ":null").replaceAll(",\\s*(?=[}\\]])", ""));
            } catch (Exception e2) {
                throw new HttpError(400);
            }
        }
    }

    private static JsonObject body(Req r) {
        if (r.body == null || r.body.isBlank()) return new JsonObject();
        JsonElement e = parse(r.body);
        if (!e.isJsonObject()) throw new HttpError(400);
        return e.getAsJsonObject();
    }

    /** The caller's session: none without an Authorization header, 401 for an unknown sid. */
    private Store.Session session(Req r) {
        String sid = r.header("Authorization");
        if (sid.isEmpty()) return null;
        Store.Session s = store.session(sid);
        if (s == null) throw new HttpError(401);
        return s;
    }

    private JsonObject userOrNull(Req r) {
        Store.Session s = session(r);
        return (s == null) ? null : s.user;
    }

    /** A signed-in user; guests are refused with 403. */
    private JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new HttpError(403);
        return u;
    }

    private static JsonObject profile(JsonObject u) { return u.getAsJsonObject("Profile"); }

    private double[] location(Req r) {
        String loc = r.header("Location");
        String[] p = loc.split(",");
        try {
            return (p.length == 2) ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // configuration, sign in, registration

    private Resp configuration(Req r) {
        JsonObject b = body(r);
        if (b.has("UserName") || b.has("Password")) return login(r);   // pin mismatch sends login here
        JsonObject c = store.config.deepCopy();
        c.addProperty("PRIVACYPOLICY", str(c, "PRIVACYPOLICY").replace("{host}", r.host));
        c.addProperty("Message", "");
        c.addProperty("AppMaintenance", false);
        return ok(c);
    }

    private Resp login(Req r) {
        JsonObject b = body(r);
        String name = str(b, "UserName").trim(), pwd = str(b, "Password");
        JsonObject out = new JsonObject();
        JsonObject user = null;
        String failure = null;
        // single sign-on: the portal's SID cookie arrives as Authorization with a criteria header (and placeholder credentials)
        Store.Session sso = r.header("Authorization").isEmpty() || r.header("criteria").isEmpty() ? null : store.session(r.header("Authorization"));
        if (sso != null) {
            user = sso.user;
        } else if (!name.isEmpty() || !pwd.isEmpty()) { // both empty: a guest
            user = store.user(name);
            if (user == null) failure = "Login not found.";
            else if (pwd.isEmpty()) failure = "Your password is not valid.";
            else if (!str(user, "Password").equals(pwd)) failure = "Password does not match.";
            else if (bool(user, "Locked")) failure = "Locked out user. Please call the help desk.";
            else if (bool(user, "PasswordExpired")) failure = "Password expired. Please reset your password.";
            if (failure != null) user = null;
        }
        if (failure != null) {
            out.addProperty("Status", false);
            out.add("Messages", strings(failure));
            out.addProperty("Sid", "");
        } else {
            Store.Session s = store.openSession(user);
            // the sign-in's own note (e.g. "MobileRegistration <date> Splash screen") is kept with the login
            if (user != null) { JsonArray act = user.getAsJsonArray("Activity"); act.get(act.size() - 1).getAsJsonObject().addProperty("Detail", str(b, "DebugData")); }
            out.addProperty("Status", true);
            out.add("Messages", new JsonArray());
            out.addProperty("Sid", s.sid);
            out.addProperty("UserType", (user == null) ? "c" : str(user, "UserType"));
            out.addProperty("ScanCardId", (user == null) ? "" : str(user, "ScanCardId"));
            out.addProperty("Guid", (user == null) ? "" : str(user, "Guid"));
        }
        out.addProperty("DumpUser", false);
        out.addProperty("SignInNoticeText", "");
        out.addProperty("Message", "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    private Resp logout(Req r) {
        String sid = r.header("Authorization");
        if (!sid.isEmpty() && store.session(sid) == null) throw new HttpError(401);
        store.closeSession(sid);
        return ok(msg("Signed out"));
    }

    private Resp register(Req r) { return ok(register(body(r))); }

    /** Checks a filled quick-registration form against the form's rules and creates the user. */
    JsonObject register(JsonObject b) {
        JsonObject form = store.regForm;
        List<String> errors = new ArrayList<>();
        JsonObject rules = form.getAsJsonObject("Login_QuickReg");
        JsonObject login = b.has("Login_QuickReg") && b.get("Login_QuickReg").isJsonObject() ? b.getAsJsonObject("Login_QuickReg") : new JsonObject();
        String name = str(login, "UsrNm").trim(), pwd = str(login, "Pwd");
        int minU = num(rules, "MinUsernameLength", 1), maxU = num(rules, "MaxUsernameLength", 50);
        int minP = num(rules, "MinPasswordLength", 1), maxP = num(rules, "MaxPasswordLength", 50);
        if (name.length() < minU || name.length() > maxU) errors.add("User name must be " + minU + " to " + maxU + " characters long.");
        else if (!str(rules, "UsernamePattern").isEmpty() && !name.matches(str(rules, "UsernamePattern"))) errors.add("User name has characters that are not allowed.");
        else if (store.user(name) != null) errors.add("The user name " + name + " is already taken.");
        if (pwd.length() < minP || pwd.length() > maxP) errors.add("Password must be " + minP + " to " + maxP + " characters long.");
        else if (!str(rules, "PasswordPattern").isEmpty() && !pwd.matches(str(rules, "PasswordPattern"))) errors.add("Password has characters that are not allowed.");
        if (bool(rules, "PasswordMixedCaseWithNumber") && !(pwd.matches(".*[a-z].*") && pwd.matches(".*[A-Z].*") && pwd.matches(".*[0-9].*")))
            errors.add("Password must mix upper and lower case letters and a number.");
        if (!bool(rules, "PasswordCanMatchUserName") && !pwd.isEmpty() && pwd.equalsIgnoreCase(name)) errors.add("Password cannot match the user name.");
        for (String section : form.keySet()) {
            if (!section.endsWith("_QuickReg") || "Login_QuickReg".equals(section)) continue;
            if (!bool(form, section.replace("_QuickReg", "_IsDisplayed"))) continue;
            JsonObject sr = form.getAsJsonObject(section);
            JsonObject sv = b.has(section) && b.get(section).isJsonObject() ? b.getAsJsonObject(section) : new JsonObject();
            for (String k : sr.keySet()) {
                String field = k.replace("_IsRequired", "");
                if (k.endsWith("_IsRequired") && bool(sr, k) && sr.has(field) && str(sv, field).trim().isEmpty()) errors.add(field + " is required.");
            }
        }
        String email = str(b.getAsJsonObject("Email_QuickReg"), "EmailPrimary").trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("EmailPrimary is not a valid e-mail address.");
        JsonObject out = msg("");
        if (!errors.isEmpty()) {
            out.add("Result", new JsonArray());
            out.add("Errors", strings(errors.toArray(new String[0])));
            out.addProperty("IndGuid", "");
            return out;
        }
        JsonObject u = new JsonObject();
        u.addProperty("UserName", name);
        u.addProperty("Password", pwd);
        u.addProperty("UserType", "c");
        u.addProperty("Guid", UUID.randomUUID().toString().toUpperCase(Locale.US));
        u.addProperty("ScanCardId", "");
        JsonObject p = new JsonObject();
        JsonObject nameSec = b.has("Name_QuickReg") ? b.getAsJsonObject("Name_QuickReg") : new JsonObject();
        JsonObject phone = b.has("PhoneNumber_QuickReg") ? b.getAsJsonObject("PhoneNumber_QuickReg") : new JsonObject();
        JsonObject addr = b.has("ResidentialAddress_QuickReg") ? b.getAsJsonObject("ResidentialAddress_QuickReg") : new JsonObject();
        for (String k : new String[]{"FirstName", "Middle", "LastName"}) p.addProperty(k, str(nameSec, k));
        p.addProperty("Email", email);
        p.addProperty("PrimePhone", str(phone, "PrimePhone"));
        for (String k : new String[]{"Address1", "Address2", "City", "State", "Zip", "County", "Country"}) p.addProperty(k, str(addr, k));
        u.add("Profile", p);
        for (String list : new String[]{"Favorites", "Recent", "Resumes", "CoverLetters", "Messages", "Applications", "Searches", "Sosa", "Activity", "Templates"}) u.add(list, new JsonArray());
        store.users.put(name.toLowerCase(Locale.US), u);
        out.add("Result", strings("Registration complete. You can sign in as " + name + "."));
        out.add("Errors", new JsonArray());
        out.addProperty("IndGuid", str(u, "Guid"));
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // jobs

    private Resp jobs(Req r, String[] s, String[] o) {
        if (s.length == 1) return ok(search(r, body(r), userOrNull(r), true));
        switch (s[1]) {
            case "since-last-search": return sinceLastSearch(r);
            case "previous-searches": {
                JsonObject u = userOrNull(r);
                return ok((u == null) ? new JsonArray() : u.getAsJsonArray("Searches"));
            }
            case "favorites":
            case "recent-jobs": return userJobs(r, s, o);
            case "post-monitoring": return postMonitoring(r);
            case "verify-ind": return verifyInd(r);
            case "match-search":
            case "crowd-search":
            case "ladder-search": return smartSearch(r, s[1]);
            case "geo-input":
            case "salary-input": return systemInput(r, s[1]);
            default: break;
        }
        if (s.length == 3 && "GET".equals(r.method) || s.length == 3 && "POST".equals(r.method) && r.body.isBlank()) return jobDetail(r, o[1], o[2]);
        if (s.length == 4 && "employer".equals(s[3])) return employerInfo(r, o[2]);
        if (s.length == 4 && "application".equals(s[3])) {
            if ("PUT".equals(r.method)) return markApplied(r, o[1], o[2]);
            if ("POST".equals(r.method)) return submitApplication(r, o[2]);
            return applicationDetail(r, o[2]);
        }
        throw new HttpError(404);
    }

    private static final class Hit {
        final JsonObject job;
        double miles = -1;
        int rank;
        int score;

        Hit(JsonObject job) { this.job = job; }
    }

    private static String digits(String s) { return s.replaceAll("[^0-9]", ""); }

    /** The jobs matching one search body (keywords, area and radius, dates, codes, salary, type). */
    private List<Hit> match(JsonObject q, double[] here, JsonObject user) {
        String kw = str(q, "Keywords").trim().toLowerCase(Locale.US);
        String mode = str(q, "AndOrExact").trim().toUpperCase(Locale.US);
        String fields = str(q, "SearchFields").trim().toUpperCase(Locale.US);
        if (fields.isEmpty()) fields = "TD";
        List<String> terms = new ArrayList<>();
        for (String t : kw.split("[\\s,]+")) if (!t.isEmpty()) terms.add(t);
        int area = num(q, "SearchArea", 0), radius = num(q, "Radius", 5);
        if (radius <= 0) radius = 5;
        String state = str(q, "State").trim(), city = str(q, "City").trim(), county = str(q, "County").trim(), zip = str(q, "Zip").trim();
        double[] centre = null;
        if (area == 2 && !city.isEmpty()) centre = store.cityPoint(city, state);
        if (area == 3) centre = zip.isEmpty() ? here : store.zipPoint(zip);
        LocalDateTime since = Store.date(str(q, "SinceDate"));
        List<String> onets = new ArrayList<>(), socs = new ArrayList<>();
        for (String c : str(q, "OnetCodeList").split(",")) if (!digits(c).isEmpty()) onets.add(digits(c));
        for (String c : str(q, "SOCGroupList").split(",")) if (digits(c).length() >= 2) socs.add(digits(c).substring(0, 2));
        int salary = num(q, "SalaryRange", 0), jobType = num(q, "JobType", 0), jobTime = num(q, "JobTime", 0), resumeId = num(q, "ResumeId", 0);
        List<String> occs = new ArrayList<>();
        JsonObject resume = (user != null && resumeId > 0) ? Store.findById(user.getAsJsonArray("Resumes"), "ResumeId", resumeId) : null;
        if (resume != null) {
            for (JsonElement e : section(resume, "employer-history")) if (!digits(str(e.getAsJsonObject(), "OccCode")).isEmpty()) occs.add(digits(str(e.getAsJsonObject(), "OccCode")));
        }
        List<Hit> hits = new ArrayList<>();
        for (JsonObject job : store.jobs) {
            if (!Store.open(job)) continue;
            Hit h = new Hit(job);
            if (!terms.isEmpty()) {
                StringBuilder text = new StringBuilder();
                if (fields.contains("T")) text.append(' ').append(str(job, "JobTitle"));
                if (fields.contains("D")) text.append(' ').append(str(job, "JobDescription"));
                if (fields.contains("E") && !"Suppressed".equalsIgnoreCase(str(job, "Employer"))) text.append(' ').append(str(job, "Employer"));
                String t = text.toString().toLowerCase(Locale.US);
                if ("E".equals(mode)) {
                    if (!t.contains(kw)) continue;
                    h.rank = 1;
                } else {
                    for (String term : terms) if (t.contains(term)) h.rank++;
                    if (h.rank == 0 || "A".equals(mode) && h.rank < terms.size()) continue;
                }
            }
            if (area == 1 && !state.isEmpty() && !str(job, "State").equalsIgnoreCase(state)) continue;
            if (area == 2 && centre == null && !city.isEmpty() && !str(job, "City").equalsIgnoreCase(city)) continue;
            if (area == 3 && centre == null && !zip.isEmpty() && !str(job, "Zip").startsWith(zip)) continue;
            if (area == 4 && !county.isEmpty() && !(str(job, "_County").equalsIgnoreCase(county) && (state.isEmpty() || str(job, "State").equalsIgnoreCase(state)))) continue;
            double[] at = Store.point(job);
            if (centre != null && at != null) h.miles = Store.miles(centre, at);
            if ((area == 2 || area == 3) && centre != null && (at == null || h.miles > radius)) continue;
            if (since != null && !Store.date(str(job, "PostDate")).isAfter(since)) continue;
            String onet = digits(str(job, "OnetCode"));
            if (!onets.isEmpty() && onets.stream().noneMatch(onet::startsWith)) continue;
            if (!socs.isEmpty() && (onet.length() < 2 || !socs.contains(onet.substring(0, 2)))) continue;
            if (salary > 0 && Math.max(Store.yearly(job, "MaximumSalary"), Store.yearly(job, "MinimumSalary")) < salary * 5000.0) continue;
            if (bool(q, "VeteranJobsOnly") && !bool(job, "VeteranPreference")) continue;
            if (jobType > 0 && num(job, "JobTypeCode", 0) != jobType) continue;
            if (jobTime > 0 && num(job, "FullOrPartTime", 0) != jobTime) continue;
            if (resume != null) {
                for (String occ : occs) {
                    if (onet.length() >= 6 && occ.length() >= 6 && onet.substring(0, 6).equals(occ.substring(0, 6))) h.score = Math.max(h.score, 100);
                    else if (onet.length() >= 2 && occ.startsWith(onet.substring(0, 2))) h.score = Math.max(h.score, 50);
                }
                if (h.score == 0) continue;
            }
            hits.add(h);
        }
        Comparator<Hit> order;
        if (resume != null) order = Comparator.comparingInt((Hit h) -> -h.score);
        else if (centre != null) order = Comparator.comparingDouble((Hit h) -> h.miles);
        else order = Comparator.comparing((Hit h) -> str(h.job, "PostDate")).reversed();
        hits.sort(order.thenComparingInt(h -> -h.rank));
        int cap = bool(q, "Limited") ? 100 : 500;
        return hits.size() > cap ? hits.subList(0, cap) : hits;
    }

    private JsonArray search(Req r, JsonObject q, JsonObject user, boolean record) {
        JsonArray out = new JsonArray();
        for (Hit h : match(q, location(r), user)) {
            JsonObject head = header(h.job, user);
            head.addProperty("KeywordRank", h.rank);
            head.addProperty("JobScore", h.score);
            out.add(head);
        }
        if (record && user != null && !"LaunchSearch".equalsIgnoreCase(str(q, "DebugData"))) {
            rememberSearch(user, q);
            store.logActivity(user, "search", str(q, "Keywords"));
        }
        return out;
    }

    private void rememberSearch(JsonObject user, JsonObject q) {
        JsonObject saved = new JsonObject();
        for (String k : new String[]{"State", "County", "City", "Zip", "Keywords", "AndOrExact", "SearchFields"}) saved.addProperty(k, str(q, k));
        saved.addProperty("SocGroupList", str(q, "SOCGroupList"));
        saved.addProperty("OnetCodeList", str(q, "OnetCodeList"));
        saved.addProperty("MocCode", str(q, "MocCode"));
        saved.addProperty("SalaryRange", str(q, "SalaryRange"));
        saved.addProperty("JobTime", str(q, "JobTime"));
        saved.addProperty("Radius", num(q, "Radius", 5));
        saved.addProperty("SearchArea", num(q, "SearchArea", 1));
        saved.addProperty("JobType", num(q, "JobType", 0));
        saved.addProperty("ResumeId", num(q, "ResumeId", 0));
        saved.addProperty("VeteranJobsOnly", bool(q, "VeteranJobsOnly"));
        saved.addProperty("Limited", bool(q, "Limited"));
        String key = GSON.toJson(saved);
        saved.addProperty("SinceDate", OffsetDateTime.now().format(SINCE));
        saved.addProperty("DebugData", str(q, "DebugData"));
        saved.addProperty("AppName", str(q, "AppName"));
        JsonArray list = user.getAsJsonArray("Searches");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject old = list.get(i).getAsJsonObject().deepCopy();
            for (String k : new String[]{"SinceDate", "DebugData", "AppName"}) old.remove(k);
            if (GSON.toJson(old).equals(key)) list.remove(i);
        }
        list.add(saved);
        while (list.size() > 10) list.remove(0);
    }

    private Resp sinceLastSearch(Req r) {
        JsonElement e = parse(r.body.isBlank() ? "[]" : r.body);
        JsonArray list = e.isJsonArray() ? e.getAsJsonArray() : strings();
        if (e.isJsonObject()) list.add(e);
        JsonObject user = userOrNull(r);
        JsonArray counts = new JsonArray();
        for (JsonElement q : list) {
            JsonObject body = q.getAsJsonObject().deepCopy();
            if (Store.date(str(body, "SinceDate")) == null) body.addProperty("SinceDate", Store.STAMP.format(LocalDate.now().minusDays(1).atStartOfDay()));
            counts.add(match(body, location(r), user).size());
        }
        return ok(counts);
    }

    /** A job as the app's header parser reads it, with this user's applied date. */
    private JsonObject header(JsonObject job, JsonObject user) {
        JsonObject h = new JsonObject();
        for (String k : job.keySet()) if (!k.startsWith("_")) h.add(k, job.get(k).deepCopy());
        JsonObject app = (user == null) ? null : application(user, str(job, "Id"), -1);
        h.addProperty("AppliedDate", (app == null) ? "" : str(app, "Date"));
        return h;
    }

    private static JsonObject application(JsonObject user, String jobId, int option) {
        for (JsonElement e : user.getAsJsonArray("Applications")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "JobId").equals(jobId) && (option < 0 || num(a, "ApplyOptionID", -2) == option)) return a;
        }
        return null;
    }

    private Resp userJobs(Req r, String[] s, String[] o) {
        boolean favorites = "favorites".equals(s[1]);
        if (s.length == 2) {
            JsonObject u = userOrNull(r);
            JsonArray out = new JsonArray();
            if (u == null) return ok(out);
            if (favorites) {
                for (JsonElement e : u.getAsJsonArray("Favorites")) {
                    JsonObject job = store.job(str(e.getAsJsonObject(), "Source"), str(e.getAsJsonObject(), "Id"));
                    if (job != null) out.add(header(job, u));
                }
            } else {
                JsonArray recent = u.getAsJsonArray("Recent");
                for (int i = recent.size() - 1; i >= 0; i--) {
                    String[] key = recent.get(i).getAsString().split("/");
                    JsonObject job = store.job(key[0], key[1]);
                    if (job != null) out.add(header(job, u));
                }
            }
            return ok(out);
        }
        if (s.length != 4) throw new HttpError(404);
        JsonObject u = user(r);
        String source = o[2], id = o[3];
        if ("DELETE".equals(r.method)) {
            if (favorites) {
                JsonArray fav = u.getAsJsonArray("Favorites");
                for (int i = fav.size() - 1; i >= 0; i--) if (str(fav.get(i).getAsJsonObject(), "Id").equals(id)) fav.remove(i);
            } else {
                u.getAsJsonArray("Recent").remove(new com.google.gson.JsonPrimitive(source.toLowerCase(Locale.US) + "/" + id));
            }
            return ok(msg("Removed"));
        }
        if (!favorites) throw new HttpError(405);
        JsonObject job = store.job(source, id);
        if (job == null) throw new HttpError(404);
        JsonArray fav = u.getAsJsonArray("Favorites");
        for (JsonElement e : fav) if (str(e.getAsJsonObject(), "Id").equals(id)) return ok(msg("Already saved"));
        JsonObject f = new JsonObject();
        f.addProperty("Source", str(job, "Source"));
        f.addProperty("Id", id);
        f.addProperty("Added", Store.now());
        f.add("Snapshot", snapshot(job));
        fav.add(f);
        return ok(msg("Saved"));
    }

    private static final String[][] MONITORED = {{"JobTitle", "ModJobtitle"}, {"Employer", "ModEmployer"}, {"City", "ModCity"},
            {"State", "ModState"}, {"Zip", "ModZip"}, {"MinimumSalary", "ModMinSalary"}, {"MaximumSalary", "ModMaxSalary"},
            {"Positions", "ModNoOfPositions"}, {"Status", "ModStatus"}};

    private static JsonObject snapshot(JsonObject job) {
        JsonObject s = new JsonObject();
        for (String[] m : MONITORED) s.addProperty(m[0], str(job, m[0]));
        return s;
    }

    private Resp jobDetail(Req r, String source, String id) {
        JsonObject u = userOrNull(r);
        JsonObject job = store.job(source, id);
        if (job == null) return Resp.status(200);   // no such posting: an empty detail (the app offers to remove the job from its lists)
        if (u != null) {
            JsonArray recent = u.getAsJsonArray("Recent");
            com.google.gson.JsonPrimitive key = new com.google.gson.JsonPrimitive(str(job, "Source").toLowerCase(Locale.US) + "/" + id);
            recent.remove(key);
            recent.add(key);
            while (recent.size() > 20) recent.remove(0);
            store.logActivity(u, "view", id);
        }
        JsonObject h = header(job, u);
        h.addProperty("Message", "");
        h.addProperty("AppMaintenance", false);
        return ok(h);
    }

    private Resp postMonitoring(Req r) {
        JsonObject u = userOrNull(r);
        JsonArray out = new JsonArray();
        if (u == null) return ok(out);
        for (JsonElement e : u.getAsJsonArray("Favorites")) {
            JsonObject f = e.getAsJsonObject(), snap = f.getAsJsonObject("Snapshot");
            JsonObject job = store.job(str(f, "Source"), str(f, "Id"));
            JsonObject p = new JsonObject();
            p.addProperty("Id", str(f, "Id"));
            p.addProperty("Source", str(f, "Source"));
            p.addProperty("JobTitle", (job != null) ? str(job, "JobTitle") : str(snap, "JobTitle"));
            boolean changed = false;
            for (String[] m : MONITORED) {
                boolean mod = job != null && !str(job, m[0]).equals(str(snap, m[0]));
                p.addProperty(m[1], mod);
                changed |= mod;
            }
            if (job == null || !Store.open(job)) {
                p.addProperty("PostStatus", 1);
                p.addProperty("PostStatusDesc", "Removed");
            } else if (changed) {
                p.addProperty("PostStatus", 2);
                p.addProperty("PostStatusDesc", "Modified");
            } else {
                continue;
            }
            out.add(p);
        }
        return ok(out);
    }

    private Resp verifyInd(Req r) {
        JsonObject u = userOrNull(r);
        JsonObject p = (u == null) ? new JsonObject() : profile(u);
        boolean history = false;
        if (u != null) for (JsonElement e : u.getAsJsonArray("Resumes")) history |= section(e.getAsJsonObject(), "employer-history").size() > 0;
        JsonObject out = msg("");
        out.addProperty("HasEduLevel", !str(p, "EduLevel").isEmpty());
        out.addProperty("HasGeoCode", store.zipPoint(str(p, "Zip")) != null);
        out.addProperty("HasIndEmployerHistory", history);
        out.addProperty("HasJobLooking", !str(p, "JobLooking").isEmpty());
        out.addProperty("HasOnetCode", !str(p, "OccCode").isEmpty());
        out.addProperty("HasSalaryRange", num(p, "SalaryRange", 0) > 0);
        out.addProperty("HasZip", !str(p, "Zip").isEmpty());
        return ok(out);
    }

    /** Match (profile occupation near the profile zip), crowd (most saved) and ladder (better pay, same group). */
    private Resp smartSearch(Req r, String kind) {
        JsonObject u = userOrNull(r);
        JsonArray out = new JsonArray();
        if (u == null) return ok(out);
        JsonObject p = profile(u);
        String occ = digits(str(p, "OccCode"));
        double[] home = store.zipPoint(str(p, "Zip"));
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject job : store.jobs) {
            if (!Store.open(job)) continue;
            String onet = digits(str(job, "OnetCode"));
            if ("crowd-search".equals(kind) && saves(job) > 0) picked.add(job);
            if ("match-search".equals(kind) && occ.length() >= 2 && onet.startsWith(occ.substring(0, 2))) picked.add(job);
            if ("ladder-search".equals(kind) && occ.length() >= 2 && onet.startsWith(occ.substring(0, 2))
                    && Store.yearly(job, "MinimumSalary") > num(p, "SalaryRange", 0) * 5000.0) picked.add(job);
        }
        if ("crowd-search".equals(kind)) picked.sort(Comparator.comparingInt(j -> -saves(j)));
        if ("ladder-search".equals(kind)) picked.sort(Comparator.comparingDouble(j -> -Store.yearly(j, "MinimumSalary")));
        if ("match-search".equals(kind) && home != null) picked.sort(Comparator.comparingDouble(j -> Store.point(j) == null ? 1e9 : Store.miles(home, Store.point(j))));
        for (JsonObject job : picked) out.add(header(job, u));
        return ok(out);
    }

    private int saves(JsonObject job) {
        int n = 0;
        for (JsonObject u : store.users.values()) for (JsonElement f : u.getAsJsonArray("Favorites")) if (str(f.getAsJsonObject(), "Id").equals(str(job, "Id"))) n++;
        return n;
    }

    private Resp systemInput(Req r, String kind) {
        JsonObject u = user(r);
        JsonObject b = body(r);
        if ("geo-input".equals(kind)) {
            String zip = digits(str(b, "ZipCode"));
            if (zip.length() < 5) return ok(error(1, "Enter a 5-digit zip code."));
            profile(u).addProperty("Zip", zip.substring(0, 5));
        } else {
            String range = str(b, "SalaryRange").trim();
            if (range.isEmpty()) return ok(error(1, "Choose a salary range."));
            profile(u).addProperty("SalaryRange", range);
        }
        return ok(msg("Saved"));
    }

    private Resp employerInfo(Req r, String jobId) {
        JsonObject u = userOrNull(r);
        JsonObject job = store.job(null, jobId);
        JsonObject emp = (job == null) ? null : store.employer(str(job, "_EmployerId"));
        if (emp == null || "Suppressed".equalsIgnoreCase(str(emp, "Company"))) {
            JsonObject out = msg("Employer information is not available for this job.");
            out.add("EmpJobList", new JsonArray());
            return ok(out);
        }
        JsonObject out = emp.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject j : store.jobs) if (Store.open(j) && str(j, "_EmployerId").equals(str(emp, "EmpID"))) list.add(header(j, u));
        out.add("EmpJobList", list);
        out.addProperty("Message", "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    private Resp postList(Req r) {
        JsonObject u = user(r);
        JsonObject out = msg("");
        JsonArray list = new JsonArray();
        if (!"e".equalsIgnoreCase(str(u, "UserType"))) out.addProperty("Message", "Only employer accounts have job postings.");
        else for (JsonObject j : store.jobs) if (str(j, "_EmployerId").equalsIgnoreCase(str(u, "EmployerId"))) {
            // The app's post list reads a post's online/offline state from its "Company" value.
            JsonObject p = new JsonObject();
            p.addProperty("PostId", Integer.parseInt(str(j, "Id")));
            p.addProperty("Title", str(j, "JobTitle"));
            p.addProperty("Location", str(j, "City") + ", " + str(j, "State"));
            p.addProperty("Company", "Open".equalsIgnoreCase(str(j, "Status")) ? "online" : "offline");
            p.addProperty("Salary", str(j, "MinimumSalary") + " - " + str(j, "MaximumSalary") + " " + str(j, "SalaryUnitDescription"));
            list.add(p);
        }
        out.add("PostList", list);
        out.addProperty("Count", list.size());
        out.addProperty("PageCount", 1);
        out.addProperty("Total", list.size());
        return ok(out);
    }

    // ------------------------------------------------------------------------------------------
    // offices

    private Resp offices(Req r, String[] s, String[] o) {
        if (s.length == 1) return ok(GSON.toJsonTree(store.offices));
        if (s.length == 3 && "nearest".equals(s[1])) {
            String key = o[2];
            for (JsonObject off : store.offices) if (str(off, "OnestopId").equals(key)) return ok(off);
            double[] at = store.zipPoint(key);
            if (at == null) at = location(r);
            if (at == null) {
                JsonObject u = userOrNull(r);
                if (u != null) at = store.zipPoint(str(profile(u), "Zip"));
            }
            JsonObject best = nearestOffice(at);
            return ok(best == null ? msg("No office found.") : best);
        }
        throw new HttpError(404);
    }

    private JsonObject nearestOffice(double[] at) {
        JsonObject best = null;
        double bestMiles = Double.MAX_VALUE;
        for (JsonObject off : store.offices) {
            if (bool(off, "inactive") || Store.point(off) == null) continue;
            double d = (at == null) ? 0 : Store.miles(at, Store.point(off));
            if (d < bestMiles) {
                best = off;
                bestMiles = d;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------------------------------
    // mobile apply

    private static JsonObject address(String name, String a1, String a2, String city, String state, String zip, String phone) {
        JsonObject a = new JsonObject();
        a.addProperty("Name", name);
        a.addProperty("Address1", a1);
        a.addProperty("Address2", a2);
        a.addProperty("City", city);
        a.addProperty("State", state);
        a.addProperty("Zip", zip);
        a.addProperty("Phone", phone);
        return a;
    }

    private Resp applicationDetail(Req r, String jobId) {
        JsonObject u = userOrNull(r);
        JsonObject job = store.job(null, jobId);
        JsonObject out = msg("");
        if (job == null) {
            out.addProperty("ID", 0);
            out.addProperty("CanApply", false);
            out.addProperty("CantApplyReason", "This job posting is no longer available.");
            return ok(out);
        }
        JsonObject emp = store.employer(str(job, "_EmployerId"));
        String reason = !Store.open(job) ? "This job posting is closed."
                : (u == null) ? "Please sign in to apply for this job."
                : !"c".equalsIgnoreCase(str(u, "UserType")) ? "Only job seeker accounts can apply." : "";
        out.addProperty("ID", num(job, "Id", 0));
        out.addProperty("Suppressed", "Suppressed".equalsIgnoreCase(str(job, "Employer")));
        out.addProperty("CanApply", reason.isEmpty());
        out.addProperty("CantApplyReason", reason);
        out.addProperty("JobTitle", str(job, "JobTitle"));
        out.addProperty("ApplyUrl", str(job, "ApplyUrl"));
        out.addProperty("ApplyPhoneNumber", (emp == null) ? "" : str(emp, "PhoneNumber"));
        out.addProperty("ApplyFaxNumber", "");
        out.addProperty("ApplyEmailAddress", str(job, "ContactEmail"));
        if (emp != null && !"Suppressed".equalsIgnoreCase(str(emp, "Company"))) {
            JsonObject ea = address(str(emp, "Company"), str(emp, "MailAddress1"), str(emp, "MailAddress2"), str(emp, "MailCity"), str(emp, "MailState"), str(emp, "MailZip"), str(emp, "PhoneNumber"));
            out.add("EmployerAddress", ea);
            out.add("ApplyInPersonAddress", ea.deepCopy());
        }
        JsonObject off = nearestOffice(Store.point(job));
        if (off != null) out.add("OneStopAddress", address(str(off, "OfficeName"), str(off, "Address1"), str(off, "Address2"), str(off, "City"), str(off, "State"), str(off, "Zip"), str(off, "Phone")));
        JsonArray options = new JsonArray();
        for (JsonElement id : job.getAsJsonArray("_ApplyOptions")) {
            for (JsonElement def : store.lookups.getAsJsonArray("ApplyOptions")) {
                if (num(def.getAsJsonObject(), "ID", -1) != id.getAsInt()) continue;
                JsonObject opt = def.getAsJsonObject().deepCopy();
                JsonObject app = (u == null) ? null : application(u, str(job, "Id"), id.getAsInt());
                opt.addProperty("AlreadyApplied", app != null);
                opt.addProperty("AppliedDate", (app == null) ? "" : str(app, "Date"));
                options.add(opt);
            }
        }
        out.add("AllowedApplyOptions", options);
        JsonArray questions = job.getAsJsonArray("_Questions");
        out.addProperty("QuestionIntro", questions.size() > 0 ? "Please answer the employer's questions." : "");
        out.add("QuestionSet", questions.deepCopy());
        JsonObject req = new JsonObject();
        req.addProperty("MinimumAge", str(job, "MinimumAge"));
        req.addProperty("TestRequired", str(job, "MinimumAgeReason"));
        req.addProperty("TestDescription", str(job, "TestingDescription"));
        req.addProperty("HiringRequirements", str(job, "Hiring"));
        req.addProperty("MinimumEducation", str(job, "EducationDescription"));
        req.addProperty("MinimumExperience", str(job, "MonthsOfExperience"));
        req.addProperty("DriversLicense", str(job, "DriversLicenseRequired"));
        req.addProperty("Skills", str(job, "SkillsDescription"));
        out.add("Requirements", req);
        out.addProperty("AdditionalInformation", str(job, "AdditionalInfo"));
        out.addProperty("UserEmail", (u == null) ? "" : str(profile(u), "Email"));
        out.addProperty("MustBeUSCitizenMessage", "");
        return ok(out);
    }

    private Resp submitApplication(Req r, String jobId) {
        JsonObject u = userOrNull(r);
        if (u == null) return ok(error(1, "Please sign in to apply for this job."));
        JsonObject b = body(r);
        JsonObject job = store.job(null, jobId);
        if (job == null || !Store.open(job)) return ok(error(2, "This job posting is closed."));
        int option = num(b, "ApplyOptionID", -1), resumeId = num(b, "ResumeID", 0), letterId = num(b, "CoverLetterID", 0);
        boolean allowed = false;
        for (JsonElement id : job.getAsJsonArray("_ApplyOptions")) allowed |= id.getAsInt() == option;
        if (!allowed) return ok(error(3, "That way of applying is not offered for this job."));
        if (application(u, jobId, option) != null) return ok(error(4, "You have already applied for this job."));
        if (option == 14) {
            if (Store.findById(u.getAsJsonArray("Sosa"), "StateApplicationId", resumeId) == null) return ok(error(5, "Please save your state application first."));
        } else if (Store.findById(u.getAsJsonArray("Resumes"), "ResumeId", resumeId) == null) {
            return ok(error(5, "Please choose one of your resumes."));
        }
        if (letterId > 0 && Store.findById(u.getAsJsonArray("CoverLetters"), "ID", letterId) == null) return ok(error(6, "That cover letter was not found."));
        JsonArray answers = b.has("Answers") && b.get("Answers").isJsonArray() ? b.getAsJsonArray("Answers") : new JsonArray();
        for (JsonElement qe : job.getAsJsonArray("_Questions")) {
            JsonObject q = qe.getAsJsonObject();
            if (!bool(q, "QuestionRequired")) continue;
            boolean answered = false;
            for (JsonElement ae : answers) {
                JsonObject a = ae.getAsJsonObject();
                if (num(a, "QuestionID", -1) != num(q, "ID", -2) || !a.has("Items") || !a.get("Items").isJsonArray()) continue;
                for (JsonElement item : a.getAsJsonArray("Items")) answered |= num(item.getAsJsonObject(), "ID", 0) > 0 || !str(item.getAsJsonObject(), "Item").isBlank();
            }
            if (!answered) return ok(error(7, "Please answer: " + str(q, "Question")));
        }
        JsonObject app = new JsonObject();
        app.addProperty("JobId", jobId);
        app.addProperty("ApplyOptionID", option);
        app.addProperty("ResumeID", resumeId);
        app.addProperty("CoverLetterID", letterId);
        app.addProperty("Email", str(b, "UserEmailAddress"));
        app.add("Answers", answers.deepCopy());
        app.addProperty("Date", Store.now());
        u.getAsJsonArray("Applications").add(app);
        store.logActivity(u, "apply", jobId);
        JsonObject emp = store.employer(str(job, "_EmployerId"));
        String empName = (emp == null) ? "Workforce Center Staff" : str(emp, "Company");
        JsonObject empUser = (emp == null) ? null : store.mailboxOwner("emp-" + str(emp, "EmpID"));
        if (empUser != null) store.deliver(empUser, "inbox", Store.fullName(u), str(u, "UserName"), "emp-" + str(emp, "EmpID"),
                "New application: " + str(job, "JobTitle"), "<p>" + Store.fullName(u) + " applied for job " + jobId + ".</p>", true, null);
        JsonObject out = error(0, "");
        out.addProperty("Message", "Application submitted");
        out.addProperty("NextSteps", "Your application for " + str(job, "JobTitle") + " was sent to " + empName + ". You can write to the employer from the message center.");
        return ok(out);
    }

    private Resp markApplied(Req r, String source, String jobId) {
        JsonObject u = user(r);
        if (store.job(source, jobId) == null) throw new HttpError(404);
        if (application(u, jobId, -1) == null) {
            JsonObject app = new JsonObject();
            app.addProperty("JobId", jobId);
            app.addProperty("ApplyOptionID", -1);
            app.addProperty("Method", "marked");
            app.addProperty("Date", Store.now());
            u.getAsJsonArray("Applications").add(app);
            store.logActivity(u, "apply", jobId);
        }
        return ok(msg("Marked as applied"));
    }

    // ------------------------------------------------------------------------------------------
    // resumes, templates, weekly certification

    private static JsonArray section(JsonObject resume, String name) {
        if (!resume.has("Sections")) resume.add("Sections", new JsonObject());
        JsonObject secs = resume.getAsJsonObject("Sections");
        if (!secs.has(name)) secs.add(name, new JsonArray());
        return secs.getAsJsonArray(name);
    }

    private static final String[][] SECTIONS = {{"certificate", "CertId", "FullCertificates"}, {"education", "EduHistId", "FullEducation"},
            {"employer-history", "EmpHistId", "FullEmpHistory"}, {"reference", "RefId", "FullReferences"}};

    private Resp individual(Req r, String[] s, String[] o) {
        if (s.length < 2) throw new HttpError(404);
        if ("weekly-cert".equals(s[1])) return weeklyCert(r);
        JsonObject u = user(r);
        JsonArray resumes = u.getAsJsonArray("Resumes");
        switch (s[1]) {
            case "resumes": {
                if (s.length == 2) {
                    String jobOrder = r.query.getOrDefault("joborderid", "-1");
                    JsonArray out = new JsonArray();
                    for (JsonElement e : resumes) {
                        JsonObject res = e.getAsJsonObject();
                        boolean inactive = !str(res, "InactiveDate").isEmpty();
                        boolean usedHere = !"-1".equals(jobOrder) && application(u, jobOrder, -1) != null;
                        JsonObject d = new JsonObject();
                        d.addProperty("ID", num(res, "ResumeId", 0));
                        d.addProperty("Name", str(res, "ResumeTitle"));
                        d.addProperty("Access", str(res, "Access"));
                        d.addProperty("AccessText", "1".equals(str(res, "Access")) ? "Public" : "Private");
                        d.addProperty("Views", num(res, "Hits", 0));
                        d.addProperty("CanUse", !inactive && !usedHere);
                        d.addProperty("CanEdit", !res.has("UploadedResumeFile"));
                        d.addProperty("CanNotUseReason", inactive ? "This resume is inactive." : usedHere ? "You already applied for this job." : "");
                        out.add(d);
                    }
                    return ok(out);
                }
                JsonObject res = Store.findById(resumes, "ResumeId", Integer.parseInt(digitsOr(o[2])));
                if (res == null) return ok(error(1, "Resume not found."));
                return ok(resumeDocument(u, res));
            }
            case "resume-details": {
                JsonObject res = (s.length > 2) ? Store.findById(resumes, "ResumeId", Integer.parseInt(digitsOr(o[2]))) : null;
                if (res == null) return ok(error(1, "Resume not found."));
                JsonObject out = msg("");
                JsonObject contact = contact(u);
                out.add("FullContactInfo", contact);
                for (String[] sec : SECTIONS) out.add(sec[2], section(res, sec[0]).deepCopy());
                return ok(out);
            }
            case "indresume": {
                JsonObject res = (s.length > 2) ? Store.findById(resumes, "ResumeId", Integer.parseInt(digitsOr(o[2]))) : null;
                if (res == null) return ok(error(1, "Resume not found."));
                JsonObject out = res.deepCopy();
                out.remove("Sections");
                out.remove("UploadedResumeFile");
                return ok(out);
            }
            case "resume-template": {
                JsonArray out = store.templates.deepCopy();
                for (JsonElement t : u.getAsJsonArray("Templates")) out.add(t.deepCopy());
                return ok(out);
            }
            case "resume-delete": {
                boolean removed = s.length > 2 && Store.removeById(resumes, "ResumeId", Integer.parseInt(digitsOr(o[2])));
                return ok(removed ? error(0, "") : error(1, "Resume not found."));
            }
            case "resume-insert-uploaded": return uploadResume(r, u);
            case "resume-insert":
            case "resume-update": return saveResume(r, u, s, o, "resume-insert".equals(s[1]));
            default: throw new HttpError(404);
        }
    }

    private static String digitsOr(String s) {
        String d = digits(s);
        return d.isEmpty() ? "-1" : d;
    }

    private static JsonObject contact(JsonObject u) {
        JsonObject p = profile(u), c = new JsonObject();
        c.addProperty("Display", true);
        for (String k : new String[]{"FirstName", "Middle", "LastName", "Address1", "Address2", "City", "State", "Zip", "Country"}) c.addProperty(k, str(p, k));
        c.addProperty("Primephone", str(p, "PrimePhone"));
        c.addProperty("Altphone", str(p, "Altphone"));
        c.addProperty("Fax", str(p, "Fax"));
        c.addProperty("Email", str(p, "Email"));
        c.addProperty("Cellphone", str(p, "Cellphone"));
        return c;
    }

    /** The uploaded file, or the resume rendered as plain text. */
    private JsonObject resumeDocument(JsonObject u, JsonObject res) {
        JsonObject out = msg("");
        out.addProperty("ID", num(res, "ResumeId", 0));
        out.addProperty("Name", str(res, "ResumeTitle"));
        if (res.has("UploadedResumeFile")) {
            JsonObject f = res.getAsJsonObject("UploadedResumeFile");
            String ext = str(f, "FileExtension");
            out.addProperty("FileExtension", ext.startsWith(".") || ext.isEmpty() ? ext : "." + ext);
            out.addProperty("Data", str(f, "FileContent"));
            return out;
        }
        JsonObject p = profile(u);
        StringBuilder t = new StringBuilder();
        t.append(Store.fullName(u)).append('\n').append(str(p, "Address1")).append(", ").append(str(p, "City")).append(", ")
                .append(str(p, "State")).append(' ').append(str(p, "Zip")).append('\n').append(str(p, "Email")).append("  ").append(str(p, "PrimePhone")).append("\n\n");
        for (String k : new String[]{"Objective", "Abilities", "Honors", "Notes", "ResumeFreeText"}) if (!str(res, k).isEmpty()) t.append(k.toUpperCase(Locale.US)).append('\n').append(str(res, k)).append("\n\n");
        for (JsonElement e : section(res, "employer-history")) {
            JsonObject j = e.getAsJsonObject();
            t.append(str(j, "JobTitle")).append(" - ").append(str(j, "EmployerName")).append(" (").append(str(j, "StartDate")).append(" - ").append(str(j, "EndDate")).append(")\n").append(str(j, "Duties")).append("\n");
        }
        for (JsonElement e : section(res, "education")) t.append(str(e.getAsJsonObject(), "DegreeDesc")).append(", ").append(str(e.getAsJsonObject(), "Major")).append(", ").append(str(e.getAsJsonObject(), "Name")).append('\n');
        for (JsonElement e : section(res, "certificate")) t.append(str(e.getAsJsonObject(), "Certificate")).append(", ").append(str(e.getAsJsonObject(), "OrgName")).append('\n');
        out.addProperty("FileExtension", ".txt");
        out.addProperty("Data", Base64.getEncoder().encodeToString(t.toString().getBytes(StandardCharsets.UTF_8)));
        res.addProperty("Hits", num(res, "Hits", 0) + 1);
        return out;
    }

    private Resp uploadResume(Req r, JsonObject u) {
        JsonObject b = body(r);
        if (str(b, "ResumeTitle").isBlank() || !b.has("UploadedResumeFile") || !b.get("UploadedResumeFile").isJsonObject()) return ok(error(1, "A title and a file are required."));
        JsonObject f = b.getAsJsonObject("UploadedResumeFile");
        try {
            Base64.getMimeDecoder().decode(str(f, "FileContent"));
        } catch (IllegalArgumentException e) {
            return ok(error(2, "The file content is not valid base64."));
        }
        JsonObject res = new JsonObject();
        res.addProperty("ResumeId", store.nextId());
        res.addProperty("ResumeTitle", str(b, "ResumeTitle").trim());
        res.addProperty("Access", str(b, "Access"));
        res.addProperty("ResumeType", 2);
        res.addProperty("Hits", 0);
        res.addProperty("CanEdit", false);
        res.addProperty("ResumeTemplateId", 1);
        res.addProperty("CreateDate", Store.now());
        res.addProperty("LastModified", Store.now());
        res.add("UploadedResumeFile", f.deepCopy());
        u.getAsJsonArray("Resumes").add(res);
        return ok(error(0, ""));
    }

    private Resp saveResume(Req r, JsonObject u, String[] s, String[] o, boolean insert) {
        JsonObject b = body(r);
        JsonArray resumes = u.getAsJsonArray("Resumes");
        if (s.length == 2) {                                          // the resume itself
            if (insert) {
                if (str(b, "ResumeTitle").isBlank()) return ok(error(1, "A resume title is required."));
                b.addProperty("ResumeId", store.nextId());
                b.addProperty("CreateDate", Store.now());
                b.addProperty("LastModified", Store.now());
                if (num(b, "ResumeTemplateId", 0) <= 0) b.addProperty("ResumeTemplateId", 1);
                resumes.add(b);
                return ok(error(0, ""));
            }
            JsonObject res = Store.findById(resumes, "ResumeId", num(b, "ResumeId", -1));
            if (res == null) return ok(error(1, "Resume not found."));
            for (String k : b.keySet()) if (!"ResumeId".equals(k)) res.add(k, b.get(k));
            res.addProperty("LastModified", Store.now());
            return ok(error(0, ""));
        }
        if ("contact".equals(s[2])) {                                 // resume-update/contact: the profile
            JsonObject p = profile(u);
            for (String k : new String[]{"FirstName", "Middle", "LastName", "Address1", "Address2", "City", "State", "Zip", "Country", "Email", "Fax", "Cellphone"}) if (b.has(k)) p.addProperty(k, str(b, k));
            if (b.has("Primephone")) p.addProperty("PrimePhone", str(b, "Primephone"));
            if (b.has("Altphone")) p.addProperty("Altphone", str(b, "Altphone"));
            return ok(error(0, ""));
        }
        JsonObject res = Store.findById(resumes, "ResumeId", Integer.parseInt(digitsOr(o[2])));
        if (res == null || s.length < 4) return ok(error(1, "Resume not found."));
        if ("restemplate".equals(s[3])) {
            int id = num(b, "ResTemplateID", 0);
            JsonArray mine = u.getAsJsonArray("Templates");
            if (Store.findById(store.templates, "ResTemplateID", id) == null) {
                JsonObject t = Store.findById(mine, "ResTemplateID", id);
                if (t != null) mine.remove(t);
                if (id <= 0) id = store.nextId();
                b.addProperty("ResTemplateID", id);
                b.addProperty("SystemTemplate", false);
                mine.add(b);
            }
            res.addProperty("ResumeTemplateId", id);
            return ok(error(0, ""));
        }
        for (String[] sec : SECTIONS) {
            if (!sec[0].equals(s[3])) continue;
            JsonArray list = section(res, sec[0]);
            int id = num(b, sec[1], 0);
            JsonObject old = (id > 0) ? Store.findById(list, sec[1], id) : null;
            if (old != null) list.remove(old);
            else b.addProperty(sec[1], store.nextId());
            list.add(b);
            res.addProperty("LastModified", Store.now());
            return ok(error(0, ""));
        }
        throw new HttpError(404);
    }

    private Resp weeklyCert(Req r) {
        JsonObject u = user(r);
        LocalDateTime weekAgo = LocalDateTime.now().minusDays(7), today = LocalDate.now().atStartOfDay();
        int[] week = new int[3], day = new int[3], all = new int[3];
        String[] types = {"search", "view", "apply"};
        for (JsonElement e : u.getAsJsonArray("Activity")) {
            JsonObject a = e.getAsJsonObject();
            LocalDateTime at = Store.date(str(a, "At"));
            for (int i = 0; i < 3; i++) {
                if (!types[i].equals(str(a, "Type"))) continue;
                all[i]++;
                if (at != null && at.isAfter(weekAgo)) week[i]++;
                if (at != null && !at.isBefore(today)) day[i]++;
            }
        }
        JsonObject p = profile(u), out = msg("");
        out.addProperty("ReemploymentStrategyInstructions", "Search for work every week and keep a record of each employer contact. Applications made in the app are counted for you.");
        out.addProperty("ReemploymentStatistics", stats(all));
        out.addProperty("Last7DaysStatistics", stats(week));
        out.addProperty("TodaysStatistics", stats(day));
        out.addProperty("UserState", str(p, "State"));
        out.addProperty("UserZip", str(p, "Zip"));
        out.addProperty("UserOnet", str(p, "OccCode"));
        out.addProperty("Radius", 25);
        return ok(out);
    }

    private static String stats(int[] n) {
        return "Job searches: " + n[0] + ", jobs viewed: " + n[1] + ", applications: " + n[2];
    }

    // ------------------------------------------------------------------------------------------
    // cover letters, state application

    private static final Pattern LETTER = Pattern.compile("\"ID\"\\s*:\\s*(\\d+)\\s*,\\s*\"Name\"\\s*:\\s*\"(.*?)\"\\s*,\\s*\"Body\"\\s*:\\s*\"(.*)\"\\s*}\\s*$", Pattern.DOTALL);

    private Resp coverLetters(Req r) {
        JsonObject u = user(r);
        JsonArray letters = u.getAsJsonArray("CoverLetters");
        if (!"POST".equals(r.method) || r.body.isBlank()) {
            boolean enabledOnly = "true".equalsIgnoreCase(r.query.getOrDefault("enabledonly", "false"));
            JsonArray out = new JsonArray();
            for (JsonElement e : letters) {
                JsonObject l = e.getAsJsonObject();
                if (enabledOnly && !bool(l, "Enabled")) continue;
                JsonObject c = new JsonObject();
                c.addProperty("ID", num(l, "ID", 0));
                c.addProperty("Name", str(l, "Name"));
                c.addProperty("Body", str(l, "Body"));
                out.add(c);
            }
            return ok(out);
        }
        int id;
        String name, text;
        try {
            JsonObject b = body(r);
            id = num(b, "ID", 0);
            name = str(b, "Name");
            text = str(b, "Body");
        } catch (HttpError e) {                                       // the app does not escape Name and Body
            Matcher m = LETTER.matcher(r.body.trim());
            if (!m.find()) throw e;
            id = Integer.parseInt(m.group(1));
            name = m.group(2);
            text = m.group(3);
        }
        if (name.isBlank() || text.isBlank()) return ok(error(1, "A name and a letter are required."));
        JsonObject l = (id > 0) ? Store.findById(letters, "ID", id) : null;
        if (l == null) {
            l = new JsonObject();
            l.addProperty("ID", store.nextId());
            l.addProperty("Enabled", true);
            letters.add(l);
        }
        l.addProperty("Name", name);
        l.addProperty("Body", text);
        JsonObject out = error(0, "");
        out.addProperty("ID", num(l, "ID", 0));
        return ok(out);
    }

    private Resp sosaHeader(Req r) {
        JsonObject u = user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("Sosa")) {
            JsonObject a = e.getAsJsonObject(), h = new JsonObject();
            h.addProperty("StateApplicationId", num(a, "StateApplicationId", 0));
            h.addProperty("ApplicationTitle", str(a, "ApplicationTitle"));
            h.addProperty("PreviewUrl", r.host + "/sosa/" + num(a, "StateApplicationId", 0) + ".pdf?sid=" + r.header("Authorization"));
            out.add(h);
        }
        return ok(out);
    }

    private Resp sosaDetails(Req r, String requisitionId, String appId) {
        JsonObject u = user(r);
        JsonObject stored = Store.findById(u.getAsJsonArray("Sosa"), "StateApplicationId", Integer.parseInt(digitsOr(appId)));
        JsonObject form = store.sosaOptions.deepCopy();
        JsonObject empOptions = form.remove("EmploymentHistoryOptions").getAsJsonObject(), eduOptions = form.remove("EducationOptions").getAsJsonObject();
        empOptions.remove("_comment");
        eduOptions.remove("_comment");
        if (stored != null) {
            form = stored.deepCopy();
        } else {
            JsonObject p = profile(u);
            form.addProperty("Id", "0");
            form.addProperty("StateApplicationId", 0);
            form.addProperty("ApplicationTitle", "State application");
            for (String k : new String[]{"FirstName", "Middle", "LastName", "Address1", "Address2", "City", "State", "Zip", "Country", "Email"}) form.addProperty(k, str(p, k));
            form.addProperty("PrimePhone", str(p, "PrimePhone"));
            form.addProperty("PrimePhoneExt", "");
            form.addProperty("TravelPercent", 0);
            form.addProperty("AcknowledgeCertification", false);
            form.addProperty("AcknowProvideContactInfo", false);
            JsonArray history = new JsonArray();
            java.util.Set<String> jobs = new java.util.HashSet<>(); // one history a person: resumes share its records
            for (JsonElement re : u.getAsJsonArray("Resumes")) {
                for (JsonElement he : section(re.getAsJsonObject(), "employer-history")) {
                    JsonObject h = he.getAsJsonObject(), e = new JsonObject();
                    if (!jobs.add(str(h, "EmpHistId"))) continue;
                    e.addProperty("Id", str(h, "EmpHistId"));
                    e.addProperty("Modified", false);
                    e.addProperty("JobTitle", str(h, "JobTitle"));
                    e.addProperty("EmployerName", str(h, "EmployerName"));
                    e.addProperty("City", str(h, "City"));
                    e.addProperty("State", str(h, "State"));
                    e.addProperty("Zip", str(h, "Zip"));
                    e.addProperty("StartDate", str(h, "StartDate"));
                    e.addProperty("LeaveDate", str(h, "EndDate"));
                    e.addProperty("FinalSalary", str(h, "Salary"));
                    e.addProperty("HoursPerWeek", str(h, "Hours"));
                    e.addProperty("JobExperience", str(h, "Duties"));
                    e.addProperty("ReasonForLeaving", str(h, "LeaveReason"));
                    for (String k : empOptions.keySet()) e.add(k, empOptions.get(k).deepCopy());
                    history.add(e);
                }
            }
            form.add("IndEmploymentHistoryList", history);
            form.add("EducationTrainingList", new JsonArray());
            form.add("OccLicensesCertsList", new JsonArray());
            form.add("SpeakSecondLangList", new JsonArray());
            form.add("WriteSecondLangList", new JsonArray());
        }
        // A new entry starts from the blank record (Id "") each list carries, with its option lists.
        addDraft(form, "IndEmploymentHistoryList", empOptions);
        addDraft(form, "EducationTrainingList", eduOptions);
        addDraft(form, "OccLicensesCertsList", new JsonObject());
        JsonObject job = store.job(null, requisitionId);
        JsonObject jd = new JsonObject();
        jd.addProperty("JobOrderTitlePosition", (job == null) ? "" : str(job, "JobTitle"));
        jd.addProperty("JobOrderTitleWork", (job == null) ? "" : str(job, "JobTitle"));
        jd.addProperty("JobOrderCloseDate", (job == null) ? "" : str(job, "CloseDate"));
        jd.addProperty("JobOrderId", (job == null) ? "" : str(job, "Id"));
        jd.addProperty("JobOrderLocation", (job == null) ? "" : str(job, "City") + ", " + str(job, "State"));
        jd.addProperty("JobOrderStateAgency", (job == null) ? "" : str(job, "Employer"));
        jd.addProperty("JobOrderRelativesWorkingHere", "");
        form.add("JobData", jd);
        form.addProperty("Message", "");
        form.addProperty("AppMaintenance", false);
        return ok(form);
    }

    private static void addDraft(JsonObject form, String list, JsonObject options) {
        if (!form.has(list) || !form.get(list).isJsonArray()) form.add(list, new JsonArray());
        JsonObject draft = options.deepCopy();
        draft.addProperty("Id", "");
        draft.addProperty("Modified", false);
        form.getAsJsonArray(list).add(draft);
    }

    private Resp sosaSave(Req r) {
        JsonObject u = user(r);
        JsonObject b = body(r);
        List<String> errors = new ArrayList<>();
        for (String k : new String[]{"FirstName", "LastName", "Address1", "City", "State", "Zip"}) if (str(b, k).isBlank()) errors.add(k + " is required.");
        if (!bool(b, "AcknowledgeCertification")) errors.add("Please certify that your answers are true.");
        JsonObject out = msg("");
        if (!errors.isEmpty()) {
            out.add("Result", new JsonArray());
            out.add("Errors", strings(errors.toArray(new String[0])));
            out.addProperty("ApplicationId", "");
            out.addProperty("PreviewUrl", "");
            return ok(out);
        }
        JsonArray list = u.getAsJsonArray("Sosa");
        int id = num(b, "StateApplicationId", 0);
        JsonObject old = (id > 0) ? Store.findById(list, "StateApplicationId", id) : null;
        if (old != null) list.remove(old);
        else id = store.nextId();
        b.addProperty("StateApplicationId", id);
        b.addProperty("Id", String.valueOf(id));
        // Entries the app added come with a blank Id: they get theirs here.
        for (String k : new String[]{"IndEmploymentHistoryList", "EducationTrainingList", "OccLicensesCertsList"}) {
            if (!b.has(k) || !b.get(k).isJsonArray()) continue;
            for (JsonElement e : b.getAsJsonArray(k)) if (str(e.getAsJsonObject(), "Id").isBlank()) e.getAsJsonObject().addProperty("Id", String.valueOf(store.nextId()));
        }
        if (str(b, "ApplicationTitle").isBlank()) b.addProperty("ApplicationTitle", "State application " + id);
        b.remove("JobData");
        b.addProperty("Saved", Store.now());
        list.add(b);
        out.add("Result", strings("Your state application was saved."));
        out.add("Errors", new JsonArray());
        out.addProperty("ApplicationId", String.valueOf(id));
        out.addProperty("PreviewUrl", r.host + "/sosa/" + id + ".pdf?sid=" + r.header("Authorization"));
        return ok(out);
    }

    /** GET /sosa/{id}.pdf with the SID cookie, or the sid the preview URL carries (the app's SOSA preview sends no SID cookie): the saved state application as a PDF. */
    Resp sosaPdf(Req r) {
        synchronized (store) {
            Store.Session s = store.session(r.cookie("SID").isEmpty() ? r.query.getOrDefault("sid", "") : r.cookie("SID"));
            if (s == null || s.guest()) return Resp.status(403);
            JsonObject a = Store.findById(s.user.getAsJsonArray("Sosa"), "StateApplicationId", Integer.parseInt(digitsOr(r.path.substring(6))));
            if (a == null) return Resp.status(404);
            List<String> lines = new ArrayList<>();
            lines.add(str(a, "ApplicationTitle"));
            lines.add("Saved " + str(a, "Saved"));
            lines.add("");
            for (String k : new String[]{"FirstName", "Middle", "LastName", "Address1", "Address2", "City", "State", "Zip", "PrimePhone", "Email",
                    "GeographicPreference", "SpecialSkills", "HSNameLocation"}) {
                if (!str(a, k).isBlank()) lines.add(k + ": " + str(a, k));
            }
            return new Resp(200, "application/pdf", Pages.pdf(lines));
        }
    }

    // ------------------------------------------------------------------------------------------
    // messages

    private static final String[] FOLDERS = {"inbox", "deleted", "draft", "sent", "junk"};

    private JsonArray mailboxes(JsonObject u) {
        JsonArray out = store.lookups.getAsJsonArray("Mailboxes").deepCopy();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("Applications")) {
            JsonObject job = store.job(null, str(e.getAsJsonObject(), "JobId"));
            JsonObject emp = (job == null) ? null : store.employer(str(job, "_EmployerId"));
            if (emp == null || seen.contains(str(job, "Id")) || "Suppressed".equalsIgnoreCase(str(emp, "Company"))) continue;
            seen.add(str(job, "Id"));
            JsonObject m = new JsonObject();
            m.addProperty("RecipientID", "emp-" + str(emp, "EmpID"));
            m.addProperty("RecipientName", str(emp, "Company"));
            m.addProperty("JobId", num(job, "Id", 0));
            m.addProperty("JobTitle", str(job, "JobTitle"));
            out.add(m);
        }
        return out;
    }

    private static JsonObject wire(JsonObject m) {
        JsonObject w = new JsonObject();
        w.addProperty("MessageID", num(m, "MessageID", 0));
        for (String k : new String[]{"FromName", "Subject", "MessageDate", "MessageBody"}) w.addProperty(k, str(m, k));
        w.addProperty("ReadFlag", bool(m, "ReadFlag"));
        w.addProperty("CanReply", bool(m, "CanReply"));
        JsonArray att = m.has("Attachment") ? m.getAsJsonArray("Attachment") : new JsonArray();
        w.addProperty("HasAttachment", att.size() > 0);
        w.add("Attachment", att.deepCopy());
        return w;
    }

    private static int unread(JsonObject u) {
        int n = 0;
        for (JsonElement e : u.getAsJsonArray("Messages")) if ("inbox".equals(str(e.getAsJsonObject(), "Folder")) && !bool(e.getAsJsonObject(), "ReadFlag")) n++;
        return n;
    }

    private Resp messages(Req r, String[] s, String[] o) {
        JsonObject u = user(r);
        JsonArray all = u.getAsJsonArray("Messages");
        if (s.length == 2 && "POST".equals(r.method)) return compose(u, body(r), null);
        if (s.length == 4 && "reply".equals(s[3])) {
            JsonObject orig = Store.findById(all, "MessageID", Integer.parseInt(digitsOr(o[2])));
            if (orig == null) throw new HttpError(404);
            if (!bool(orig, "CanReply")) throw new HttpError(400);   // the app reads only the status of message actions
            return compose(u, body(r), orig);
        }
        if ("DELETE".equals(r.method) && s.length >= 3) {
            JsonObject m = Store.findById(all, "MessageID", Integer.parseInt(digitsOr(o[2])));
            if (m == null) throw new HttpError(404);
            if ("deleted".equals(str(m, "Folder"))) all.remove(m);
            else m.addProperty("Folder", "deleted");
            return ok(msg("Deleted"));
        }
        JsonObject out = msg("");
        JsonArray list = new JsonArray();
        String which = (s.length > 2) ? s[2] : "new";
        if (which.matches("\\d+")) {
            JsonObject m = Store.findById(all, "MessageID", Integer.parseInt(which));
            if (m == null) return ok(error(1, "Message not found."));
            m.addProperty("ReadFlag", true);
            JsonObject w = wire(m);
            for (String k : w.keySet()) out.add(k, w.get(k));       // the message itself, also as the list's only entry
            list.add(w);
        } else {
            for (JsonElement e : all) {
                JsonObject m = e.getAsJsonObject();
                if ("new".equals(which) ? "inbox".equals(str(m, "Folder")) && !bool(m, "ReadFlag") : str(m, "Folder").equals(which)) list.add(wire(m));
            }
            if (!"new".equals(which) && !java.util.Arrays.asList(FOLDERS).contains(which)) throw new HttpError(404);
        }
        out.add("Messages", list);
        out.add("Mailboxes", mailboxes(u));
        out.addProperty("NewMessagesCount", unread(u));
        return ok(out);
    }

    private Resp compose(JsonObject u, JsonObject b, JsonObject orig) {
        String body = str(b, "MessageBody");
        JsonArray att = b.has("Attachment") && b.get("Attachment").isJsonArray() ? b.getAsJsonArray("Attachment") : new JsonArray();
        String recipientId, recipientName, subject;
        JsonObject to;
        if (orig != null) {
            to = store.user(str(orig, "FromUser"));
            recipientId = str(orig, "RecipientID");
            recipientName = str(orig, "FromName");
            subject = str(orig, "Subject").startsWith("RE: ") ? str(orig, "Subject") : "RE: " + str(orig, "Subject");
        } else {
            recipientId = str(b, "RecipientID");
            recipientName = str(b, "RecipientName");
            subject = str(b, "Subject");
            to = store.mailboxOwner(recipientId);
            boolean known = false;
            for (JsonElement m : mailboxes(u)) known |= str(m.getAsJsonObject(), "RecipientID").equals(recipientId);
            if (!known) throw new HttpError(400);                     // no such mailbox
        }
        if (subject.isBlank() || body.isBlank()) throw new HttpError(400);   // a subject and a message are required
        boolean draft = bool(b, "IsDraft");
        JsonObject mine = store.deliver(u, draft ? "draft" : "sent", recipientName, "", recipientId, subject, body, false, att);
        if (!draft && to != null && to != u) {
            String fromBox = !str(u, "Mailbox").isEmpty() ? str(u, "Mailbox") : !str(u, "EmployerId").isEmpty() ? "emp-" + str(u, "EmployerId") : str(u, "UserName");
            store.deliver(to, "inbox", Store.fullName(u), str(u, "UserName"), fromBox, subject, body, true, att);
        }
        JsonObject out = error(0, "");
        out.addProperty("MessageID", num(mine, "MessageID", 0));
        return ok(out);
    }

    // ------------------------------------------------------------------------------------------
    // lookups, feedback, scan cards

    private Resp cipCodes(Req r) {
        String q = r.query.getOrDefault("cipcode", "").trim().toLowerCase(Locale.US);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.lookups.getAsJsonArray("CipCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (q.isEmpty() || str(c, "CipCode").startsWith(q) || str(c, "CipTitle").toLowerCase(Locale.US).contains(q)) out.add(c);
        }
        return ok(out);
    }

    private Resp feedback(Req r) {
        JsonObject b = body(r);
        if (str(b, "Comment").isBlank()) return ok(error(1, "Please write a comment."));
        JsonObject u = userOrNull(r);
        b.addProperty("UserName", (u == null) ? "" : str(u, "UserName"));
        b.addProperty("Received", Store.now());
        store.feedback.add(b);
        return ok(msg("Thank you for your feedback."));
    }

    private Resp scanCard(Req r) {
        JsonObject u = userOrNull(r);
        JsonObject out = msg("");
        if (u == null) {
            out.addProperty("ScanCardId", "");
            out.addProperty("Message", "Please sign in to get a scan card.");
            return ok(out);
        }
        if (str(u, "ScanCardId").isEmpty()) {
            String id;
            do {
                id = "7" + String.format("%08d", store.nextId() * 7919L % 100000000L);
            } while (store.userByScanCard(id) != null);
            u.addProperty("ScanCardId", id);
        }
        out.addProperty("ScanCardId", str(u, "ScanCardId"));
        return ok(out);
    }

    /** POST …/voscan.asmx/ProcessScan (form body): records a card scan at a kiosk terminal. */
    Resp processScan(Req r) {
        synchronized (store) {
            JsonObject scan = new JsonObject();
            for (String part : r.body.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) scan.addProperty(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
            String card = str(scan, "strCardID"), terminal = str(scan, "strPhysicalTerminalID");
            boolean knownTerminal = false;
            for (JsonElement t : store.lookups.getAsJsonArray("Terminals")) knownTerminal |= str(t.getAsJsonObject(), "PhysicalId").equals(terminal);
            if (card.isEmpty() || !knownTerminal) return Resp.status(400);
            JsonObject holder = store.userByScanCard(card);
            scan.addProperty("UserName", (holder == null) ? "" : str(holder, "UserName"));
            scan.addProperty("Received", Store.now());
            store.scans.add(scan);
            if (holder != null) store.logActivity(holder, "scan", terminal);
            return new Resp(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><boolean>true</boolean>".getBytes(StandardCharsets.UTF_8));
        }
    }
}
