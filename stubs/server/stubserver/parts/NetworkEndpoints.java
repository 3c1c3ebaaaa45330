/*
 * Registers handlers on the StubServer that build their JSON answers from the Store's named
 * collections, mostly by filtering records by a query term or regrouping them by id or language.
 * Each parameter route is wrapped in withToken, which answers 401 before the handler runs whenever
 * the call's token is not one the Store knows; the oauth, terms and prediction routes skip that
 * check. Prediction ids are created and stored on first request, per user id or per newsletter
 * url, and saveEvent records an event only for a prediction id already in the Store, so one of
 * those two calls has to come first.
 */
package stubserver.parts;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The network part's endpoints: the OAuth session token (OAuthCall), the parameter lists
 * (ParameterCall), the terms (/layer/aszf, ConditionsCall) and PredictionIO (PredictionioCall),
 * in the shapes those classes build and parse. Parameter lists answer 401 to a request without a
 * token the server issued, as the backend does when a session token has run out.
 */
public final class NetworkEndpoints {
    /** The id/value lists of the parameter search answer, one seed collection each. */
    private static final String[] SEARCH_LISTS = {
        "langList", "langLevelList", "qualificationList", "postalCodeList", "locationList",
        "classificationTypeList", "experienceList", "mainSectorList", "salaryBonusList", "workScheduleList"
    };
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private NetworkEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("POST", "/oauth", NetworkEndpoints::oauth);
        s.route("GET", "/parameter/search", c -> withToken(c, NetworkEndpoints::parameterSearch));
        s.route("GET", "/parameter/employee", c -> withToken(c,
            x -> Reply.ok(new JSONObject().put("countryList", new JSONArray(x.store.list("countries"))))));
        s.route("GET", "/parameter/employee/city", c -> withToken(c, NetworkEndpoints::cities));
        s.route("GET", "/parameter/employee/city-with-bp", c -> withToken(c, NetworkEndpoints::cities));
        s.route("GET", "/parameter/flexoption", c -> withToken(c, NetworkEndpoints::flexOption));
        s.route("GET", "/parameter/cv-category", c -> withToken(c, NetworkEndpoints::cvCategories));
        s.route("GET", "/parameter/cv-lang", c -> withToken(c, NetworkEndpoints::cvLanguages));
        s.route("GET", "/parameter/application-status", c -> withToken(c,
            x -> Reply.ok(idToValue(x.store.list("application_states"), null, null))));
        s.route("GET", "/parameter/advertiser-suggest", c -> withToken(c,
            x -> Reply.ok(idToValue(x.store.list("advertisers"), "name", x.param("term")))));
        s.route("GET", "/parameter/field-of-study-suggest", c -> withToken(c, x -> suggest(x, "fields_of_study")));
        s.route("GET", "/parameter/school-suggest", c -> withToken(c, x -> suggest(x, "schools")));
        s.route("GET", "/parameter/sector-for-keyword", c -> withToken(c, NetworkEndpoints::sectorsForKeyword));
        s.route("GET", "/layer/aszf", NetworkEndpoints::terms);
        s.route("*", "/predictionio/generate-pio-id", NetworkEndpoints::generatePioId);
        s.route("*", "/predictionio/prediction-id-by-newsletter", NetworkEndpoints::predictionIdByNewsletter);
        s.route("*", "/predictionio/save-event", NetworkEndpoints::saveEvent);
    }

    private static Reply withToken(Call c, StubServer.Handler h) throws Exception {
        if (!c.store.knowsToken(c.token)) {
            return Reply.error(401, "Unauthorized");
        }
        return h.handle(c);
    }

    /** Client credentials grant of the app's client: a fresh session token. */
    private static Reply oauth(Call c) throws JSONException {
        JSONObject body = c.json();
        if (!"android".equals(body.optString("client_id"))
                || !"client_credentials".equals(body.optString("grant_type"))) {
            return Reply.error(400, "invalid_client");
        }
        return Reply.ok(new JSONObject()
            .put("access_token", c.store.issueToken(null))
            .put("expires_in", TOKEN_LIFETIME_SECONDS)
            .put("token_type", "Bearer")
            .put("scope", ""));
    }

    private static Reply parameterSearch(Call c) throws JSONException {
        JSONObject out = new JSONObject();
        for (String name : SEARCH_LISTS) {
            out.put(name, new JSONArray(c.store.list(name)));
        }
        JSONObject sectors = new JSONObject();
        for (JSONObject sector : c.store.list("sectors")) {
            sectors.put(sector.getString("id"), new JSONObject()
                .put("name", sector.getString("name"))
                .put("main_sector", sector.getString("main_sector")));
        }
        out.put("sectorList", sectors);
        JSONArray knowledge = new JSONArray();
        for (JSONObject k : c.store.list("knowledge")) {
            knowledge.put(k.getString("value"));
        }
        return Reply.ok(out.put("knowledge", knowledge));
    }

    /** The "cities" collection (search seeds it too); countries only when withCountries=1. */
    private static Reply cities(Call c) throws JSONException {
        boolean withCountries = "1".equals(c.param("withCountries"));
        JSONArray out = new JSONArray();
        for (JSONObject city : c.store.list("cities")) {
            if (withCountries || !city.optBoolean("country")) {
                out.put(city);
            }
        }
        return Reply.ok(out);
    }

    /** The options of one flex_option group, as an id -> text object. */
    private static Reply flexOption(Call c) throws JSONException {
        String group = c.param("flex_option");
        if (group == null) {
            return Reply.error(422, "flex_option is required");
        }
        JSONObject out = new JSONObject();
        for (JSONObject o : c.store.list("flexoptions")) {
            if (group.equals(o.getString("group"))) {
                out.put(o.getString("id"), o.getString("value"));
            }
        }
        return Reply.ok(out);
    }

    private static boolean matches(String text, String term) {
        return term == null || text.toLowerCase().contains(term.toLowerCase());
    }

    /** An id -> text object of the records whose text (field `key`, else "value") contains the term. */
    private static JSONObject idToValue(List<JSONObject> records, String key, String term) throws JSONException {
        JSONObject out = new JSONObject();
        for (JSONObject r : records) {
            String text = r.getString(key == null ? "value" : key);
            if (matches(text, term)) {
                out.put(r.getString("id"), text);
            }
        }
        return out;
    }

    /** The texts of a collection that contain the term. */
    private static Reply suggest(Call c, String collection) throws JSONException {
        String term = c.param("term");
        JSONArray out = new JSONArray();
        for (JSONObject r : c.store.list(collection)) {
            if (matches(r.getString("value"), term)) {
                out.put(r.getString("value"));
            }
        }
        return Reply.ok(out);
    }

    /** The ids of at most `count` sectors whose name contains the keyword. */
    private static Reply sectorsForKeyword(Call c) throws JSONException {
        String keyword = c.param("keyword");
        String count = c.param("count");
        int max = count == null ? Integer.MAX_VALUE : Integer.parseInt(count);
        JSONArray out = new JSONArray();
        for (JSONObject sector : c.store.list("sectors")) {
            if (out.length() < max && matches(sector.getString("name"), keyword)) {
                out.put(sector.getInt("id"));
            }
        }
        return Reply.ok(out);
    }

    /** CV document categories per language code: {"hu": [{id, text, type}], ...}. */
    private static Reply cvCategories(Call c) throws JSONException {
        JSONObject out = new JSONObject();
        for (JSONObject r : c.store.list("cv_categories")) {
            if (!out.has(r.getString("lang"))) {
                out.put(r.getString("lang"), new JSONArray());
            }
            out.getJSONArray(r.getString("lang")).put(new JSONObject()
                .put("id", r.get("id")).put("text", r.getString("text")).put("type", r.getString("type")));
        }
        return Reply.ok(out);
    }

    /** CV languages per language code: {"hu": {id: name}, ...}. */
    private static Reply cvLanguages(Call c) throws JSONException {
        JSONObject out = new JSONObject();
        for (JSONObject r : c.store.list("cv_langs")) {
            if (!out.has(r.getString("lang"))) {
                out.put(r.getString("lang"), new JSONObject());
            }
            out.getJSONObject(r.getString("lang")).put(r.getString("id"), r.getString("value"));
        }
        return Reply.ok(out);
    }

    /** The active terms layer in the app's language. */
    private static Reply terms(Call c) throws JSONException {
        List<JSONObject> layers = c.store.list("aszf_layer");
        JSONObject active = null;
        for (JSONObject layer : layers) {
            if (layer.getInt("aszf_layer_active") == 1
                    && (active == null || layer.getInt("aszf_layer_version") > active.getInt("aszf_layer_version"))) {
                active = layer;
            }
        }
        return Reply.ok(new JSONObject().put("content", active == null ? JSONObject.NULL : active));
    }

    private static JSONObject prediction(Store store, String key, String value) {
        JSONObject p = store.find("predictions", key, value);
        if (p == null) {
            p = new JSONObject();
            try {
                p.put(key, value).put("prediction_id", "pio-" + store.nextId());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            store.list("predictions").add(p);
        }
        return p;
    }

    /** The prediction id of a user, made on first request. */
    private static Reply generatePioId(Call c) throws JSONException {
        String userId = c.param("userId");
        if (userId == null) {
            return Reply.error(422, "userId is required");
        }
        if (userId.isEmpty()) { // a device without a user (MainActivity at start): a fresh id
            JSONObject p = new JSONObject().put("prediction_id", "pio-" + c.store.nextId());
            c.store.list("predictions").add(p);
            return Reply.ok(p);
        }
        return Reply.ok(new JSONObject().put("prediction_id", prediction(c.store, "userId", userId).get("prediction_id")));
    }

    /** The prediction id of the newsletter link, made on first request. */
    private static Reply predictionIdByNewsletter(Call c) throws JSONException {
        String url = c.param("url");
        if (url == null || url.isEmpty()) {
            return Reply.error(422, "url is required");
        }
        return Reply.ok(new JSONObject().put("prediction_id", prediction(c.store, "url", url).get("prediction_id")));
    }

    /** Records an advertisement view or application for a known prediction id. */
    private static Reply saveEvent(Call c) throws JSONException {
        JSONObject body = c.json();
        String event = body.optString("event");
        JSONObject params = body.optJSONObject("params");
        if (!"advView".equals(event) && !"advApply".equals(event) || params == null) {
            return Reply.error(422, "Unknown event");
        }
        if (c.store.find("predictions", "prediction_id", params.optString("prediction_id")) == null) {
            return Reply.error(404, "Unknown prediction_id");
        }
        c.store.list("prediction_events").add(new JSONObject().put("event", event)
            .put("prediction_id", params.getString("prediction_id"))
            .put("advertisement_id", params.optString("advertisement_id")));
        return Reply.ok(new JSONObject().put("status", "ok"));
    }
}
