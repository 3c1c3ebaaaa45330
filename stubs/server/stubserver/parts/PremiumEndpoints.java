/*
 * Stand-in backend, premium part: the logged-in employee's Premium subscription (status, banner
 * quota, billing info, cancel, boosts), the app communication language and the settings'
 * disconnecting of social sign-ins. Subscriptions live in
 * the Store's "subscriptions" collection, one record per user id, in the shape
 * app.subscription.PremiumMySubscription reads. No record means "not subscribed" (403): only a
 * test's own call puts one there. (The terms layer, /layer/aszf, is the network part's.)
 */
package stubserver.parts;

import java.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

public final class PremiumEndpoints {
    /** Paths after the base URL. */
    static final String PREMIUM = "/premium/";
    /** Statistics reveals a subscriber has each day. */
    static final int DAILY_REVEALS = 3;
    /** Premium job alerts a subscriber may have. */
    static final int PREMIUM_ALERTS = 3;

    private PremiumEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("GET", PREMIUM + "my-subscription", PremiumEndpoints::mySubscription);
        s.route("GET", PREMIUM + "subscription-status", PremiumEndpoints::status);
        s.route("GET", PREMIUM + "banner-info/{}", PremiumEndpoints::bannerInfo);
        s.route("*", PREMIUM + "statistics/{}", PremiumEndpoints::reveal);
        s.route("POST", PREMIUM + "billing-info", PremiumEndpoints::billingInfo);
        s.route("POST", PREMIUM + "cancel", PremiumEndpoints::cancel);
        s.route("POST", PREMIUM + "boost/{}", PremiumEndpoints::boost);
        s.route("PUT", "/employee/changeappcommunicationlanguage", PremiumEndpoints::language);
        s.route("POST", "/employee/revoke-access", PremiumEndpoints::revokeAccess);
    }

    /** The caller: the user of the session token parameter, else of the bearer token. */
    static JSONObject user(Call c) throws JSONException {
        return c.store.userOfToken(c.param("token") != null ? c.param("token") : c.token);
    }

    /** The subscription record of the caller, or null. */
    static JSONObject subscription(Call c, JSONObject user) {
        return user == null ? null : c.store.find("subscriptions", "user_id", user.opt("id"));
    }

    static Reply mySubscription(Call c) throws JSONException {
        JSONObject user = user(c);
        if (user == null) {
            return Reply.error(401, "Not logged in");
        }
        JSONObject sub = subscription(c, user);
        return sub == null ? Reply.error(403, "Not subscribed") : Reply.ok(new JSONObject().put("content", sub));
    }

    static Reply status(Call c) throws JSONException {
        JSONObject user = user(c);
        if (user == null) {
            return Reply.error(401, "Not logged in");
        }
        JSONObject sub = subscription(c, user);
        return Reply.ok(new JSONObject().put("content", new JSONObject()
            .put("status", sub == null ? "inactive" : sub.optString("status"))
            .put("product", sub == null ? "" : sub.optString("product"))));
    }

    /** The reveals of today in a subscription. */
    static JSONArray revealsToday(JSONObject sub) throws JSONException {
        String today = LocalDate.now().toString();
        if (!today.equals(sub.optString("reveals_day"))) {
            sub.put("reveals_day", today).put("reveals", new JSONArray());
        }
        return sub.getJSONArray("reveals");
    }

    static boolean revealed(JSONObject sub, String adId) throws JSONException {
        JSONArray all = sub.optJSONArray("revealed_ads");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (adId.equals(all.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static Reply bannerInfo(Call c) throws JSONException {
        JSONObject sub = subscription(c, user(c));
        if (sub == null) {
            return Reply.error(403, "Not subscribed");
        }
        String ad = c.pathParams.get(0);
        int left = Math.max(0, DAILY_REVEALS - revealsToday(sub).length());
        return Reply.ok(new JSONObject().put("content", new JSONObject()
            .put("pp_info_showed", revealed(sub, ad))
            .put("count", left)
            .put("statistics_url", left > 0 || revealed(sub, ad) ? "/premium/statistics/" + ad : "")
            .put("found_job_url", JSONObject.NULL)));
    }

    /** Opening an ad's statistics uses one of the day's reveals, unless it was revealed before. */
    static Reply reveal(Call c) throws JSONException {
        JSONObject sub = subscription(c, user(c));
        if (sub == null) {
            return Reply.error(403, "Not subscribed");
        }
        String ad = c.pathParams.get(0);
        if (!revealed(sub, ad)) {
            JSONArray today = revealsToday(sub);
            if (today.length() >= DAILY_REVEALS) {
                return Reply.error(429, "Daily limit reached");
            }
            today.put(ad);
            if (!sub.has("revealed_ads")) {
                sub.put("revealed_ads", new JSONArray());
            }
            sub.getJSONArray("revealed_ads").put(ad);
        }
        JSONObject ads = c.store.find("advertisements", "id", ad);
        return Reply.ok(new JSONObject().put("content", new JSONObject().put("advertisement_id", ad)
            .put("applicant_count", c.store.list("applications").stream()
                .filter(a -> ad.equals(String.valueOf(a.opt("advertisement_id")))).count())
            .put("title", ads == null ? "" : ads.optString("title"))));
    }

    static Reply billingInfo(Call c) throws JSONException {
        JSONObject sub = subscription(c, user(c));
        if (sub == null) {
            return Reply.error(403, "Not subscribed");
        }
        JSONObject in = c.json();
        JSONObject info = in.optJSONObject("billing_info") != null ? in.getJSONObject("billing_info") : in;
        // The app sends the changed address fields; each one given must not be blank.
        JSONObject saved = sub.optJSONObject("billing_info") != null ? sub.getJSONObject("billing_info") : new JSONObject();
        for (String k : new String[] {"first_name", "last_name", "zip_code", "city", "county", "address", "phone"}) {
            if (info.has(k)) {
                if (info.optString(k).trim().isEmpty()) {
                    return Reply.error(422, "Missing " + k);
                }
                saved.put(k, info.optString(k).trim());
            }
        }
        if (saved.length() == 0) {
            return Reply.error(422, "No billing data");
        }
        sub.put("billing_info", saved);
        return Reply.ok(new JSONObject().put("content", sub));
    }

    static Reply cancel(Call c) throws JSONException {
        JSONObject sub = subscription(c, user(c));
        if (sub == null) {
            return Reply.error(403, "Not subscribed");
        }
        String reason = c.param("reason");
        if (sub.optString("status").startsWith("inactive")) {
            // The survey after a cancel sends the reason for the cancelled subscription.
            if (reason == null || reason.isEmpty() || !sub.optString("status").equals("inactive - canceled")) {
                return Reply.error(422, "Already cancelled");
            }
            sub.put("cancel_reason", reason);
            return Reply.ok(new JSONObject().put("content", sub));
        }
        sub.put("status", "inactive - canceled").put("cancelled", LocalDate.now().toString())
            .put("cancel_reason", reason == null ? "" : reason)
            .put("next_transaction_date", "")
            // the plan page's box now tells of the cancel, with no cancel link
            .put("status_box", new JSONObject().put("title", "Lemondva").put("bg_color", "#FDF6F6")
                .put("text", "Az előfizetés nem újul meg."));
        return Reply.ok(new JSONObject().put("content", sub));
    }

    static Reply boost(Call c) throws JSONException {
        JSONObject sub = subscription(c, user(c));
        if (sub == null || !"active".equals(sub.optString("status"))) {
            return Reply.error(403, "Not subscribed");
        }
        if (!ApplyEndpoints.boostable(c, user(c), c.pathParams.get(0))) {
            return Reply.error(422, "Ez a jelentkezés nem emelhető ki.");
        }
        int left = sub.optInt("super_likes");
        if (left <= 0) {
            return Reply.error(422, "No boosts left");
        }
        sub.put("super_likes", left - 1);
        if (!sub.has("boosted_ads")) {
            sub.put("boosted_ads", new JSONArray());
        }
        sub.getJSONArray("boosted_ads").put(c.pathParams.get(0));
        return Reply.ok(new JSONObject().put("content", new JSONObject().put("super_likes", left - 1)
            .put("advertisement_id", c.pathParams.get(0))));
    }

    /** The body carries the token and e-mail of the session; both must belong to one user. */
    static Reply language(Call c) throws JSONException {
        String token = c.param("token") != null ? c.param("token") : c.token;
        JSONObject user = c.store.userOfToken(token);
        if (user == null || !user.optString("email").equalsIgnoreCase(String.valueOf(c.param("email")))) {
            return Reply.error(401, "Not logged in");
        }
        String lang = c.param("app_communication_language");
        if (!"hu".equals(lang) && !"en".equals(lang)) {
            return Reply.error(422, "Unknown language");
        }
        user.put("app_communication_language", lang);
        return Reply.ok(new JSONObject().put("success", true).put("app_communication_language", lang));
    }

    /** Settings' "disconnect social accounts": the user's social sign-ins are forgotten. */
    static Reply revokeAccess(Call c) throws JSONException {
        JSONObject user = c.store.userOfToken(c.param("token"));
        if (user == null || !user.optString("email").equalsIgnoreCase(String.valueOf(c.param("email")))) {
            return Reply.error(401, "Not logged in");
        }
        c.store.list("socialIdentities").removeIf(i -> i.optString("email").equalsIgnoreCase(user.optString("email")));
        return Reply.ok(new JSONObject().put("success", true));
    }
}
