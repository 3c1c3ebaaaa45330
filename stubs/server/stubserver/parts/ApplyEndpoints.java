/*
 * Stand-in backend, apply part: applying to an advertisement with an account
 * (/application/registered-apply) or without one (/application/unregistered-apply, which also makes
 * the account), the visit and external-link records, the applications tab (/applications: list,
 * comment, status changes, documents, the statistics page) and the apply-experience rating (/ces).
 * Applications are "applications" records of the Store, owned by a user id; the shapes are those that
 * app/apply/JobApplicationApi.kt, applications/*Requests.kt and NewApplication's Gson mapping use.
 */
package stubserver.parts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

public final class ApplyEndpoints {
    static final int PAGE_SIZE = 10;
    static final String TODAY = "2026-12-15";

    private ApplyEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("POST", "/application/registered-apply", ApplyEndpoints::registeredApply);
        s.route("POST", "/application/unregistered-apply", ApplyEndpoints::unregisteredApply);
        s.route("POST", "/application/externallink", ApplyEndpoints::externalLink);
        s.route("POST", "/application/visit-apply-page", ApplyEndpoints::visit);
        s.route("GET", "/applications", ApplyEndpoints::list);
        s.route("POST", "/applications/comment", ApplyEndpoints::comment);
        s.route("POST", "/applications/status", ApplyEndpoints::status);
        s.route("GET", "/applications/document/{}/{}", ApplyEndpoints::document);
        // the download first asks whether the document is there (FileDownloader.checkUrlExists)
        s.route("HEAD", "/applications/document/{}/{}", c -> {
            Reply r = document(c);
            return new Reply(r.status, new byte[0], r.contentType);
        });
        s.route("GET", "/applications/statistics/{}", ApplyEndpoints::statistics);
        s.route("POST", "/ces/save-rating", ApplyEndpoints::saveRating);
        s.route("*", "/ces/cesreport", ApplyEndpoints::cesReport);
    }

    /** A logged-in application: the session token in the body names the applicant. */
    private static Reply registeredApply(Call c) throws JSONException {
        String uid = ProfileEndpoints.userId(c);
        if (uid == null) {
            return Reply.error(403, "Kérjük lépjen be újra!");
        }
        JSONObject body = c.json();
        JSONObject ad = c.store.find("ads", "id", body.optString("id"));
        if (ad == null) {
            return Reply.error(404, "Advertisement not found");
        }
        if (applicationOf(c, uid, ad.optString("id")) != null) {
            return Reply.ok(failure("Erre a hirdetésre már jelentkezett."));
        }
        JSONObject app = save(c, uid, ad, body);
        return Reply.ok(new JSONObject().put("success", true).put("id", app.getInt("id")));
    }

    /**
     * An application without an account: name, e-mail and the accepted terms are required; the
     * account is made for the e-mail (and its token answered) unless it is already registered, in
     * which case the applicant has to log in first.
     */
    private static Reply unregisteredApply(Call c) throws JSONException {
        JSONObject body = c.json();
        String email = body.optString("email").trim();
        JSONObject ad = c.store.find("ads", "id", body.optString("id"));
        if (ad == null) {
            return Reply.error(404, "Advertisement not found");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.ok(failure("Hibás e-mail cím."));
        }
        if (body.optString("name").trim().isEmpty()) {
            return Reply.ok(failure("A név megadása kötelező."));
        }
        Object eat = body.opt("eat_accepted");
        if (!Boolean.TRUE.equals(eat) && !"1".equals(String.valueOf(eat))) {
            return Reply.ok(failure("Az adatkezelési tájékoztató elfogadása kötelező."));
        }
        if (c.store.find("users", "email", email) != null) {
            return Reply.ok(failure("Ezzel az e-mail címmel már regisztráltak, kérjük lépjen be."));
        }
        JSONObject user = new JSONObject().put("id", String.valueOf(c.store.nextId())).put("email", email)
            .put("name", body.optString("name")).put("activated", false)
            .put("marketing", "1".equals(String.valueOf(body.opt("marketing"))) || Boolean.TRUE.equals(body.opt("marketing")));
        c.store.list("users").add(user);
        JSONObject app = save(c, user.getString("id"), ad, body);
        return Reply.ok(new JSONObject().put("success", true).put("id", app.getInt("id")).put("new_user", true)
            .put("token", c.store.issueToken(user.getString("id"))));
    }

    private static JSONObject failure(String emailMessage) throws JSONException {
        return new JSONObject().put("success", false).put("message", new JSONObject().put("email", emailMessage));
    }

    /**
     * Stores one application of the user for the advertisement, with the files and letter sent; a
     * document uploaded before is sent by its id, and the application keeps that document's content.
     */
    private static JSONObject save(Call c, String uid, JSONObject ad, JSONObject body) throws JSONException {
        JSONArray files = new JSONArray();
        JSONArray sent = body.optJSONArray("files");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject f = sent.getJSONObject(i);
            JSONObject doc = f.has("id") ? c.store.find("cv_documents", "s_emp_doc_id", f.opt("id")) : null;
            String content = doc != null && uid.equals(doc.optString("user_id")) ? doc.optString("content") : f.optString("content");
            files.put(new JSONObject().put("file_name", f.optString("filename"))
                .put("content", content).put("file_uploaded", TODAY));
        }
        JSONObject app = new JSONObject().put("id", c.store.nextId()).put("userId", uid)
            .put("advertisement_id", ad.optString("id")).put("cover_letter", body.optString("letter"))
            .put("unique_salary", body.optString("unique_salary")).put("files", files)
            .put("statuses", new JSONArray().put(new JSONObject().put("type", "sent").put("date", TODAY)))
            .put("archived", false).put("deleted", false);
        c.store.list("applications").add(app);
        return app;
    }

    private static JSONObject applicationOf(Call c, String uid, String adId) {
        for (JSONObject a : c.store.list("applications")) {
            if (uid.equals(a.optString("userId")) && adId.equals(a.optString("advertisement_id"))
                && !a.optBoolean("deleted")) {
                return a;
            }
        }
        return null;
    }

    /** A withdrawn application is not boosted (its canUseSuperLikeByApplyStatus is false). */
    private static boolean canBoost(JSONObject a) {
        return !"cancelled".equals(lastStatus(a));
    }

    /** Whether the user has an application to the ad that a boost can be spent on (PremiumEndpoints.boost). */
    static boolean boostable(Call c, JSONObject user, String adId) {
        JSONObject a = user == null ? null : applicationOf(c, user.optString("id"), adId);
        return a != null && canBoost(a);
    }

    /** An application on the employer's site: recorded for the user when logged in, by e-mail else. */
    private static Reply externalLink(Call c) throws JSONException {
        JSONObject body = c.json();
        if (c.store.find("ads", "id", body.optString("id")) == null) {
            return Reply.error(404, "Advertisement not found");
        }
        int id = c.store.nextId();
        c.store.list("external_applications").add(new JSONObject().put("id", id)
            .put("advertisement_id", body.optString("id")).put("email", body.optString("email")));
        return Reply.ok(new JSONObject().put("id", id));
    }

    private static Reply visit(Call c) throws JSONException {
        JSONObject body = c.json();
        if (c.store.find("ads", "id", body.optString("id")) == null) {
            return Reply.error(404, "Advertisement not found");
        }
        c.store.list("apply_page_visits").add(new JSONObject().put("advertisement_id", body.optString("id"))
            .put("predictionId", body.optString("predictionId")));
        return Reply.ok(new JSONObject().put("success", true));
    }

    /** The user's applications, archived or not, optionally searched, newest or by status, paged. */
    private static Reply list(Call c) throws JSONException {
        String uid = ProfileEndpoints.userId(c);
        if (uid == null) {
            return Reply.error(403, "Kérjük lépjen be újra!");
        }
        boolean archived = "true".equals(c.param("archived"));
        String keyword = c.param("searchKeyword");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : c.store.list("applications")) {
            JSONObject ad = c.store.find("ads", "id", a.optString("advertisement_id"));
            if (uid.equals(a.optString("userId")) && !a.optBoolean("deleted") && a.optBoolean("archived") == archived
                && (keyword == null || (ad != null && (ad.optString("position") + " " + ad.optString("c_name"))
                    .toLowerCase().contains(keyword.toLowerCase())))) {
                mine.add(a);
            }
        }
        Comparator<JSONObject> order = "status".equals(c.param("order"))
            ? Comparator.comparing(a -> lastStatus(a))
            : Comparator.comparingInt(a -> a.optInt("id"));
        mine.sort("asc".equals(c.param("sort")) ? order : order.reversed());
        int pages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, parseInt(c.param("page"), 1)), pages);
        JSONArray items = new JSONArray();
        String base = "http://" + c.header("Host");
        for (JSONObject a : mine.subList((page - 1) * PAGE_SIZE, Math.min(mine.size(), page * PAGE_SIZE))) {
            items.put(item(c, a, base));
        }
        return Reply.ok(new JSONObject().put("items", items).put("pager", new JSONObject().put("count", mine.size())
            .put("pages", pages).put("order", String.valueOf(c.param("order"))).put("sort", String.valueOf(c.param("sort")))));
    }

    private static String lastStatus(JSONObject a) {
        JSONArray s = a.optJSONArray("statuses");
        return s == null || s.length() == 0 ? "" : s.optJSONObject(s.length() - 1).optString("type");
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One application as NewApplication is mapped from it; no salary given answers "0", which the row skips. */
    private static JSONObject item(Call c, JSONObject a, String base) throws JSONException {
        JSONObject ad = c.store.find("ads", "id", a.optString("advertisement_id"));
        JSONObject adv = ad == null ? new JSONObject() : ad;
        JSONArray docs = new JSONArray();
        JSONArray files = a.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            docs.put(new JSONObject().put("file_name", f.optString("file_name")).put("file_uploaded", f.optString("file_uploaded"))
                .put("file_download_url", base + "/applications/document/" + a.optInt("id") + "/" + i));
        }
        return new JSONObject()
            .put("advertisement", new JSONObject().put("id", a.optInt("advertisement_id")).put("is_active", adv.optBoolean("is_active"))
                .put("position", adv.optString("position")).put("is_carrier_link", adv.optInt("is_karrier_link") == 1)
                .put("workplace", adv.optString("workplaceLocation"))
                .put("preview_url", base + "/web/appView/" + a.optString("advertisement_id") + "/android-app"))
            .put("advertiser", new JSONObject().put("logo_url", adv.optString("logo_url_thumb_list").isEmpty()
                    ? base + "/logo/" + adv.optString("advertiser_id") + ".png" : adv.optString("logo_url_thumb_list")).put("name", adv.optString("c_name"))
                .put("page_url", base + "/cegek/allasok/" + adv.optString("advertiser_id") + "/"))
            .put("apply", new JSONObject().put("id", a.optInt("id")).put("unique_salary", a.optString("unique_salary").isEmpty() ? "0" : a.optString("unique_salary"))
                .put("cover_letter", a.optString("cover_letter")).put("status", a.getJSONArray("statuses")).put("documents", docs)
                .put("comment", a.has("comment") ? a.getString("comment") : JSONObject.NULL)
                .put("archived", a.optBoolean("archived")).put("deleted", a.optBoolean("deleted")))
            .put("premium", premium(c, a, base));
    }

    /**
     * The premium part of an application: false unless its owner has an active subscription; then the
     * statistics page, the boosts left and the applicant's place among the applicants of the ad.
     */
    private static Object premium(Call c, JSONObject a, String base) throws JSONException {
        JSONObject sub = PremiumEndpoints.subscription(c, c.store.find("users", "id", a.optString("userId")));
        if (sub == null || !"active".equals(sub.optString("status"))) {
            return false;
        }
        String ad = a.optString("advertisement_id");
        int rank = 1;
        for (JSONObject o : c.store.list("applications")) {
            rank += ad.equals(o.optString("advertisement_id")) && o.optInt("id") < a.optInt("id") ? 1 : 0;
        }
        String stat = base + "/applications/statistics/" + a.optInt("id");
        return new JSONObject().put("isHighlighted", false).put("memberIsActive", true)
            .put("canUseSuperLikeByApplyStatus", canBoost(a)).put("memberIsCareerUser", true)
            .put("superLikes", sub.optInt("super_likes")).put("isStat", !a.optBoolean("archived"))
            .put("superLikeUrl", base + "/premium-user/superlike").put("statUrl", stat).put("statUrlWeb", stat)
            .put("memberIsInactiveInactive", false).put("statBtnText", "Statisztika").put("userRanking", rank);
    }

    /**
     * An application's statistics page, as the app's web view shows it (statUrl): the applicants of the
     * ad, the applicant's place among them and the boost link that the app intercepts
     * (/premium-user/superlike). Only while the application's owner is subscribed.
     */
    private static Reply statistics(Call c) throws JSONException {
        JSONObject a = c.store.find("applications", "id", c.pathParams.get(0));
        String base = "http://" + c.header("Host");
        Object premium = a == null || a.optBoolean("deleted") ? false : premium(c, a, base);
        if (!(premium instanceof JSONObject)) {
            return Reply.error(404, "Application not found");
        }
        String adId = a.optString("advertisement_id");
        JSONObject ad = c.store.find("ads", "id", adId);
        long applicants = c.store.list("applications").stream()
            .filter(o -> adId.equals(o.optString("advertisement_id")) && !o.optBoolean("deleted")).count();
        String html = "<!DOCTYPE html><html lang=\"hu\"><head><meta charset=\"utf-8\"><title>Statisztika</title></head><body>"
            + "<h1>" + escape(ad == null ? "" : ad.optString("position")) + "</h1><p>" + escape(ad == null ? "" : ad.optString("c_name")) + "</p>"
            + "<p>Jelentkezők száma: " + applicants + "</p><p>Az Ön helye a jelentkezők között: "
            + ((JSONObject) premium).getInt("userRanking") + ".</p>"
            + "<p><a href=\"" + base + "/premium-user/superlike/" + adId + "\">Jelentkezés kiemelése</a></p></body></html>";
        return new Reply(200, html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The application of the logged-in user named by "id" in the body, or null. */
    private static JSONObject owned(Call c) throws JSONException {
        String uid = ProfileEndpoints.userId(c);
        JSONObject a = c.store.find("applications", "id", c.json().optString("id"));
        return uid == null || a == null || !uid.equals(a.optString("userId")) ? null : a;
    }

    private static Reply comment(Call c) throws JSONException {
        JSONObject a = owned(c);
        if (a == null) {
            return Reply.error(404, "Application not found");
        }
        String text = c.json().optString("comment").trim();
        if (text.isEmpty()) {
            a.remove("comment");
        } else {
            a.put("comment", text);
        }
        return Reply.ok(new JSONObject().put("success", true));
    }

    /**
     * archive / active move an application in and out of the archive; withdraw cancels a live one
     * (not archived); deleted removes it from the lists. A deleted application takes no change.
     */
    private static Reply status(Call c) throws JSONException {
        JSONObject a = owned(c);
        if (a == null || a.optBoolean("deleted")) {
            return Reply.error(404, "Application not found");
        }
        String status = c.json().optString("status");
        switch (status) {
            case "archive":
                a.put("archived", true);
                break;
            case "active":
                a.put("archived", false);
                break;
            case "withdraw":
                if (a.optBoolean("archived") || "cancelled".equals(lastStatus(a))) {
                    return Reply.error(409, "The application cannot be withdrawn");
                }
                a.getJSONArray("statuses").put(new JSONObject().put("type", "cancelled").put("date", TODAY));
                break;
            case "deleted":
                a.put("deleted", true);
                break;
            default:
                return Reply.error(400, "Unknown status");
        }
        return Reply.ok(new JSONObject().put("success", true));
    }

    /** A document sent with an application, to its owner (token and e-mail in the query). */
    private static Reply document(Call c) throws JSONException {
        String uid = ProfileEndpoints.userId(c);
        JSONObject a = c.store.find("applications", "id", c.pathParams.get(0));
        int i = parseInt(c.pathParams.get(1), -1);
        JSONArray files = a == null ? null : a.optJSONArray("files");
        if (uid == null || a == null || !uid.equals(a.optString("userId")) || files == null || i < 0 || i >= files.length()) {
            return Reply.error(404, "Document not found");
        }
        String content = files.getJSONObject(i).optString("content");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            bytes = content.getBytes(StandardCharsets.UTF_8);
        }
        return new Reply(200, bytes, "application/octet-stream");
    }

    /** Saves a 1-4 rating of the apply experience for the login id. */
    private static Reply saveRating(Call c) throws JSONException {
        JSONObject body = c.json();
        int rating = body.optInt("rating", 0);
        if (body.optString("s_login_id").isEmpty() || rating < 1 || rating > 4) {
            return Reply.error(422, "Invalid rating");
        }
        c.store.list("ces_ratings").add(new JSONObject().put("s_login_id", body.optString("s_login_id"))
            .put("rating", rating).put("comment", body.optString("comment")));
        return Reply.ok(new JSONObject().put("success", true));
    }

    /** Whether the login id has rated already (the app asks again only when it has not). */
    private static Reply cesReport(Call c) throws JSONException {
        String login = c.param("s_login_id");
        boolean rated = login != null && c.store.find("ces_ratings", "s_login_id", login) != null;
        return Reply.ok(new JSONObject().put("has_rating_in_last_90_days", rated));
    }
}
