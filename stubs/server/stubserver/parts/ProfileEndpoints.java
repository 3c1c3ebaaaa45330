/*
 * Stand-in backend, profile part: the CV database sections of the logged-in employee (profile,
 * education, workplaces, languages, skills, hobbies, achievements, introduction, expectation,
 * salary, photo), the visibility toggle and the missing-sections check, CV documents (listed at
 * the addresses that serve their files), CV parsing (/cvparse/parse-doc) and the CV generator
 * (oauth + cv/generate, which builds a PDF of the profile in Hungarian).
 * Each user's data is kept in the Store under collections keyed by the user's id and read back.
 * The request and answer shapes are those that app/cv/sync/CvApi.kt and its parsers use.
 */
package stubserver.parts;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.zip.DeflaterOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;
import stubserver.Store;

/**
 * Answers the CV-related calls of the logged-in employee from records in the Store: profile
 * sections, documents, CV parsing and a generated PDF of the posted CV data. withUser resolves the
 * caller's id from the token parameter or the bearer token, and creates an empty profile record on
 * the caller's first call. Each section handler then reads or changes that user's records in
 * place. The PDF is built by hand, embedding the font file that is read from the app's assets.
 */
public final class ProfileEndpoints {
    /** Paths after the base URL, as analytics.ApiEndpoints names them. */
    static final String CVDB = "/employee/cvdb/";
    static final String CV_DOCUMENT = "/cvdocument";
    static final String CV_GENERATOR = "/cvgenerator/";

