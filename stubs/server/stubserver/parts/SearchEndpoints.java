/*
 * Stand-in backend, part "search": ads (search with filters and pages, a searched company's page
 * card, detail, accentuated, recommendations, report, send by e-mail), keyword and location suggestions, saved ads, job
 * alerts (/newsletter for a user, /notification for a device) with their results and counts, the
 * notification centre (/notification/center) and the notification preferences.
 * Paths follow analytics.ApiEndpoints; shapes follow AdvertisementApi's
 * handlers and NotificationList.parse. Seed: seed-search.json (ads, notifications); the cities and the
 * parameter ids (sectors, counties...) are the network part's (seed-network.json).
 */
package stubserver.parts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

public final class SearchEndpoints {
    /** Ads on one page of results. */
    public static final int PAGE_SIZE = 5;

    private SearchEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("GET", "/advertisement", c -> Reply.ok(page(c, matching(c, criteria(c)))));
        s.route("GET", "/advertisement/accentuated", SearchEndpoints::accentuated);
        s.route("POST", "/advertisement/report", SearchEndpoints::report);
        s.route("POST", "/advertisement/send", SearchEndpoints::send);
        s.route("GET", "/advertisement/{}", SearchEndpoints::detail);
        s.route("GET", "/recommendation/*", SearchEndpoints::recommendation);
        s.route("GET", "/autocomplete", SearchEndpoints::keywords);
        s.route("GET", "/autocomplete/location", SearchEndpoints::locations);
        s.route("GET", "/autocomplete/advertiser", SearchEndpoints::advertisers);
        s.route("GET", "/web/appView/{}/android-app", SearchEndpoints::page);
        // the link comes encoded, and its q is encoded within it
        s.route("GET", "/search/resolve-url", c -> Reply.ok(criteria(c).put("adv_pattern", java.net.URLDecoder.decode(
            java.net.URLDecoder.decode(String.valueOf(c.param("url")), "UTF-8").replaceAll(".*[?&]q=([^&]*).*", "$1"), "UTF-8"))
            .put("no_lang_knowledge", false).put("consultant", false).put("has_salary", false)));
        s.route("GET", "/savedadvertisement", c -> Reply.ok(new JSONArray(savedAds(c))));
        s.route("POST", "/savedadvertisement", SearchEndpoints::save);
        s.route("GET", "/savedadvertisement/{}", SearchEndpoints::savedStatus);
        s.route("DELETE", "/savedadvertisement/{}", SearchEndpoints::unsave);
        s.route("POST", "/newsletter/company", CompanyEndpoints::follow); // before /newsletter/{}
        s.route("POST", "/newsletter/create-for-advertisement", SearchEndpoints::alertFromAd); // before /newsletter/{}
        // job alerts: a logged-in user's under /newsletter (token), a guest's under /notification (device_id)
        for (String base : new String[] {"/newsletter", "/notification"}) {
            s.route("GET", base, c -> Reply.ok(alertList(c)));
            s.route("POST", base, c -> createAlert(c, c.json()));
            s.route("GET", base + "/{}/results", SearchEndpoints::alertResults);
            // an alert's results and count: the app sends the alert's id alone
            s.route("GET", base + "/{}/count", c -> alertById(c) == null ? Reply.error(404, "Alert not found")
                : Reply.ok(new JSONObject().put("count", matching(c, criteriaOf(alertById(c))).size())));
            s.route("PUT", base + "/{}", SearchEndpoints::updateAlert);
            s.route("POST", base + "/{}", SearchEndpoints::updateAlert);
            s.route("DELETE", base + "/{}", SearchEndpoints::deleteAlert);
        }
        // the notification centre
        s.route("GET", "/notification/center", SearchEndpoints::inbox);
        s.route("GET", "/notification/center/unread-count", c -> Reply.ok(new JSONObject().put("count", unread(c))));
        s.route("*", "/notification/center/read-all", SearchEndpoints::readAll);
        s.route("*", "/notification/center/{}/{}", SearchEndpoints::mark);
        s.route("DELETE", "/notification/center/{}", SearchEndpoints::deleteNotification);
        s.route("*", "/notification/edm-light/{}", c -> Reply.ok(new JSONObject().put("success", true)));
        s.route("GET", "/employee/notification-preferences", SearchEndpoints::preferences);
        s.route("*", "/employee/notification-preferences", SearchEndpoints::savePreferences);
    }

    // ---- search ----

    /** The search parameters of a call, as the saved-search JSON the app reads back. */
    static JSONObject criteria(Call c) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"adv_pattern", "location", "sector", "postal_code", "classification_type",
            "salary_bonus", "schedules", "experience", "qualification", "employers", "has_salary", "consultant",
            "advertisement_ids[]"}) {
            String v = c.param(k);
            if (v != null && !v.isEmpty()) {
                o.put(k, v);
            }
        }
        return o;
    }

    private static Set<String> ids(Object v) {
        Set<String> out = new HashSet<>();
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                out.add(String.valueOf(a.opt(i)));
            }
        } else if (v != null && v != JSONObject.NULL) {
            for (String p : String.valueOf(v).split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    /** True when the ad field shares an id with the wanted list (or nothing is wanted). */
    private static boolean anyOf(JSONObject ad, String field, Object wanted) {
        Set<String> want = ids(wanted);
        if (want.isEmpty()) {
            return true;
        }
        want.retainAll(ids(ad.opt(field)));
        return !want.isEmpty();
    }

    /** The ads that satisfy every criterion given (criteria as built by {@link #criteria}). */
    static List<JSONObject> matching(Call c, JSONObject q) {
        List<JSONObject> out = new ArrayList<>();
        String kw = q.optString("adv_pattern", "").trim().toLowerCase(Locale.ROOT);
        for (JSONObject ad : c.store.list("ads")) {
            String text = (ad.optString("position") + " " + ad.optString("c_name")).toLowerCase(Locale.ROOT);
            if ((kw.isEmpty() || text.contains(kw))
                && anyOf(ad, "id", q.opt("advertisement_ids[]"))
                && anyOf(ad, "location_ids", q.opt("location"))
                && anyOf(ad, "sector_ids", q.opt("sector"))
                && anyOf(ad, "postal_code", q.opt("postal_code"))
                && anyOf(ad, "classification_type_ids", q.opt("classification_type"))
                && anyOf(ad, "schedules", q.opt("schedules"))
                && anyOf(ad, "experience", q.opt("experience"))
                && anyOf(ad, "qualification", q.opt("qualification"))
                && anyOf(ad, "advertiser_id", q.opt("employers"))
                && (!"true".equals(q.optString("has_salary")) || ad.optInt("salary_from") > 0)
                && (!"true".equals(q.optString("consultant")) || "consultant".equals(ad.optString("advertiser_type")))
                && ad.optBoolean("is_active", true)) {
                out.add(ad);
            }
        }
        return out;
    }

    /** One page of results in the shape SearchResultsHandler reads. */
    static JSONObject page(Call c, List<JSONObject> all) throws JSONException {
        int page = Math.max(1, Integer.parseInt(c.param("page") == null ? "1" : c.param("page")));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.put(withUser(c, all.get(i)));
        }
        return new JSONObject().put("items", items)
            .put("pager", new JSONObject().put("count", all.size()).put("pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE))
            .put("url", "/allasok?q=" + criteria(c).optString("adv_pattern"))
            .put("cityMatch", false).put("strictCityMatch", false).put("companyPageCard", companyCard(c, all));
    }

    /** The page card of the company whose name the keyword names, when its ads are among the results. */
    private static JSONObject companyCard(Call c, List<JSONObject> all) throws JSONException {
        String kw = criteria(c).optString("adv_pattern").trim().toLowerCase(Locale.ROOT);
        for (JSONObject o : c.store.list("companies")) {
            if (!kw.isEmpty() && o.optString("name").toLowerCase(Locale.ROOT).contains(kw)
                && all.stream().anyMatch(ad -> ad.optString("c_name").equals(o.optString("name")))) {
                return new JSONObject().put("seoName", o.optString("seoName")).put("name", o.optString("name"))
                    .put("logo", o.optString("logo"))
                    .put("score", CompanyEndpoints.oneDecimal(CompanyEndpoints.average(CompanyEndpoints.ratings(c, o), null)));
            }
        }
        return null;
    }

    /** A copy of an ad with the caller's own flags (applied, saved). */
    private static JSONObject withUser(Call c, JSONObject ad) throws JSONException {
        JSONObject o = new JSONObject(ad.toString());
        String owner = owner(c);
        o.put("has_newsletter_from_this_ad", owner != null && c.store.find("alerts", "key", owner + "/ad" + ad.opt("id")) != null);
        return o;
    }

    private static Reply detail(Call c) throws JSONException {
        JSONObject ad = c.store.find("ads", "id", c.pathParams.get(0));
        if (ad == null) {
            return Reply.error(404, "Advertisement not found");
        }
        if (!ad.optBoolean("is_active", true)) {
            return Reply.error(410, "Advertisement expired");
        }
        return Reply.ok(withUser(c, ad));
    }

    private static Reply accentuated(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject ad : matching(c, new JSONObject().put("sector", c.param("sector_id")))) {
            if (ad.optInt("accen") == 1) {
                out.put(ad);
            }
        }
        return Reply.ok(out);
    }

    /**
     * Ads like those of the given ids (the ads a user opened): of their main sectors, the given ones
     * left out; the newest active ones when no ad's id is given (the apply success page sends the
     * user's token instead).
     */
    private static Reply recommendation(Call c) throws JSONException {
        Set<String> given = ids(c.pathParams.get(0).replace("/", ","));
        given.removeIf(id -> c.store.find("ads", "id", id) == null);
        Set<String> sectors = new HashSet<>();
        for (String id : given) {
            JSONObject ad = c.store.find("ads", "id", id);
            if (ad != null) {
                sectors.add(ad.optString("primary_main_sector"));
            }
        }
        List<JSONObject> ads = matching(c, new JSONObject());
        ads.removeIf(ad -> !given.isEmpty() && (given.contains(ad.optString("id")) || !sectors.contains(ad.optString("primary_main_sector"))));
        return Reply.ok(new JSONObject().put("items", new JSONArray(ads.subList(0, Math.min(ads.size(), PAGE_SIZE)))));
    }

    private static Reply report(Call c) throws JSONException {
        JSONObject r = c.json();
        if (c.store.find("ads", "id", r.opt("advertisementId")) == null || r.optJSONArray("reasonOfTheReport") == null
            || r.getJSONArray("reasonOfTheReport").length() == 0) {
            return Reply.error(422, "A report needs an advertisement and a reason");
        }
        c.store.list("reports").add(r.put("email", c.param("email")));
        return Reply.ok(new JSONObject().put("success", true));
    }

    private static Reply send(Call c) throws JSONException {
        JSONObject r = c.json();
        boolean ok = c.store.find("ads", "id", r.opt("advertisementId")) != null
            && r.optString("emailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        if (ok) {
            c.store.list("sentAds").add(r);
        }
        return new Reply(ok ? 200 : 422, String.valueOf(ok).getBytes(), "text/plain");
    }

    // ---- suggestions ----

    private static Reply keywords(Call c) throws JSONException {
        String q = String.valueOf(c.param("keyword")).toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject ad : c.store.list("ads")) {
            for (String[] p : new String[][] {{ad.optString("position"), "position"}, {ad.optString("c_name"), "employer"}}) {
                if (p[0].toLowerCase(Locale.ROOT).contains(q) && seen.add(p[0])) {
                    out.put(new JSONObject().put("name", p[0]).put("type", p[1]));
                }
            }
        }
        return Reply.ok(out);
    }

    /** The advertisers of the given ids: id -> company name. */
    private static Reply advertisers(Call c) throws JSONException {
        Set<String> want = ids(c.param("ids"));
        JSONObject out = new JSONObject();
        for (JSONObject ad : c.store.list("ads")) {
            if (want.contains(ad.optString("advertiser_id"))) {
                out.put(ad.optString("advertiser_id"), ad.optString("c_name"));
            }
        }
        return Reply.ok(out);
    }

    /** The ad's page that DetailView shows in its WebView. */
    private static Reply page(Call c) {
        JSONObject ad = c.store.find("ads", "id", c.pathParams.get(0));
        String html = ad == null ? "<p>Not found</p>" : "<h1>" + ad.optString("position") + "</h1><p>" + ad.optString("c_name")
            + ", " + ad.optString("workplaceLocation") + "</p>";
        return new Reply(ad == null ? 404 : 200, ("<html><body>" + html + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8),
            "text/html;charset=UTF-8");
    }

    private static Reply locations(Call c) throws JSONException {
        String q = String.valueOf(c.param("term")).toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject city : c.store.list("cities")) {
            String name = city.optString("city");
            if (name.toLowerCase(Locale.ROOT).startsWith(q) || city.optString("postal_code").startsWith(q)) {
                out.put(new JSONObject().put("id", city.opt("id")).put("name", name).put("postal_code", city.opt("postal_code"))
                    .put("megye_id", city.opt("megye_id")).put("type", "city"));
            }
        }
        return Reply.ok(out);
    }

    // ---- saved ads and alerts: owned by the logged-in user, or by the e-mail address given ----

    private static String owner(Call c) throws JSONException {
        JSONObject u = c.user();
        if (u == null && c.param("token") != null) {
            u = c.store.userOfToken(c.param("token"));
        }
        if (u == null && c.param("user_id") != null) {
            u = c.store.find("users", "id", c.param("user_id")); // an ad's page and the search send the user's id
        }
        if (u == null && c.param("token") != null) {
            // saveAlertByEmail: AdActions passes the account's e-mail, EditJobAlertFragment its token
            u = c.store.find("users", "email", c.param("token"));
        }
        if (u != null) {
            return "user:" + u.opt("id");
        }
        String device = c.param("device_id");
        return device != null && !device.isEmpty() ? "device:" + device : c.param("email") != null ? "email:" + c.param("email") : null;
    }

    private static List<JSONObject> owned(Call c, String collection) throws JSONException {
        String owner = owner(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : c.store.list(collection)) {
            if (owner != null && owner.equals(o.optString("owner"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JSONObject> savedAds(Call c) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : owned(c, "savedAds")) {
            JSONObject ad = c.store.find("ads", "id", s.opt("advertisement_id"));
            if (ad != null) {
                out.add(ad);
            }
        }
        return out;
    }

    private static Reply save(Call c) throws JSONException {
        String owner = owner(c);
        JSONObject r = c.json();
        Object id = r.opt("advertisement_id");
        if (owner == null) {
            return Reply.error(401, "Login required");
        }
        if (c.store.find("ads", "id", id) == null) {
            return Reply.error(404, "Advertisement not found");
        }
        String key = owner + "/" + id;
        if (c.store.find("savedAds", "key", key) == null) {
            c.store.list("savedAds").add(new JSONObject().put("key", key).put("owner", owner).put("advertisement_id", id));
        }
        if (r.optBoolean("createNewsletter")) {
            alertFor(c, owner, c.store.find("ads", "id", id));
        }
        return Reply.ok(new JSONObject().put("advertisement_id", id).put("saved", true));
    }

    private static Reply savedStatus(Call c) throws JSONException {
        String key = owner(c) + "/" + c.pathParams.get(0);
        return Reply.ok(new JSONObject().put("saved", c.store.find("savedAds", "key", key) != null));
    }

    private static Reply unsave(Call c) throws JSONException {
        JSONObject s = c.store.find("savedAds", "key", owner(c) + "/" + c.pathParams.get(0));
        if (s == null) {
            return Reply.error(404, "Not saved");
        }
        c.store.list("savedAds").remove(s);
        return Reply.ok(new JSONObject().put("saved", false));
    }

    private static Reply createAlert(Call c, JSONObject body) throws JSONException {
        String owner = owner(c);
        if (owner == null) {
            return Reply.error(401, "Login or e-mail required");
        }
        int id = c.store.nextId();
        c.store.list("alerts").add(body.put("id", id).put("owner", owner).put("key", owner + "/" + id));
        return Reply.ok(body);
    }

    /** An alert for an ad's position; 409 when the user has one for that ad already. */
    private static Reply alertFromAd(Call c) throws JSONException {
        String owner = owner(c);
        JSONObject ad = c.store.find("ads", "id", c.json().opt("advertisementId"));
        if (owner == null || ad == null) {
            return Reply.error(owner == null ? 401 : 404, "Login and an advertisement required");
        }
        return alertFor(c, owner, ad) ? Reply.ok(new JSONObject().put("success", true)) : Reply.error(409, "Alert exists");
    }

    private static boolean alertFor(Call c, String owner, JSONObject ad) throws JSONException {
        String key = owner + "/ad" + ad.opt("id");
        if (c.store.find("alerts", "key", key) != null) {
            return false;
        }
        c.store.list("alerts").add(new JSONObject().put("id", c.store.nextId()).put("owner", owner).put("key", key)
            .put("name", ad.optString("position")).put("keyword", ad.optString("position"))
            .put("sector", new JSONArray(ids(ad.opt("sector_ids")))));
        return true;
    }

    private static JSONObject ownAlert(Call c) throws JSONException {
        JSONObject a = c.store.find("alerts", "id", c.pathParams.get(0));
        return a != null && a.optString("owner").equals(owner(c)) ? a : null;
    }

    private static Reply updateAlert(Call c) throws JSONException {
        JSONObject a = ownAlert(c);
        if (a == null) {
            return Reply.error(404, "Alert not found");
        }
        JSONObject body = c.json();
        for (String k : body.keySet()) {
            if (!k.equals("id") && !k.equals("owner") && !k.equals("key")) {
                a.put(k, body.get(k));
            }
        }
        return Reply.ok(a);
    }

    private static Reply deleteAlert(Call c) throws JSONException {
        JSONObject a = ownAlert(c);
        if (a == null) {
            return Reply.error(404, "Alert not found");
        }
        c.store.list("alerts").remove(a);
        return Reply.ok(new JSONObject().put("success", true));
    }

    /** The search criteria of an alert as saved by SavedSearchApi.toPayload. */
    static JSONObject criteriaOf(JSONObject a) throws JSONException {
        JSONObject q = new JSONObject().put("adv_pattern", a.optString("keyword"));
        for (String[] k : new String[][] {{"sector", "sector"}, {"location", "location_id"}, {"experience", "experience_id"},
            {"qualification", "qualification_id"}, {"classification_type", "classification_id"}, {"schedules", "work_schedule"},
            {"employers", "employers"}, {"postal_code", "postal_code"}}) {
            if (a.has(k[1])) {
                q.put(k[0], a.get(k[1]));
            }
        }
        return q;
    }

    private static JSONArray alertList(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> alerts = owned(c, "alerts");
        // a subscriber's premium alerts left (super_likes, as the alert form names them): the allowance less those they have
        long left = PremiumEndpoints.subscription(c, PremiumEndpoints.user(c)) == null ? 0
            : Math.max(0, PremiumEndpoints.PREMIUM_ALERTS - alerts.stream().filter(a -> a.optBoolean("premium")).count());
        for (JSONObject a : alerts) {
            out.put(new JSONObject(a.toString()).put("new_count", matching(c, criteriaOf(a)).size()).put("super_likes", left));
        }
        return out;
    }

    /** The results of an alert, page by page, or only the given ads of it. */
    private static JSONObject alertById(Call c) {
        return c.store.find("alerts", "id", c.pathParams.get(0));
    }

    private static Reply alertResults(Call c) throws JSONException {
        JSONObject a = alertById(c);
        if (a == null) {
            return Reply.error(404, "Alert not found");
        }
        JSONObject q = criteriaOf(a);
        String ids = c.param("advertisement_ids[]");
        if (ids != null) {
            q.put("advertisement_ids[]", ids);
        }
        return Reply.ok(page(c, matching(c, q)));
    }

    /** The user's e-mail and push preferences; everything on until they are saved. */
    private static Reply preferences(Call c) throws JSONException {
        String owner = owner(c);
        if (owner == null) {
            return Reply.error(401, "Login required");
        }
        JSONObject saved = c.store.find("notificationPreferences", "owner", owner);
        JSONObject out = new JSONObject();
        for (String k : new String[] {"send_newsletter", "send_saved_advertisement", "send_browse_abandonment",
            "send_unfinished_application", "send_edm_light", "send_premium"}) {
            out.put(k, saved == null ? 1 : saved.optInt(k, 1));
        }
        return Reply.ok(out);
    }

    private static Reply savePreferences(Call c) throws JSONException {
        String owner = owner(c);
        JSONObject prefs = c.json().optJSONObject("preferences");
        if (owner == null || prefs == null) {
            return Reply.error(owner == null ? 401 : 422, "Login and preferences required");
        }
        c.store.list("notificationPreferences").remove(c.store.find("notificationPreferences", "owner", owner));
        c.store.list("notificationPreferences").add(prefs.put("owner", owner));
        return Reply.ok(new JSONObject().put("success", true));
    }

    // ---- notification inbox ----

    private static List<JSONObject> notifications(Call c) throws JSONException {
        String owner = owner(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : c.store.list("notifications")) {
            if ("*".equals(n.optString("owner")) || owner != null && owner.equals(n.optString("owner"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** A notification of the caller's inbox by its id or its uid, or null. */
    private static JSONObject ownNotification(Call c) throws JSONException {
        for (JSONObject n : notifications(c)) {
            if (n.optString("id").equals(c.pathParams.get(0)) || n.optString("uid").equals(c.pathParams.get(0))) {
                return n;
            }
        }
        return null;
    }

    private static int unread(Call c) throws JSONException {
        int n = 0;
        for (JSONObject o : notifications(c)) {
            n += o.isNull("read_at") ? 1 : 0;
        }
        return n;
    }

    /** Newest first, PAGE_SIZE at a time after the uid given as "cursor". */
    private static Reply inbox(Call c) throws JSONException {
        List<JSONObject> all = notifications(c);
        all.sort((a, b) -> b.optString("sent_at").compareTo(a.optString("sent_at")));
        int from = 0;
        for (int i = 0; c.param("cursor") != null && i < all.size(); i++) {
            if (all.get(i).optString("uid").equals(c.param("cursor"))) {
                from = i + 1;
            }
        }
        List<JSONObject> page = all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        return Reply.ok(new JSONObject().put("total", all.size()).put("remaining", all.size() - from - page.size())
            .put("items", new JSONArray(page)));
    }

    private static Reply readAll(Call c) throws JSONException {
        for (JSONObject n : notifications(c)) {
            if (n.isNull("read_at")) {
                n.put("read_at", "2026-12-15 12:00:00");
            }
        }
        return Reply.ok(new JSONObject().put("count", 0));
    }

    /** PUT /notification/{id}/read or /unread. */
    private static Reply mark(Call c) throws JSONException {
        JSONObject n = ownNotification(c);
        if (n == null || !Arrays.asList("read", "unread").contains(c.pathParams.get(1))) {
            return Reply.error(404, "Notification not found");
        }
        n.put("read_at", "read".equals(c.pathParams.get(1)) ? "2026-12-15 12:00:00" : JSONObject.NULL);
        return Reply.ok(new JSONObject().put("count", unread(c)));
    }

    private static Reply deleteNotification(Call c) throws JSONException {
        JSONObject n = ownNotification(c);
        if (n == null) {
            return Reply.error(404, "Notification not found");
        }
        c.store.list("notifications").remove(n);
        return Reply.ok(new JSONObject().put("count", unread(c)));
    }
}
