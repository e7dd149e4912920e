/*
 * Stand-in for the backend's "vosnet" web pages that the app shows in WebViews: home and support
 * pages, individual registration, MobilePassthrough (job contacts, reemployment, weekly
 * certification), the weekly certification list, the single-sign-on login and the dashboard that
 * hands the app its SID cookie, log out, the privacy policy and the help stylesheet. Plain HTML with
 * the element ids the app's injected scripts look for (lblTitle, LoginUserLinks,
 * cphMain_cphMain_btnWCOS). Also writes the small PDF of a saved state application.
 */
package com.dranetro.stub;

import com.dranetro.stub.StubServer.Req;
import com.dranetro.stub.StubServer.Resp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dranetro.stub.Store.str;

final class Pages {

    private Pages() { }

    static String esc(String s) {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String wrap(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px}#mstTopHeader{background:#1F4E79;color:#fff;padding:8px}</style></head><body>"
                + "<div id=\"mstTopHeader\">Local Job Center</div><h1><span id=\"lblTitle\">" + esc(title) + "</span></h1>"
                + body + "</body></html>";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String loginForm(String error, String criteria) {
        return wrap("Sign in", (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/vosnet/SSO/Login\"><input type=\"hidden\" name=\"criteria\" value=\"" + esc(criteria) + "\">"
                + "<p><label>User name <input name=\"username\" id=\"txtUserName\"></label></p>"
                + "<p><label>Password <input name=\"password\" id=\"txtPassword\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\" id=\"btnSubmit\">Sign in</button></p></form>"
                + "<p><a href=\"/vosnet/LoginIntro.aspx\">No account yet? Get started</a></p>");
    }

    private static String certFigures(Store store, JsonObject u) {
        int searches = 0, views = 0, applies = 0;
        java.time.LocalDateTime weekAgo = java.time.LocalDateTime.now().minusDays(7);
        for (JsonElement e : u.getAsJsonArray("Activity")) {
            JsonObject a = e.getAsJsonObject();
            java.time.LocalDateTime at = Store.date(str(a, "At"));
            if (at == null || at.isBefore(weekAgo)) continue;
            switch (str(a, "Type")) {
                case "search": searches++; break;
                case "view": views++; break;
                case "apply": applies++; break;
                default: break;
            }
        }
        return "<table id=\"tblWeek\"><tr><th>Last 7 days</th><th>Count</th></tr><tr><td>Job searches</td><td>" + searches + "</td></tr>"
                + "<tr><td>Jobs viewed</td><td>" + views + "</td></tr><tr><td>Applications</td><td>" + applies + "</td></tr></table>";
    }

    private static String contacts(Store store, JsonObject u) {
        StringBuilder sb = new StringBuilder("<ul id=\"lstContacts\">");
        for (JsonElement e : u.getAsJsonArray("Applications")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject job = store.job(null, str(a, "JobId"));
            sb.append("<li>").append(esc(str(a, "Date"))).append(" - ").append(esc(job == null ? str(a, "JobId") : str(job, "JobTitle") + ", " + str(job, "Employer"))).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    static Resp page(Store store, Api api, Req r) {
        synchronized (store) {
            String p = r.lower;
            Store.Session cookie = r.cookie("SID").isEmpty() ? null : store.session(r.cookie("SID"));
            JsonObject me = (cookie == null) ? null : cookie.user;
            if (p.endsWith(".css")) {
                return new Resp(200, "text/css; charset=utf-8", "body{font-size:15px;color:#222}h1{font-size:20px}.error{color:#b00}".getBytes(StandardCharsets.UTF_8));
            }
            if (p.contains("/security/") || p.contains("privacy")) {
                return Resp.html(wrap("Privacy policy", "<p>We keep the information you give us private. It is used only to help you find work and to run workforce programs.</p>"));
            }
            if (p.endsWith("/sso/login") && "POST".equals(r.method)) {
                Map<String, String> f = form(r.body);
                JsonObject u = store.user(f.getOrDefault("username", ""));
                if (u == null || !str(u, "Password").equals(f.getOrDefault("password", ""))) return Resp.html(loginForm("Login not found or password does not match.", f.getOrDefault("criteria", "")));
                Store.Session s = store.openSession(u);
                String criteria = f.getOrDefault("criteria", "").isEmpty() ? str(u, "Guid") : f.get("criteria");
                Resp resp = Resp.status(302);
                resp.with("Set-Cookie", "SID=" + s.sid + "; Path=/; Secure; HttpOnly");
                resp.with("Location", r.host + "/vosnet/SSO/Inbound.aspx?criteria=" + criteria);
                return resp;
            }
            if (p.endsWith("/sso/inbound.aspx") && me != null) {
                return Resp.status(302).with("Location", r.host + "/vosnet/dashboards/default?criteria=" + r.query.getOrDefault("criteria", ""));
            }
            if (p.endsWith("sso_02.aspx") || p.endsWith("/core/login.aspx") || p.endsWith("/sso/inbound.aspx") || p.contains("login")) {
                return Resp.html(loginForm("", r.query.getOrDefault("criteria", "")));
            }
            if (p.contains("/dashboards/default")) {
                if (me == null) return Resp.html(loginForm("Please sign in.", r.query.getOrDefault("criteria", "")));
                return Resp.html(wrap("Dashboard", "<div id=\"LoginUserLinks\">Signed in as " + esc(Store.fullName(me)) + "</div>"
                        + "<p>Welcome back, " + esc(Store.fullName(me)) + ".</p>"
                        + "<p><a id=\"cphMain_cphMain_btnWCOS\" href=\"/vosnet/ui/WeeklyCertifications/WeeklyCertificationsList.aspx?pu=1\">Weekly certification</a></p>"));
            }
            if (p.contains("logout") || p.contains("logoff") || p.contains("signout")) {
                if (cookie != null) store.closeSession(cookie.sid);
                return Resp.html(wrap("Signed out", "<p>You have signed out.</p>")).with("Set-Cookie", "SID=; Path=/; Max-Age=0");
            }
            if (p.contains("mobilepassthrough.aspx")) {
                Store.Session s = store.session(r.query.getOrDefault("strsid", ""));
                if (s == null || s.guest()) return Resp.html(wrap("Session expired", "<p>Please sign in again from the app.</p>"));
                String action = r.query.getOrDefault("action", "").toLowerCase(Locale.US);
                String title = "application".equals(action) ? "Job contacts" : "reemployment".equals(action) ? "Reemployment activities" : "Weekly certification";
                String content = "application".equals(action) ? contacts(store, s.user) : certFigures(store, s.user);
                return Resp.html(wrap(title, "<p>" + esc(Store.fullName(s.user)) + "</p>" + content)).with("Set-Cookie", "SID=" + s.sid + "; Path=/; Secure; HttpOnly");
            }
            if (p.contains("weeklycertifications")) {
                if (me == null) return Resp.html(wrap("Weekly certification", "<p>Please sign in to see your weekly certifications.</p>"));
                return Resp.html(wrap("Weekly certification", certFigures(store, me)));
            }
            if (p.contains("/registration/submit") && "POST".equals(r.method)) {
                Map<String, String> f = form(r.body);
                JsonObject b = new JsonObject(), login = new JsonObject(), name = new JsonObject(), email = new JsonObject(), addr = new JsonObject();
                login.addProperty("UsrNm", f.getOrDefault("username", ""));
                login.addProperty("Pwd", f.getOrDefault("password", ""));
                name.addProperty("FirstName", f.getOrDefault("firstname", ""));
                name.addProperty("LastName", f.getOrDefault("lastname", ""));
                email.addProperty("EmailPrimary", f.getOrDefault("email", ""));
                for (String k : new String[]{"Address1", "City", "State", "Zip"}) addr.addProperty(k, f.getOrDefault(k.toLowerCase(Locale.US), ""));
                b.add("Login_QuickReg", login);
                b.add("Name_QuickReg", name);
                b.add("Email_QuickReg", email);
                b.add("ResidentialAddress_QuickReg", addr);
                JsonObject res = api.register(b);
                // as the backend's site does, a completed registration goes on to its "what's next" page
                if (res.getAsJsonArray("Errors").size() == 0) return Resp.status(302).with("Location", r.host + "/vosnet/Registration/WhatsNext.aspx");
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonElement e : res.getAsJsonArray("Result")) sb.append("<li>").append(esc(e.getAsString())).append("</li>");
                for (JsonElement e : res.getAsJsonArray("Errors")) sb.append("<li class=\"error\">").append(esc(e.getAsString())).append("</li>");
                return Resp.html(wrap(res.getAsJsonArray("Errors").size() == 0 ? "Registration complete" : "Registration", sb.append("</ul>").toString()));
            }
            if (p.contains("/registration/whatsnext")) return Resp.html(wrap("What's next", "<p>Your account is ready. Sign in with your new user name.</p>"));
            if (p.contains("/registration/")) {
                StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"/vosnet/Registration/Submit\">");
                for (String f : new String[]{"username", "password", "firstname", "lastname", "email", "address1", "city", "state", "zip"}) {
                    sb.append("<p><label>").append(f).append(" <input name=\"").append(f).append("\"").append("password".equals(f) ? " type=\"password\"" : "").append("></label></p>");
                }
                return Resp.html(wrap("Individual registration", sb.append("<p><button type=\"submit\">Register</button></p></form>").toString()));
            }
            String file = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("(?i)\\.aspx$", "");
            String title = "default".equalsIgnoreCase(file) ? "Local Job Center" : file;
            return Resp.html(wrap(title, "<p>" + (me == null ? "Welcome." : "Welcome, " + esc(Store.fullName(me)) + ".") + "</p>"
                    + "<ul><li><a href=\"/vosnet/Registration/Default.aspx?t=ind\">Register</a></li>"
                    + "<li><a href=\"/vosnet/ui/WeeklyCertifications/WeeklyCertificationsList.aspx?pu=1\">Weekly certification</a></li>"
                    + "<li><a href=\"/vosnet/security/privacypolicy.aspx\">Privacy policy</a></li></ul>"));
        }
    }

    /** A one-page PDF (Helvetica) holding the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 750 Td 15 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7E]", "?")).append(") Tj T*\n");
        text.append("ET");
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] b = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