    private ProfileEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("*", CVDB + "profile", ProfileEndpoints::profile);
        s.route("*", "/employee/toggle-state", ProfileEndpoints::toggleState);
        s.route("GET", CVDB + "missing-profile-info", ProfileEndpoints::missings);
        s.route("*", CVDB + "introduction", c -> field(c, "introduction", "introduction"));
        s.route("*", CVDB + "hobbies", c -> list(c, "hobbies", "hobbies"));
        // CvApi reads and saves the skills at employeeExpectedSalary, the salary at its -raw twin.
        s.route("*", "/employee/expected-salary", c -> list(c, "skills", "skills"));
        s.route("*", "/employee/expected-salary-raw", c -> field(c, "salary_from", "salary"));
        s.route("*", CVDB + "salary", c -> field(c, "salary_from", "salary"));
        s.route("*", CVDB + "expectation", ProfileEndpoints::expectation);
        s.route("*", CVDB + "photo", ProfileEndpoints::photo);
        s.route("GET", CVDB + "photo/{}", ProfileEndpoints::photoFile);
        s.route("GET", CVDB + "get-lang-state", ProfileEndpoints::langState);
        s.route("*", CVDB + "set-no-lang-knowledge", ProfileEndpoints::noLang);
        section(s, "education", "cvdb_education", "s_qual_id");
        section(s, "workplace", "cvdb_workplaces", "s_prof_id");
        section(s, "language", "cvdb_languages", "s_emp_lang_id");
        s.route("GET", CVDB + "languages", c -> items(c, "cvdb_languages"));
        section(s, "achievement", "cvdb_achievements", "id");
        s.route("GET", CVDB + "achievements", c -> items(c, "cvdb_achievements"));
        s.route("*", CV_DOCUMENT, ProfileEndpoints::documents);
        s.route("*", CV_DOCUMENT + "/{}", ProfileEndpoints::document);
        s.route("GET", CV_DOCUMENT + "/{}/{}", ProfileEndpoints::documentFile);
        s.route("POST", "/cvparse/parse-doc", ProfileEndpoints::parse);
        s.route("POST", CV_GENERATOR + "oauth", ProfileEndpoints::generatorToken);
        s.route("POST", CV_GENERATOR + "cv/generate", ProfileEndpoints::generate);
    }

    /** The logged-in user's id (the session token parameter, else a bearer token), or null. */
    static String userId(Call c) throws JSONException {
        String token = c.param("token");
        JSONObject u = c.store.userOfToken(token != null ? token : c.token);
        return u == null ? null : u.optString("id");
    }

    /** The user's profile record, created empty on first use. */
    static JSONObject profileOf(Store store, String uid) throws JSONException {
        JSONObject p = store.find("cvdb_profiles", "user_id", uid);
        if (p == null) {
            JSONObject user = store.find("users", "id", uid);
            p = new JSONObject().put("user_id", uid).put("is_cvdb_active", false)
                .put("email", user == null ? "" : user.optString("email"))
                .put("firstname", user == null ? "" : user.optString("name"))
                .put("drive_licences", new JSONArray()).put("hobbies", new JSONArray())
                .put("skills", new JSONArray());
            store.list("cvdb_profiles").add(p);
        }
        return p;
    }

    interface UserHandler {
        Reply handle(Call c, JSONObject profile, String uid) throws Exception;
    }

    static Reply withUser(Call c, UserHandler h) throws Exception {
        String uid = userId(c);
        if (uid == null) {
            return Reply.error(401, "Unauthorized");
        }
        return h.handle(c, profileOf(c.store, uid), uid);
    }

    static final String[] PROFILE_KEYS = {
        "firstname", "lastname", "phone", "country_id", "city_id", "borndate", "language_id",
        "prof_frm_empty", "introduction"
    };

    static Reply profile(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (!call.method.equals("GET")) {
                JSONObject in = call.json();
                for (String k : PROFILE_KEYS) {
                    if (in.has(k)) {
                        p.put(k, in.get(k));
                    }
                }
                if (in.has("cv_status_active")) {
                    p.put("is_cvdb_active", in.optBoolean("cv_status_active"));
                }
                if (in.has("drive_license_id")) {
                    p.put("drive_licences", splitList(in.optString("drive_license_id")));
                }
                return Reply.ok(new JSONObject().put("success", true));
            }
            JSONObject out = new JSONObject(p.toString());
            out.remove("hobbies");
            out.remove("skills");
            out.put("photo", p.has("photo_content")
                ? "http://" + call.header("Host") + call.path.replace("/profile", "/photo/") + uid
                : JSONObject.NULL);
            out.remove("photo_content");
            return Reply.ok(out);
        });
    }

    /** The sections a searchable CV needs and the user has not filled, by the keys the app reads. */
    static List<String> missingSections(Store store, JSONObject p, String uid) {
        List<String> out = new ArrayList<>();
        if (p.optString("firstname").isEmpty() || p.optString("lastname").isEmpty()) {
            out.add("name");
        }
        if (p.optInt("city_id") <= 0 && p.optInt("country_id") <= 0) {
            out.add("city");
        }
        if (!has(store, "cvdb_workplaces", uid) && !"1".equals(p.optString("prof_frm_empty"))) {
            out.add("workplace");
        }
        if (!has(store, "cvdb_education", uid)) {
            out.add("qualifications");
        }
        if (!p.has("expectation")) {
            out.add("expectations");
        }
        return out;
    }

    static Reply missings(Call c) throws Exception {
        return withUser(c, (call, p, uid) ->
            Reply.ok(new JSONObject().put("missings", new JSONArray(missingSections(call.store, p, uid)))));
    }

    static Reply toggleState(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            boolean on = call.json().optBoolean("status");
            if (on && !missingSections(call.store, p, uid).isEmpty()) {
                return Reply.ok(new JSONObject().put("success", false)
                    .put("message", "The profile is not complete"));
            }
            p.put("is_cvdb_active", on);
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    /** One value of the profile: GET answers it, any other method saves it. */
    static Reply field(Call c, String key, String bodyKey) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (call.method.equals("GET")) {
                return Reply.ok(JSONObject.quote(p.optString(key)));
            }
            p.put(key, call.json().opt(bodyKey));
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    /** A list of texts sent joined by commas and read back as an array. */
    static Reply list(Call c, String key, String bodyKey) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (!call.method.equals("GET")) {
                p.put(key, splitList(call.json().optString(bodyKey)));
                return Reply.ok(new JSONObject().put("success", true));
            }
            return Reply.ok(p.optJSONArray(key) == null ? new JSONArray() : p.getJSONArray(key));
        });
    }

    static JSONArray splitList(String joined) {
        JSONArray out = new JSONArray();
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) {
                out.put(part.trim());
            }
        }
        return out;
    }

    static Reply expectation(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (call.method.equals("GET")) {
                JSONObject e = new JSONObject(p.optJSONObject("expectation") == null ? "{}" : p.get("expectation").toString());
                // the app sends no place of work ("city" is always "x"): it is the city the user lives in
                JSONObject city = call.store.find("cities", "id", p.optInt("city_id"));
                if (city != null && !city.optString("city").isEmpty()) {
                    e.put("workplace_city", city.getString("city"));
                }
                return Reply.ok(e);
            }
            JSONObject e = call.json();
            if (e.optInt("salary") < 0) {
                return Reply.error(422, "The salary cannot be negative");
            }
            p.put("expectation", e);
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    static Reply photo(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (call.method.equals("GET")) {
                return Reply.ok(new JSONObject().put("content", p.optString("photo_content")));
            }
            String content = call.json().optString("content");
            Base64.getMimeDecoder().decode(content);
            p.put("photo_content", content);
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    static Reply photoFile(Call c) throws Exception {
        JSONObject p = c.store.find("cvdb_profiles", "user_id", c.pathParams.get(0));
        if (p == null || !p.has("photo_content") || !c.store.knowsToken(c.query.get("access_token"))) {
            return Reply.error(404, "No photo");
        }
        return new Reply(200, Base64.getMimeDecoder().decode(p.getString("photo_content")), "image/jpeg");
    }

    static Reply langState(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> Reply.ok(JSONObject.quote(
            p.optBoolean("no_lang_knowledge") ? "noLanguages" : has(call.store, "cvdb_languages", uid) ? "filled" : "empty")));
    }

    static Reply noLang(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            p.put("no_lang_knowledge", true);
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    static boolean has(Store store, String coll, String uid) {
        return store.find(coll, "user_id", uid) != null;
    }

    static Reply items(Call c, String coll) throws Exception {
        return withUser(c, (call, p, uid) -> {
            JSONArray out = new JSONArray();
            for (JSONObject o : call.store.list(coll)) {
                if (uid.equals(o.optString("user_id"))) {
                    out.put(o);
                }
            }
            return Reply.ok(out);
        });
    }

    /**
     * A section of records: GET lists the user's, POST adds one, PUT/POST on /{id} updates one and
     * DELETE on /{id} removes it. A workplace update comes wrapped in "workplace".
     */
    static void section(StubServer s, String name, String coll, String idKey) {
        s.route("*", CVDB + name, c -> c.method.equals("GET") ? items(c, coll) : withUser(c, (call, p, uid) -> {
            JSONObject rec = checked(name, call.json());
            rec.put(idKey, call.store.nextId()).put("user_id", uid);
            call.store.list(coll).add(rec);
            return Reply.ok(new JSONObject().put("success", true).put("id", rec.get(idKey)));
        }));
        s.route("*", CVDB + name + "/{}", c -> withUser(c, (call, p, uid) -> {
            JSONObject rec = null;
            for (JSONObject o : call.store.list(coll)) {
                if (uid.equals(o.optString("user_id")) && o.optString(idKey).equals(call.pathParams.get(0))) {
                    rec = o;
                }
            }
            if (rec == null) {
                return Reply.error(404, "Not found");
            }
            if (call.method.equals("DELETE")) {
                call.store.list(coll).remove(rec);
            } else if (!call.method.equals("GET")) {
                JSONObject in = call.json();
                in = checked(name, in.optJSONObject(name) != null ? in.getJSONObject(name) : in);
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!k.equals(idKey)) {
                        rec.put(k, in.get(k));
                    }
                }
            }
            return Reply.ok(new JSONObject().put("success", true));
        }));
    }

    /** The checks the backend makes on a saved record: dates in order, the required fields set (sectors kept as a list). */
    static JSONObject checked(String section, JSONObject rec) throws JSONException {
        String start = rec.optString("start_date");
        String end = rec.optString("end_date");
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) {
            throw new IllegalArgumentException("The end date is before the start date");
        }
        String required = section.equals("education") ? "qual_name" : section.equals("workplace") ? "activity"
            : section.equals("language") ? "known_lang_id" : "achievement";
        if (rec.optString(required).isEmpty() || rec.optString(required).equals("null")) {
            throw new IllegalArgumentException("Missing " + required);
        }
        if (rec.opt("sectors") instanceof String) {
            // a workplace's sectors come joined ("101,102"), and are kept as the list it is read back as
            rec.put("sectors", splitList(rec.getString("sectors")));
        }
        return rec;
    }

    static Reply documents(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            if (call.method.equals("GET")) {
                JSONArray out = new JSONArray();
                for (JSONObject o : call.store.list("cv_documents")) {
                    if (uid.equals(o.optString("user_id"))) {
                        JSONObject d = new JSONObject(o.toString());
                        d.remove("content");
                        // the app opens a document at its filename (with ?token=...): its address here
                        d.put("filename", "http://" + call.header("Host") + call.path + "/" + d.get("s_emp_doc_id") + "/"
                            + java.net.URLEncoder.encode(o.optString("filename"), StandardCharsets.UTF_8).replace("+", "%20"));
                        out.put(d);
                    }
                }
                return Reply.ok(out);
            }
            JSONObject in = call.json();
            if (in.has("sEmpDocId")) {
                JSONObject d = call.store.find("cv_documents", "s_emp_doc_id", in.get("sEmpDocId"));
                if (d == null || !uid.equals(d.optString("user_id"))) {
                    return Reply.error(404, "Not found");
                }
                d.put("is_cvdb", in.optBoolean("isCvdb")).put("doc_lang_id", in.optInt("docLangId"))
                    .put("doc_category_id", in.optInt("docCategoryId"));
                return Reply.ok(new JSONObject().put("success", true));
            }
            String name = in.optString("filename");
            byte[] content = Base64.getMimeDecoder().decode(in.optString("content"));
            if (name.isEmpty() || content.length == 0) {
                return Reply.error(422, "Empty document");
            }
            String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            // the upload names its category by type ("cv", "letter"): stored as that category's id
            JSONObject category = call.store.find("cv_categories", "type", call.query.get("category"));
            JSONObject d = new JSONObject().put("s_emp_doc_id", call.store.nextId()).put("user_id", uid)
                .put("s_emp_id", uid).put("filename", name).put("orig_system_original_name", name)
                .put("doc_lang_id", in.optInt("docLangId")).put("doc_category_id", category == null ? 0 : category.getInt("id"))
                .put("uploaded", now).put("last_modified", now).put("is_cvdb", false)
                .put("bIsPhoto", name.matches("(?i).*\\.(jpe?g|png)$") ? "1" : "0")
                .put("applications", new JSONArray()).put("content", in.optString("content"));
            call.store.list("cv_documents").add(d);
            return Reply.ok(new JSONObject().put("success", true).put("id", d.get("s_emp_doc_id")));
        });
    }

    static Reply document(Call c) throws Exception {
        return withUser(c, (call, p, uid) -> {
            JSONObject d = call.store.find("cv_documents", "s_emp_doc_id", call.pathParams.get(0));
            if (d == null || !uid.equals(d.optString("user_id"))) {
                return Reply.error(404, "Not found");
            }
            if (call.method.equals("DELETE")) {
                call.store.list("cv_documents").remove(d);
                return Reply.ok(new JSONObject().put("success", true));
            }
            return Reply.ok(new JSONObject().put("filename", d.get("filename")).put("contents", d.get("content")));
        });
    }

    /**
     * The stored file of a document, at the address the list gives it, for the app's session token
     * and its owner's e-mail (the query AdActions.openDocument appends); each serving is counted.
     */
    static Reply documentFile(Call c) throws Exception {
        JSONObject d = c.store.find("cv_documents", "s_emp_doc_id", c.pathParams.get(0));
        JSONObject owner = d == null ? null : c.store.find("users", "id", d.optString("user_id"));
        if (owner == null || !c.store.knowsToken(c.query.get("token")) || !d.optString("filename").equals(c.pathParams.get(1))
                || !owner.optString("email").equalsIgnoreCase(c.query.get("email"))) {
            return Reply.error(404, "Not found");
        }
        d.put("downloads", d.optInt("downloads") + 1);
        return new Reply(200, Base64.getMimeDecoder().decode(d.optString("content")),
            d.optString("filename").toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
    }

    private static final Pattern LINE = Pattern.compile("^\\s*([A-Za-z ]+?)\\s*:\\s*(.*?)\\s*$", Pattern.MULTILINE);

    /**
     * Reads a plain-text CV: "Label: value" lines (Name, Email, Phone, Born, Skills, and
     * "Workplace: position, company, yyyy-mm-dd, yyyy-mm-dd", "Education: qualification, school,
     * yyyy-mm-dd, yyyy-mm-dd"); the answer is what CvApi.parseCvData reads.
     */
    static Reply parse(Call c) throws Exception {
        JSONObject in = c.json();
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(in.optString("docstring")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return Reply.ok(new JSONObject().put("success", false));
        }
        JSONObject data = new JSONObject().put("photo", "").put("drive_licences", new JSONArray())
            .put("workplaces", new JSONArray()).put("education", new JSONArray())
            .put("languages", new JSONArray()).put("skills", new JSONArray());
        Matcher m = LINE.matcher(text);
        int found = 0;
        while (m.find()) {
            String key = m.group(1).toLowerCase();
            String v = m.group(2);
            String[] parts = v.split("\\s*,\\s*");
            found++;
            switch (key) {
                case "name":
                    int sp = v.lastIndexOf(' ');
                    data.put("firstname", sp < 0 ? v : v.substring(0, sp)).put("lastname", sp < 0 ? "" : v.substring(sp + 1));
                    break;
                case "email":
                    data.put("email", v);
                    break;
                case "phone":
                    data.put("phone", v);
                    break;
                case "born":
                    data.put("borndate", Integer.parseInt(v.substring(0, 4)));
                    break;
                case "skills":
                    data.put("skills", splitList(v));
                    break;
                case "workplace":
                    data.getJSONArray("workplaces").put(new JSONObject().put("prof_id", "").put("activity", parts[0])
                        .put("adv_name", at(parts, 1)).put("start_date", at(parts, 2)).put("end_date", at(parts, 3))
                        .put("main_work", "").put("sectors", ""));
                    break;
                case "education":
                    data.getJSONArray("education").put(new JSONObject().put("s_qual_id", "").put("qual_name", parts[0])
                        .put("inst_name", at(parts, 1)).put("start_date", at(parts, 2)).put("end_date", at(parts, 3))
                        .put("inst_type_id", 0).put("u_grade_id", 0));
                    break;
                default:
                    found--;
            }
        }
        return Reply.ok(new JSONObject().put("success", found > 0).put("data", data));
    }

    static String at(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }

    static Reply generatorToken(Call c) throws Exception {
        JSONObject in = c.json();
        // Only grant_type is checked here: no client id or secret is read or verified, whereas an
        // OAuth 2.0 client-credentials grant authenticates the client before issuing a token.
        if (!"client_credentials".equals(in.optString("grant_type"))) {
            return Reply.error(400, "unsupported_grant_type");
        }
        return Reply.ok(new JSONObject().put("access_token", c.store.issueToken(null)).put("token_type", "Bearer"));
    }

    /**
     * Builds a PDF of the posted CV data, every section it holds under its Hungarian heading;
     * answers {filename, size, mime, contents}.
     */
    static Reply generate(Call c) throws Exception {
        if (!c.store.knowsToken(c.token)) {
            return Reply.error(401, "Unauthorized");
        }
        JSONObject in = c.json();
        List<String> lines = new ArrayList<>();
        lines.add("# " + (in.optString("last_name") + " " + in.optString("first_name")).trim());
        String[][] personal = {{"E-mail", "email"}, {"Telefon", "phone"}, {"Születési idő", "birthdate"},
            {"Lakhely", "address"}, {"Jogosítvány", "drive_license"}};
        for (String[] f : personal) {
            if (given(in.optString(f[1]))) {
                lines.add(f[0] + ": " + in.optString(f[1]));
            }
        }
        if (given(in.optString("other"))) {
            lines.add("## Bemutatkozás");
            lines.add(in.optString("other"));
        }
        if (in.optInt("career_starter") == 1) {
            lines.add("## Szakmai tapasztalat");
            lines.add("Pályakezdő");
        }
        section(lines, "Szakmai tapasztalat", in.optJSONArray("jobs"), o -> joined(", ", o.optString("position"),
            o.optString("company")) + period(o) + (given(o.optString("description")) ? "\n" + o.optString("description") : ""));
        section(lines, "Tanulmányok", in.optJSONArray("educations"),
            o -> joined(", ", o.optString("description"), o.optString("school_name")) + period(o));
        section(lines, "Nyelvtudás", in.optJSONArray("languages"), o -> joined(" - ",
            valueOf(c.store, "langList", o.opt("lang_id")), valueOf(c.store, "langLevelList", o.opt("level"))));
        section(lines, "Készségek", in.optJSONArray("knowledge"), o -> o.optString("knowledge"));
        section(lines, "Díjak, elismerések", in.optJSONArray("achievements"),
            o -> joined(" - ", o.optString("achievement"), o.optString("when")));
        section(lines, "Érdeklődési kör", in.optJSONArray("hobbies"), o -> o.optString("hobby"));
        byte[] pdf = pdf(lines);
        String name = ("cv_" + in.optString("last_name", "profile") + ".pdf").replaceAll("\\s+", "_");
        return Reply.ok(new JSONObject().put("filename", name).put("size", pdf.length).put("mime", "application/pdf")
            .put("contents", Base64.getEncoder().encodeToString(pdf)));
    }

    static boolean given(String value) {
        return !value.isEmpty() && !value.equals("null") && !value.equals("0");
    }

    static String joined(String separator, String... values) {
        List<String> out = new ArrayList<>();
        for (String v : values) {
            if (given(v)) {
                out.add(v);
            }
        }
        return String.join(separator, out);
    }

    /** " (2016.01. - 2020.12.)" from the item's from_/to_date_year and _month; "" without a start. */
    static String period(JSONObject o) {
        String from = o.optString("from_date_year") + "." + o.optString("from_date_month") + ".";
        String to = given(o.optString("to_date_year")) ? " " + o.optString("to_date_year") + "." + o.optString("to_date_month") + "." : "";
        return given(o.optString("from_date_year")) ? " (" + from + " -" + to + ")" : "";
    }

    static String valueOf(Store store, String list, Object id) {
        JSONObject item = store.find(list, "id", id);
        return item == null ? "" : item.optString("value");
    }

    /** A heading and a line for each item; nothing when there are no items. */
    static void section(List<String> lines, String title, JSONArray items, Function<JSONObject, String> text) {
        if (items != null && items.length() > 0) {
            lines.add("## " + title);
            for (int i = 0; i < items.length(); i++) {
                lines.add(items.optJSONObject(i) == null ? items.optString(i) : text.apply(items.optJSONObject(i)));
            }
        }
    }

    /** DejaVu Sans, which the app ships under a Montserrat name (its assets): it has the Latin-2 letters. */
    static final String FONT = "src/main/assets/fonts/Montserrat/Montserrat-Regular.ttf";
    static final Charset LATIN2 = Charset.forName("ISO-8859-2");
    static final Charset CP1252 = Charset.forName("windows-1252");
    static final float TOP = 806;
    static final float LEFT = 50;
    static final float WIDTH = 495;

    /** The character that a byte of the PDF's text stands for: ISO 8859-2, Windows-1252 in 0x80-0x9f. */
    static char charOf(int code) {
        return new String(new byte[] {(byte) code}, code >= 0x80 && code < 0xa0 ? CP1252 : LATIN2).charAt(0);
    }

    /** The text as the font's codes (charOf's inverse; "?" for a letter it lacks). */
    static byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char ch : text.toCharArray()) {
            byte[] b = String.valueOf(ch).getBytes(LATIN2);
            byte[] w = String.valueOf(ch).getBytes(CP1252);
            out.write(b[0] == '?' && ch != '?' && (w[0] & 0xff) >= 0x80 && (w[0] & 0xff) < 0xa0 ? w[0] : b[0]);
        }
        return out.toByteArray();
    }

    static float width(byte[] text, int[] widths, float size) {
        float w = 0;
        for (byte b : text) {
            w += widths[b & 0xff] * size / 1000;
        }
        return w;
    }

    /** The paragraph's lines within the page's width, broken between words (or inside a longer word). */
    static List<byte[]> wrap(String paragraph, int[] widths, float size) {
        List<byte[]> rows = new ArrayList<>();
        String row = "";
        for (String word : paragraph.split(" ")) {
            String next = row.isEmpty() ? word : row + " " + word;
            if (width(encode(next), widths, size) > WIDTH && !row.isEmpty()) {
                rows.add(encode(row));
                next = word;
            }
            while (width(encode(next), widths, size) > WIDTH && next.length() > 1) {
                int cut = next.length() - 1;
                while (cut > 1 && width(encode(next.substring(0, cut)), widths, size) > WIDTH) {
                    cut--;
                }
                rows.add(encode(next.substring(0, cut)));
                next = next.substring(cut);
            }
            row = next;
        }
        rows.add(encode(row));
        return rows;
    }

    /**
     * A PDF 1.4 of the lines ("# " the name, "## " a heading), wrapped to the width of an A4 page
     * and continued on further pages, in the embedded DejaVu Sans: its text is written in the codes
     * of charOf, which the font's encoding names (WinAnsi, with the Latin-2 letters as differences).
     */
    static byte[] pdf(List<String> lines) throws Exception {
        byte[] ttf = Files.readAllBytes(Paths.get(FONT));
        Font font = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(ttf)).deriveFont(1000f);
        FontRenderContext frc = new FontRenderContext(null, false, false);
        int[] widths = new int[256];
        StringBuilder widthList = new StringBuilder();
        StringBuilder differences = new StringBuilder();
        for (int code = 32; code < 256; code++) {
            char ch = charOf(code);
            widths[code] = Math.round(font.createGlyphVector(frc, String.valueOf(ch)).getGlyphMetrics(0).getAdvance());
            widthList.append(widths[code]).append(' ');
            if (code >= 0xa0 && ch != (char) code) {
                differences.append(code).append(String.format(" /uni%04X ", (int) ch));
            }
        }
        List<ByteArrayOutputStream> pages = new ArrayList<>();
        float y = 0;
        for (String line : lines) {
            float size = line.startsWith("# ") ? 18 : line.startsWith("## ") ? 13 : 11;
            y -= line.startsWith("## ") ? 10 : 0;
            for (String paragraph : line.replaceFirst("^#+ ", "").split("\r?\n")) {
                for (byte[] row : wrap(paragraph, widths, size)) {
                    y -= size * 1.4f;
                    if (pages.isEmpty() || y < 40) {
                        pages.add(new ByteArrayOutputStream());
                        y = TOP - size * 1.4f;
                    }
                    ByteArrayOutputStream page = pages.get(pages.size() - 1);
                    page.write(String.format(Locale.ROOT, "BT /F1 %.0f Tf 1 0 0 1 %.0f %.1f Tm (", size, LEFT, y).getBytes(StandardCharsets.US_ASCII));
                    for (byte b : row) {
                        if (b == '(' || b == ')' || b == '\\') {
                            page.write('\\');
                        }
                        page.write(b);
                    }
                    page.write(") Tj ET\n".getBytes(StandardCharsets.US_ASCII));
                }
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(ttf);
        }
        List<byte[]> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objs.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objs.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objs.add(ascii("<< /Type /Font /Subtype /TrueType /BaseFont /DejaVuSans /FirstChar 32 /LastChar 255 /Widths ["
            + widthList + "] /Encoding << /Type /Encoding /BaseEncoding /WinAnsiEncoding /Differences [" + differences
            + "] >> /FontDescriptor 4 0 R >>"));
        objs.add(ascii("<< /Type /FontDescriptor /FontName /DejaVuSans /Flags 32 /FontBBox [-1021 -463 1793 1232]"
            + " /ItalicAngle 0 /Ascent 928 /Descent -236 /CapHeight 729 /StemV 80 /FontFile2 5 0 R >>"));
        objs.add(stream("/Length1 " + ttf.length + " /Filter /FlateDecode", zipped.toByteArray()));
        for (int i = 0; i < pages.size(); i++) {
            objs.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (7 + 2 * i)
                + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>"));
            objs.add(stream("", pages.get(i).toByteArray()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objs.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int start = out.size();
        out.write(ascii(xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n"));
        return out.toByteArray();
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] stream(String entries, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<< /Length " + data.length + " " + entries + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }
}
