/*
 * Stand-in backend, part "company": the company list and its name suggestions, a company's page
 * (/company_page/evaluations, with the score, the category averages, the recommendation share and
 * the typical statements computed from the ratings stored, and its filters' options: the sites,
 * positions, work orders and employee statuses of those ratings), its written reviews with likes
 * and reports (a reviewer's own report with its status), the report of a
 * company's own page, and the rating wizard (/tormeza/...: the four steps, their previews, a profile workplace's rating and its state, my
 * ratings, delete). Paths follow analytics.ApiEndpoints; shapes follow CompanyList, CompanyRatingsPage,
 * CompanyReport, JobFilters and TormeZaApi's handlers. Seed: seed-company.json (companies, rating
 * categories, statements, work-order types, moderation statuses, ratings).
 */
package stubserver.parts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * Serves the company pages and the rating wizard from the server's shared store, routing each path
 * to a handler that reads the call's parameters or JSON body and answers through Reply. The page
 * figures are recomputed on every request: ratings() picks a company's finished ratings under the
 * filters sent, and average, share and recommendedPercent reduce them to one-decimal scores and
 * rounded percentages. The wizard handlers run through withOwn, which needs a logged-in caller and
 * an evaluationId among that caller's ratings. A rating therefore moves in order: saveStep1
 * creates it at step_2, saveStep advances it to step_3 and then step_4 (unless it is already
 * finished), and saveTexts marks it finished. Only from that point does it count on the company
 * page. Likes and reports change the stored rating objects in place, through their likedBy and
 * reportedBy arrays.
 */
public final class CompanyEndpoints {
    /** Rating steps in order; a rating whose step is "finished" counts in the averages. */
    static final String FINISHED = "finished";
    /** What the averages are, shown by the "Mi ez?" beside them (the averages tab, the about tab). */
    static final String AVERAGES_TOOLTIP = "Az átlagok a munkahely dolgozóinak névtelen értékeléseiből számolódnak, 1-től 5 csillagig.";

    private CompanyEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("GET", "/company_page/list", CompanyEndpoints::list);
        s.route("GET", "/company_page/list/suggest", c -> Reply.ok(suggest(c, c.param("term"))));
        s.route("GET", "/company_page/evaluations", CompanyEndpoints::page);
        s.route("GET", "/company_page/advertisements", CompanyEndpoints::advertisements);
        s.route("GET", "/company_page/about_us", CompanyEndpoints::aboutUs);
        s.route("GET", "/company_page/evaluation-details", c -> statementShares(c, true));
        s.route("GET", "/company_page/feedbacks", c -> statementShares(c, false));
        s.route("GET", "/company_page/evaluations/form-filters", c -> Reply.ok(new JSONObject().put("filters", formFilters(c, company(c)))));
        s.route("GET", "/company_page/feedbacks/form-filters", c -> Reply.ok(new JSONObject().put("filters", formFilters(c, company(c)))));
        s.route("GET", "/company_page/feedback-statements", CompanyEndpoints::feedbacks);
        s.route("*", "/company_page/feedbacks/like/{}", CompanyEndpoints::like);
        s.route("*", "/company_page/feedbacks/report/{}", CompanyEndpoints::reportFeedback);
        s.route("*", "/company_page/about_us/report/{}", CompanyEndpoints::reportPage);
        s.route("POST", "/newsletter/company/unsubscribe", CompanyEndpoints::unfollow);
        s.route("*", "/tormeza/step1/company-suggestion", c -> Reply.ok(suggest(c, c.param("term"))));
        s.route("*", "/tormeza/step1/company-site-suggestion", CompanyEndpoints::sites);
        s.route("*", "/tormeza/step1/work-order-types", c -> Reply.ok(c.store.list("workOrderTypes").get(0)));
        s.route("*", "/tormeza/step1/save", CompanyEndpoints::saveStep1);
        s.route("*", "/tormeza/step1/pre-filled-form", CompanyEndpoints::prefilled);
        s.route("*", "/tormeza/step1/continue", c -> withOwn(c, e -> Reply.ok(new JSONObject()
            .put("next_step", e.optString("step")).put("prof_id", e.getInt("id")))));
        s.route("*", "/tormeza/header", c -> withOwn(c, e -> Reply.ok(new JSONObject()
            .put("image", byId(c, e).optString("logo")).put("title", e.optString("companyName"))
            .put("subtitle", e.optString("position")))));
        s.route("*", "/tormeza/evaluation-status", c -> c.param("workplaceId") != null ? workplaceRatings(c)
            : withOwn(c, e -> Reply.ok(starRows(c, e))));
        s.route("*", "/tormeza/step2/save", c -> saveStep(c, "stars", "step_3"));
        s.route("*", "/tormeza/step3/bool-statements", c -> withOwn(c, e -> Reply.ok(statementGroups(c, e))));
        s.route("*", "/tormeza/step3/save", c -> saveStep(c, "statements", "step_4"));
        s.route("*", "/tormeza/step4/save-with-feedback", c -> saveTexts(c, true));
        s.route("*", "/tormeza/step4/save-without-feedback", c -> saveTexts(c, false));
        s.route("*", "/tormeza/step1/preview", CompanyEndpoints::previewStep1);
        for (String step : new String[] {"2", "3", "4"}) {
            s.route("*", "/tormeza/step" + step + "/preview", c -> withOwn(c, e -> Reply.ok(preview(c, e))));
        }
        s.route("*", "/tormeza/step4/feedback-form-data", c -> withOwn(c, e -> Reply.ok(new JSONObject()
            .put("summarySuggest", new JSONArray().put("Jó csapat").put("Rugalmas munkaidő").put("Stabil munkahely")))));
        s.route("*", "/tormeza/success", c -> withOwn(c, e -> Reply.ok(new JSONObject().put("fill_status", e.optString("step")))));
        s.route("*", "/tormeza/evaluations", CompanyEndpoints::myRatings);
        s.route("*", "/tormeza/delete", CompanyEndpoints::delete);
        s.route("*", "/tormeza/moderation-statuses", c -> Reply.ok(c.store.list("moderationStatuses").get(0)));
        s.route("*", "/tormeza/has-evaluation", c -> Reply.ok(new JSONObject().put("hasEvaluation",
            user(c) != null && !own(c).isEmpty())));
    }

    // ---- companies ----

    static JSONObject company(Call c) throws JSONException {
        String seo = c.param("bisnodeSeoName");
        JSONObject o = c.store.find("companies", "seoName", seo);
        return o != null ? o : c.store.find("companies", "id", seo);
    }

    static JSONObject byId(Call c, JSONObject rating) {
        JSONObject o = c.store.find("companies", "id", rating.opt("companyId"));
        return o != null ? o : new JSONObject();
    }

    /** The finished ratings of a company, narrowed by the filters the page sends. */
    static List<JSONObject> ratings(Call c, JSONObject company) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        String workOrder = c.param("workOrder");
        String position = c.param("sectorId");
        String status = c.param("workStatus");
        // on the list (no bisnodeSeoName) locationId is the companies' seat, not the ratings' site
        String location = c.param("bisnodeSeoName") == null ? null : c.param("locationId");
        for (JSONObject e : c.store.list("ratings")) {
            if (e.optInt("companyId") == company.optInt("id") && FINISHED.equals(e.optString("step"))
                && (workOrder == null || workOrder.equals(e.optString("workOrder")))
                && (position == null || position.equals(e.optString("position")))
                && (status == null || status.equals(employeeStatus(e)))
                && (location == null || location.equals(e.optString("companySite")))) {
                out.add(e);
            }
        }
        return out;
    }

    /** current while the rater still works there (no end date), former otherwise. */
    static String employeeStatus(JSONObject rating) {
        return rating.optString("endDate").isEmpty() ? "current" : "former";
    }

    /** The mean of a rating's stars (0 when it has none). */
    static double score(JSONObject rating) {
        JSONObject stars = rating.optJSONObject("stars");
        if (stars == null || stars.length() == 0) {
            return 0;
        }
        double sum = 0;
        for (String k : stars.keySet()) {
            sum += stars.optDouble(k);
        }
        return sum / stars.length();
    }

    static double average(List<JSONObject> ratings, String category) {
        double sum = 0;
        int n = 0;
        for (JSONObject e : ratings) {
            JSONObject stars = e.optJSONObject("stars");
            if (category == null) {
                sum += score(e);
                n++;
            } else if (stars != null && stars.has(category)) {
                sum += stars.optDouble(category);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    static String oneDecimal(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    static int recommendedPercent(List<JSONObject> ratings) {
        int yes = 0;
        for (JSONObject e : ratings) {
            if (e.optBoolean("recommended")) {
                yes++;
            }
        }
        return ratings.isEmpty() ? 0 : Math.round(100f * yes / ratings.size());
    }

    private static Reply list(Call c) throws JSONException {
        String name = c.param("companyName");
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int perPage = c.param("perPage") == null ? 15 : Integer.parseInt(c.param("perPage"));
        String location = c.param("locationId");
        String size = c.param("size");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : c.store.list("companies")) {
            if ((name == null || o.optString("name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                && (location == null || List.of(location.split(",")).contains(o.optString("locationId")))
                && (size == null || List.of(size.split(",")).contains(o.optString("sizeGroupId")))
                && (!"1".equals(c.param("withFeedbacks")) || hasTexts(c, o))
                && (c.param("statements") == null || typical(c, o, c.param("statements").split(",")))) {
                found.add(o);
            }
        }
        // orderType 2: by name; otherwise (1, or none chosen, as the filter screen shows) best score first
        boolean byScore = !"2".equals(c.param("orderType"));
        found.sort((a, b) -> {
            try {
                return byScore ? Double.compare(average(ratings(c, b), null), average(ratings(c, a), null))
                    : a.optString("name").compareTo(b.optString("name"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        JSONObject companies = new JSONObject();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JSONObject o = found.get(i);
            List<JSONObject> r = ratings(c, o);
            companies.put(o.getString("seoName"), new JSONObject().put("name", o.optString("name"))
                .put("seoName", o.optString("seoName")).put("logo", o.optString("logo"))
                .put("recommended", recommendedPercent(r) >= 50).put("score", oneDecimal(average(r, null)))
                .put("industry", o.optString("industry")).put("teaorName", o.optString("mainActivity"))
                .put("evaluationCounter", r.size() + " értékelés").put("feedbackCounter", written(r) + " vélemény")
                .put("jobs", jobs(c, o, false).size() + " állás").put("booleanStatements", new JSONArray())
                .put("notShowedBooleanStatements", 0).put("companyPageActivated", o.has("profile") ? 1 : 0));
        }
        JSONArray sorts = new JSONArray().put(new JSONObject().put("orderType", 1).put("orderName", "Értékelés szerint csökkenő"))
            .put(new JSONObject().put("orderType", 2).put("orderName", "Név szerint"));
        // the seats and sizes of the companies held, each once
        JSONArray seats = new JSONArray();
        JSONArray sizes = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject o : c.store.list("companies")) {
            if (!seen.contains("l" + o.opt("locationId"))) {
                seen.add("l" + o.opt("locationId"));
                seats.put(new JSONObject().put("locationId", o.optInt("locationId")).put("locationName", o.optString("city")));
            }
            if (!seen.contains("s" + o.opt("sizeGroupId"))) {
                seen.add("s" + o.opt("sizeGroupId"));
                sizes.put(new JSONObject().put("sizeGroupId", o.optInt("sizeGroupId")).put("sizeGroupName", o.optString("companySize")));
            }
        }
        JSONArray cultures = new JSONArray();
        for (JSONObject st : c.store.list("statements")) {
            if (!st.has("options")) {
                cultures.put(new JSONObject().put("statementId", st.getInt("id")).put("statementName", st.optString("label")));
            }
        }
        companies.put("companiesCounter", found.size());
        JSONObject filters = new JSONObject().put("Rendezés", sorts).put("Sort", sorts)
            .put("Cég székhely", seats).put("Cégméret", sizes).put("Company size", sizes)
            .put("Munkakultúra és előnyök", cultures).put("Working culture and advantages", cultures);
        return Reply.ok(new JSONObject().put("companies", companies).put("filters", filters));
    }

    static boolean hasTexts(Call c, JSONObject company) throws JSONException {
        return written(ratings(c, company)) > 0;
    }

    /** How many of the ratings have a written review (the reviews tab lists those). */
    static int written(List<JSONObject> ratings) {
        int n = 0;
        for (JSONObject e : ratings) {
            if (!e.optString("summary").isEmpty()) {
                n++;
            }
        }
        return n;
    }

    /** The share (0..100) of the ratings that marked the statement. */
    static int share(List<JSONObject> ratings, String key) {
        int yes = 0;
        for (JSONObject e : ratings) {
            JSONObject given = e.optJSONObject("statements");
            if (given != null && given.optBoolean(key)) {
                yes++;
            }
        }
        return ratings.isEmpty() ? 0 : Math.round(100f * yes / ratings.size());
    }

    /** Whether every statement named (by id) is typical of the company: half or more of its ratings mark it. */
    static boolean typical(Call c, JSONObject company, String[] statementIds) throws JSONException {
        List<JSONObject> r = ratings(c, company);
        for (String id : statementIds) {
            JSONObject st = c.store.find("statements", "id", id);
            if (st == null || share(r, st.optString("key")) < 50) {
                return false;
            }
        }
        return true;
    }

    /** The words of a work-order key (fulltime_job: Teljes munkaidő), as the review cards show them. */
    static String workOrderName(Call c, String key) {
        return c.store.list("workOrderTypes").get(0).optString(key, key);
    }

    private static JSONArray suggest(Call c, String term) throws JSONException {
        JSONArray out = new JSONArray();
        String t = term == null ? "" : term.toLowerCase(Locale.ROOT);
        int order = 0;
        for (JSONObject o : c.store.list("companies")) {
            if (o.optString("name").toLowerCase(Locale.ROOT).contains(t)) {
                out.put(new JSONObject().put("c_name", o.optString("name")).put("c_bis_id", o.optInt("id"))
                    .put("address", o.optString("city")).put("taxnumber", "").put("order", order++));
            }
        }
        return out;
    }

    private static Reply page(Call c) throws JSONException {
        JSONObject o = company(c);
        if (o == null) {
            return Reply.error(404, "Company not found");
        }
        List<JSONObject> r = ratings(c, o);
        JSONObject user = user(c);
        JSONObject review = new JSONObject().put("canReview", true).put("btnText", "Értékelem");
        // a started rating of the user's is continued where it was left
        for (JSONObject e : own(c)) {
            if (e.optInt("companyId") == o.optInt("id") && !FINISHED.equals(e.optString("step"))) {
                review.put("evaluationId", e.getInt("id")).put("sProfId", e.getInt("id")).put("step", e.optString("step"));
            }
        }
        JSONArray categories = new JSONArray();
        for (JSONObject cat : c.store.list("ratingCategories")) {
            categories.put(new JSONObject().put("name", cat.optString("label")).put("image", "")
                .put("point", oneDecimal(average(r, cat.optString("key")))));
        }
        JSONObject header = new JSONObject().put("advertiserId", o.optInt("id")).put("bisnodeId", o.optInt("id"))
            .put("cover", o.optString("cover")).put("logo", o.optString("logo")).put("name", o.optString("name"))
            .put("industry", o.optString("industry")).put("mainActivity", o.optString("mainActivity"))
            .put("score", oneDecimal(average(r, null))).put("isRecommended", recommendedPercent(r) >= 50)
            .put("postalCode", o.optInt("postalCode")).put("city", o.optString("city"))
            .put("address", o.optString("address")).put("companySize", o.optString("companySize"))
            .put("yearOfFoundation", o.optInt("yearOfFoundation")).put("evaluationReviewData", review)
            .put("isEvaluationAvailable", user != null);
        JSONObject followed = followAlert(c, o.optInt("id"));
        if (followed != null) {
            header.put("hasCompanyNewsletter", new JSONObject().put("id", followed.get("id")).put("rnd_val", followed.get("rnd_val")));
        }
        JSONObject evaluations = new JSONObject()
            .put("scoreCard", new JSONObject().put("score", oneDecimal(average(r, null)))
                .put("backgroundColor", "#FFF7E6").put("iconColor", "#F5A623").put("iconColorShadow", "#E0E0E0"))
            .put("recommendedCard", new JSONObject().put("percentage", recommendedPercent(r))
                .put("backgroundColor", "#E8F5E9").put("iconColor", "#2E7D32").put("iconColorShadow", "#E0E0E0")
                .put("badge", false).put("badgePath", ""))
            .put("evaluationCounter", r.size() + " értékelés").put("tooltip", AVERAGES_TOOLTIP);
        JSONObject body = new JSONObject()
            // locationId here narrows the ratings (a site), not the ads
            .put("menu", new JSONObject().put("showAboutUsTab", o.has("profile")).put("showJobsTab", !jobs(c, o, false).isEmpty())
                .put("feedbackTabCounter", written(r)).put("jobTabCounter", jobs(c, o, false).size()))
            .put("filters", formFilters(c, o)).put("header", header)
            .put("ratingByCategories", new JSONObject().put("groupTitle", "Értékelés kategóriák szerint").put("categories", categories))
            .put("tormeZaBox", new JSONObject().put("evaluationReviewData", review)
                .put("title", "Dolgozott itt?").put("description", "Értékelje a munkahelyet névtelenül."))
            .put("workplaceExtras", new JSONArray());
        if (!r.isEmpty()) {
            body.put("evaluations", evaluations);
        }
        return Reply.ok(typicalGroups(c, r, body));
    }

    /**
     * The share of the ratings that marked each work-culture statement, put into the body as its
     * typical (half or more) and less typical groups, as the company page and the details page show them.
     */
    static JSONObject typicalGroups(Call c, List<JSONObject> r, JSONObject body) throws JSONException {
        JSONArray typical = new JSONArray();
        JSONArray less = new JSONArray();
        for (JSONObject st : c.store.list("statements")) {
            if (!st.has("options")) {
                int share = share(r, st.optString("key"));
                (share >= 50 ? typical : less).put(new JSONObject().put("name", st.optString("label")).put("image", "")
                    .put("point", share + "%"));
            }
        }
        return body.put("typicalOfTheWorkplace", new JSONObject().put("groupTitle", "Jellemző").put("categories", typical))
            .put("lessTypicalOfTheWorkplace", new JSONObject().put("groupTitle", "Kevésbé jellemző").put("categories", less));
    }

    /** The statement shares of a company's ratings: typical and less typical for the details page, or per group for the statistics page. */
    private static Reply statementShares(Call c, boolean details) throws JSONException {
        JSONObject o = company(c);
        if (o == null) {
            return Reply.error(404, "Company not found");
        }
        List<JSONObject> r = ratings(c, o);
        JSONObject statistics = new JSONObject();
        for (JSONObject st : c.store.list("statements")) {
            if (st.has("options")) {
                continue;
            }
            int share = share(r, st.optString("key"));
            if (statistics.optJSONObject(st.optString("groupTitle")) == null) {
                statistics.put(st.optString("groupTitle"), new JSONObject());
            }
            statistics.getJSONObject(st.optString("groupTitle")).put(st.optString("label"), share + "%");
        }
        JSONObject body = new JSONObject().put("title", "Értékelések").put("companyName", o.optString("name"))
            .put("evaluationCounter", r.size() + " értékelés").put("filters", formFilters(c, o));
        if (details) {
            typicalGroups(c, r, body);
        } else {
            body.put("statistics", statistics);
        }
        return Reply.ok(body);
    }

    /**
     * The filter groups of a company page, under the Hungarian and the English labels: the sites,
     * positions (those not hidden), work orders and employee statuses of its finished ratings, each
     * led by "Összes" (no value: no filter), and the review orders.
     */
    static JSONObject formFilters(Call c, JSONObject company) throws JSONException {
        JSONArray sites = option("Összes", null);
        JSONArray positions = option("Összes", null);
        JSONArray workOrders = option("Összes", null);
        JSONArray statuses = option("Összes", null);
        List<String> seen = new ArrayList<>();
        for (JSONObject e : c.store.list("ratings")) {
            if (company == null || e.optInt("companyId") != company.optInt("id") || !FINISHED.equals(e.optString("step"))) {
                continue;
            }
            String site = e.optString("companySite");
            String position = e.optString("position");
            String workOrder = e.optString("workOrder");
            String status = employeeStatus(e);
            if (!site.isEmpty() && !seen.contains("l" + site) && seen.add("l" + site)) {
                sites.put(new JSONObject().put("name", site).put("value", site));
            }
            if (!e.optBoolean("hidePosition") && !position.isEmpty() && !seen.contains("p" + position) && seen.add("p" + position)) {
                positions.put(new JSONObject().put("name", position).put("value", position));
            }
            if (!workOrder.isEmpty() && !seen.contains("w" + workOrder) && seen.add("w" + workOrder)) {
                workOrders.put(new JSONObject().put("name", workOrderName(c, workOrder)).put("value", workOrder));
            }
            if (!seen.contains("s" + status) && seen.add("s" + status)) {
                statuses.put(new JSONObject().put("name", "current".equals(status) ? "Jelenlegi munkavállaló" : "Korábbi munkavállaló")
                    .put("value", status));
            }
        }
        // "Legújabb elől" is the order the pickers show when none is chosen
        JSONArray sorts = option("Legújabb elől", "newest").put(new JSONObject().put("name", "Legjobb értékelés elől").put("value", "best"));
        // the store keeps no employer answers to reviews: no choice beyond all
        JSONArray answers = option("Összes", null);
        JSONObject f = new JSONObject();
        Object[] groups = {"Munkavégzés helye", "Place of work", sites, "Munkakör", "Job", positions, "Munkarend",
            "Work schedule", workOrders, "Munkavállalói státusz", "Employee status", statuses, "Rendezés", "Sort", sorts,
            "Munkavállalói válasz", "Employer response", answers};
        for (int i = 0; i < groups.length; i += 3) {
            f.put((String) groups[i], groups[i + 2]).put((String) groups[i + 1], groups[i + 2]);
        }
        return f;
    }

    /** A list of one option; a null value (sent as JSON null) is the choice of no filter. */
    static JSONArray option(String name, String value) throws JSONException {
        return new JSONArray().put(new JSONObject().put("name", name).put("value", value == null ? JSONObject.NULL : value));
    }

    // ---- written reviews ----

    private static Reply feedbacks(Call c) throws JSONException {
        JSONObject o = company(c);
        if (o == null) {
            return Reply.error(404, "Company not found");
        }
        JSONObject user = user(c);
        JSONArray list = new JSONArray();
        // pages of ten written reviews; a page past the end is empty
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int seen = 0;
        // newest first, or (order "best") the best scored first
        List<JSONObject> shown = ratings(c, o);
        shown.sort("best".equals(c.param("order")) ? (a, b) -> Double.compare(score(b), score(a))
            : (a, b) -> b.optString("createdAt").compareTo(a.optString("createdAt")));
        for (JSONObject e : shown) {
            if (e.optString("summary").isEmpty() || seen++ / 10 != page - 1) {
                continue;
            }
            JSONArray likedBy = e.optJSONArray("likedBy");
            boolean reported = user != null && contains(e.optJSONArray("reportedBy"), user.optString("id"));
            JSONArray scalars = new JSONArray();
            JSONObject stars = e.optJSONObject("stars");
            for (JSONObject cat : c.store.list("ratingCategories")) {
                if (stars != null && stars.has(cat.optString("key"))) {
                    scalars.put(new JSONObject().put("name", cat.optString("label"))
                        .put("point", String.valueOf(stars.optInt(cat.optString("key")))));
                }
            }
            list.put(new JSONObject().put("feedbackId", e.getInt("id")).put("highlighted", 0)
                .put("evaluationScore", Double.parseDouble(oneDecimal(score(e)))).put("scalarStatements", scalars)
                .put("summary", e.optString("summary")).put("employeeStatus", e.optString("employeeStatus"))
                .put("createdAtHeader", e.optString("createdAt")).put("createdAtFooter", e.optString("createdAt"))
                .put("activity", e.optString("position")).put("workOrder", workOrderName(c, e.optString("workOrder")))
                .put("locationName", e.optString("companySite")).put("positiveFeedback", e.optString("positives"))
                .put("negativeFeedback", e.optString("negatives")).put("isRecommended", e.optBoolean("recommended"))
                .put("isReportProcessInProgress", false)
                .put("isReportedByAuthUser", reported)
                .put("reportStatus", reported ? "Ön jelentette ezt a véleményt. A jelentését ellenőrizzük." : "").put("workExperience", new JSONArray()).put("companyExperience", new JSONArray())
                .put("likeCounter", likedBy == null ? 0 : likedBy.length())
                .put("alreadyLiked", user != null && contains(likedBy, user.optString("id"))));
        }
        List<JSONObject> r = ratings(c, o);
        JSONArray categories = new JSONArray();
        for (JSONObject cat : c.store.list("ratingCategories")) {
            categories.put(new JSONObject().put("name", cat.optString("label"))
                .put("point", oneDecimal(average(r, cat.optString("key")))));
        }
        JSONArray choices = new JSONArray();
        for (String[] ch : new String[][] {{"checkbox", "Valótlan tartalom", "untrue"},
            {"checkbox", "Sértő tartalom", "offensive"}, {"input", "Egyéb ok", "other"}}) {
            choices.put(new JSONObject().put("inputType", ch[0]).put("label", ch[1]).put("value", ch[2]));
        }
        return Reply.ok(new JSONObject().put("header", new JSONObject().put("name", o.optString("name")))
            .put("feedbacks", list).put("reportData", new JSONObject().put("choices", choices))
            .put("ratingByCategories", new JSONObject().put("totalPoint", oneDecimal(average(r, null)))
                .put("evaluationCounter", r.size()).put("categories", categories)));
    }

    static boolean contains(JSONArray a, String v) {
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                if (v.equals(a.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The company's ads (by the name on the ad), narrowed by the jobs tab's location and sector filters. */
    static List<JSONObject> jobs(Call c, JSONObject o) throws JSONException {
        return jobs(c, o, true);
    }

    static List<JSONObject> jobs(Call c, JSONObject o, boolean narrowed) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : c.store.list("ads")) {
            if (ad.optString("c_name").equals(o.optString("name"))
                && (!narrowed || c.param("locationId") == null || ad.optJSONArray("location_ids").toString().contains("\"" + c.param("locationId") + "\""))
                && (!narrowed || c.param("sectorId") == null || ad.optString("primary_main_sector").equals(c.param("sectorId")))) {
                out.add(ad);
            }
        }
        return out;
    }

    /** The about tab: the company's own page (introduction, gallery) with its averages from the stored ratings. */
    private static Reply aboutUs(Call c) throws JSONException {
        JSONObject o = company(c);
        if (o == null || !o.has("profile")) {
            return Reply.error(404, "Company page not found");
        }
        List<JSONObject> r = ratings(c, o);
        JSONArray categories = new JSONArray();
        for (JSONObject cat : c.store.list("ratingCategories")) {
            categories.put(new JSONObject().put("name", cat.optString("label")).put("point", oneDecimal(average(r, cat.optString("key")))));
        }
        return Reply.ok(new JSONObject(o.getJSONObject("profile").toString()).put("evaluations", new JSONObject()
            .put("groupTitle", "Értékelések").put("tooltip", AVERAGES_TOOLTIP).put("score", oneDecimal(average(r, null)))
            .put("evaluationCounter", r.size()).put("recommendedPercentage", recommendedPercent(r))
            .put("ratingByCategories", categories).put("companyAdvantages", new JSONArray())));
    }

    /** The jobs tab: the company's ads with the locations and sectors they offer to filter by. */
    private static Reply advertisements(Call c) throws JSONException {
        JSONObject o = company(c);
        if (o == null) {
            return Reply.error(404, "Company not found");
        }
        JSONObject filter = new JSONObject();
        List<String> seen = new ArrayList<>();
        for (JSONObject ad : jobs(c, o, false)) {
            String loc = ad.getJSONArray("location_ids").getString(0);
            String sector = ad.optString("primary_main_sector");
            if (!seen.contains(loc)) {
                seen.add(loc);
                filter.append("Település/Megye", new JSONObject().put("locationId", loc).put("locationName", ad.optString("workplaceLocation")));
            }
            if (!seen.contains("s" + sector)) {
                seen.add("s" + sector);
                filter.append("Munkakör kategóriája", new JSONObject().put("sectorId", sector).put("sectorName", sector));
            }
        }
        return Reply.ok(new JSONObject().put("filter", filter).put("advertisements", new JSONArray(jobs(c, o))));
    }

    /** Following a company: a job alert of the user for the company's ads, kept with the user's other alerts. */
    static Reply follow(Call c) throws JSONException {
        JSONObject user = user(c);
        if (user == null) {
            return Reply.error(401, "Login required");
        }
        int id = c.store.nextId();
        String owner = "user:" + user.opt("id");
        JSONObject alert = c.json().put("id", id).put("owner", owner).put("key", owner + "/" + id).put("rnd_val", "r" + id);
        c.store.list("alerts").add(alert);
        return Reply.ok(alert);
    }

    /** The calling user's alert that follows the company (its only employer), or null. */
    private static JSONObject followAlert(Call c, int companyId) throws JSONException {
        JSONObject user = user(c);
        for (JSONObject a : user == null ? List.<JSONObject>of() : c.store.list("alerts")) {
            JSONArray employers = a.optJSONArray("employers");
            if (("user:" + user.opt("id")).equals(a.optString("owner")) && a.has("rnd_val")
                && employers != null && employers.length() == 1 && employers.optInt(0) == companyId) {
                return a;
            }
        }
        return null;
    }

    /** Unfollowing: the alert sent back as following answered it (id, rnd_val) or as the page's header gave it (nid, rndVal). */
    static Reply unfollow(Call c) throws JSONException {
        JSONObject body = c.json();
        JSONObject user = user(c);
        JSONObject a = c.store.find("alerts", "id", body.has("nid") ? body.optInt("nid") : body.optInt("id"));
        if (user == null || a == null || !("user:" + user.opt("id")).equals(a.optString("owner"))
            || !a.optString("rnd_val").equals(body.has("nid") ? body.optString("rndVal") : body.optString("rnd_val"))) {
            return Reply.error(404, "Alert not found");
        }
        c.store.list("alerts").remove(a);
        return Reply.ok(new JSONObject().put("success", true));
    }

    /** A vote: each user counts once on a review; a second vote takes it back (the app toggles). */
    private static Reply like(Call c) throws JSONException {
        JSONObject user = user(c);
        JSONObject e = c.store.find("ratings", "id", c.pathParams.get(0));
        if (user == null) {
            return Reply.error(401, "Login required");
        }
        if (e == null) {
            return Reply.error(404, "Review not found");
        }
        if (e.optJSONArray("likedBy") == null) {
            e.put("likedBy", new JSONArray());
        }
        JSONArray likedBy = e.getJSONArray("likedBy");
        if (contains(likedBy, user.optString("id"))) {
            for (int i = likedBy.length() - 1; i >= 0; i--) {
                if (user.optString("id").equals(likedBy.optString(i))) {
                    likedBy.remove(i);
                }
            }
        } else {
            likedBy.put(user.optString("id"));
        }
        return Reply.ok(new JSONObject().put("likeCounter", e.getJSONArray("likedBy").length()));
    }

    /**
     * A report of a review needs at least one reason; it is kept with the reporter: the caller of
     * the token, or on the form's path (no token) the user of the e-mail the report carries.
     */
    private static Reply reportFeedback(Call c) throws JSONException {
        JSONObject e = c.store.find("ratings", "id", c.pathParams.get(0));
        if (e == null) {
            return Reply.error(404, "Review not found");
        }
        JSONObject body = c.json();
        JSONArray reasons = body.optJSONArray("reason");
        if (reasons == null || reasons.length() == 0) {
            return Reply.error(422, "Kérjük, válasszon okot.");
        }
        JSONObject user = user(c) != null ? user(c) : AccountEndpoints.userByEmail(c.store, body.optString("reporterEmail", null));
        if (user != null) {
            if (e.optJSONArray("reportedBy") == null) {
                e.put("reportedBy", new JSONArray());
            }
            e.getJSONArray("reportedBy").put(user.optString("id"));
        }
        c.store.list("reports").add(body.put("ratingId", e.getInt("id")));
        return Reply.ok(new JSONObject().put("success", true));
    }

    private static Reply reportPage(Call c) throws JSONException {
        JSONObject body = c.json();
        JSONArray reasons = body.optJSONArray("reason");
        if (reasons == null || reasons.length() == 0) {
            return Reply.error(422, "Kérjük, válasszon okot.");
        }
        c.store.list("reports").add(body.put("companyPageId", c.pathParams.get(0)));
        return Reply.ok(new JSONObject().put("success", true));
    }

    // ---- the rating wizard ----

    static JSONObject user(Call c) throws JSONException {
        return AccountEndpoints.loggedIn(c);
    }

    /** The ratings of the calling user. */
    static List<JSONObject> own(Call c) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONObject user = user(c);
        if (user != null) {
            for (JSONObject e : c.store.list("ratings")) {
                if (user.optString("id").equals(e.optString("userId"))) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    interface OwnHandler {
        Reply handle(JSONObject rating) throws Exception;
    }

    /** Runs the handler on the caller's rating named by evaluationId (401/404 otherwise). */
    static Reply withOwn(Call c, OwnHandler h) throws Exception {
        if (user(c) == null) {
            return Reply.error(401, "Login required");
        }
        String id = c.param("evaluationId");
        for (JSONObject e : own(c)) {
            if (String.valueOf(e.opt("id")).equals(id)) {
                return h.handle(e);
            }
        }
        return Reply.error(404, "Evaluation not found");
    }

    private static Reply sites(Call c) throws JSONException {
        JSONObject o = c.store.find("companies", "id", c.param("id"));
        JSONArray sites = o == null ? new JSONArray() : o.optJSONArray("sites");
        return Reply.ok(new JSONObject().put("addresses", sites == null ? new JSONArray() : sites));
    }

    /** The caller's profile workplace with this id (s_prof_id), or null. */
    static JSONObject workplace(Call c, String id) throws JSONException {
        JSONObject w = id == null ? null : c.store.find("cvdb_workplaces", "s_prof_id", id);
        JSONObject user = user(c);
        return w != null && user != null && user.optString("id").equals(w.optString("user_id")) ? w : null;
    }

    /** A profile workplace's company: the stored one of its company id, else of its company's name. */
    static JSONObject companyOf(Call c, JSONObject w) {
        JSONObject company = c.store.find("companies", "id", w.optString("bisnode_company_id"));
        for (JSONObject o : c.store.list("companies")) {
            if (company == null && o.optString("name").equalsIgnoreCase(w.optString("adv_name").trim())) {
                company = o;
            }
        }
        return company;
    }

    /** The finished ratings of a profile workplace (workplaceId): linked to it, or of its company. */
    private static Reply workplaceRatings(Call c) throws JSONException {
        if (user(c) == null) {
            return Reply.error(401, "Login required");
        }
        String id = c.param("workplaceId");
        JSONObject w = workplace(c, id);
        JSONObject company = w == null ? null : companyOf(c, w);
        JSONArray out = new JSONArray();
        for (JSONObject e : own(c)) {
            if (FINISHED.equals(e.optString("step")) && (id.equals(e.optString("workplaceId"))
                || company != null && company.optInt("id") == e.optInt("companyId"))) {
                out.put(new JSONObject().put("evaluation_id", e.getInt("id")).put("company_name", e.optString("companyName")));
            }
        }
        return Reply.ok(out);
    }

    /**
     * Step 1 starts a rating (or updates the one named by profId) for a company; a profId naming
     * a profile workplace links the rating to it (and updates the one linked to it).
     */
    private static Reply saveStep1(Call c) throws JSONException {
        JSONObject user = user(c);
        if (user == null) {
            return Reply.error(401, "Login required");
        }
        JSONObject company = c.store.find("companies", "id", c.param("bisnodeCompanyId"));
        String position = c.param("position");
        if (company == null || position == null || position.isEmpty() || c.param("startDate") == null) {
            return Reply.error(422, "Hiányzó adatok.");
        }
        JSONObject w = workplace(c, c.param("profId"));
        JSONObject e = c.param("profId") == null ? null : c.store.find("ratings", w != null ? "workplaceId" : "id", c.param("profId"));
        if (e == null || !user.optString("id").equals(e.optString("userId"))) {
            e = new JSONObject().put("id", c.store.nextId()).put("userId", user.optString("id")).put("step", "step_2")
                .put("status", "saved").put("createdAt", java.time.LocalDate.now().toString());
            if (w != null) {
                e.put("workplaceId", c.param("profId"));
            }
            c.store.list("ratings").add(e);
        }
        e.put("companyId", company.getInt("id")).put("companyName", company.optString("name")).put("position", position)
            .put("workOrder", c.param("workOrder")).put("companySite", c.param("companySite"))
            .put("startDate", c.param("startDate")).put("endDate", c.param("endDate"))
            .put("hidePosition", "true".equals(c.param("hidePosition")));
        return Reply.ok(new JSONObject().put("evaluation_id", e.getInt("id")).put("company_name", company.optString("name")));
    }

    /**
     * Step 1 of a rating opened again (profId), of a profile workplace (profId: its s_prof_id, the
     * form filled from the workplace), or of a company picked on its page (bisnodeId).
     */
    private static Reply prefilled(Call c) throws JSONException {
        JSONObject e = c.param("profId") == null ? null : c.store.find("ratings", "id", c.param("profId"));
        JSONObject w = e != null || c.param("profId") == null ? null : c.store.find("cvdb_workplaces", "s_prof_id", c.param("profId"));
        JSONObject company = w != null ? companyOf(c, w)
            : c.store.find("companies", "id", e != null ? e.opt("companyId") : c.param("bisnodeId"));
        JSONObject form = new JSONObject();
        if (company != null) {
            form.put("company", company.optString("name")).put("bisnode_company_id", String.valueOf(company.opt("id")));
        }
        if (e != null) {
            form.put("position", e.optString("position")).put("work_order", e.optString("workOrder"))
                .put("company_site", e.optString("companySite"));
        }
        if (w != null) {
            // the workplace's dates are days (yyyy-mm-dd); the wizard reads them with a time
            String end = w.optString("end_date");
            form.put("position", w.optString("activity")).put("start_date", w.optString("start_date") + " 00:00:00")
                .put("end_date", end.isEmpty() ? "" : end + " 00:00:00").put("still", end.isEmpty());
        }
        return Reply.ok(new JSONObject().put("form", form)
            .put("evaluation", new JSONObject().put("hide_position", e != null && e.optBoolean("hidePosition") ? 1 : 0)));
    }

    /** The star rows of step 2, with the values already given. */
    static JSONArray starRows(Call c, JSONObject e) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject stars = e.optJSONObject("stars");
        for (JSONObject cat : c.store.list("ratingCategories")) {
            out.put(new JSONObject().put("key", cat.optString("key")).put("label", cat.optString("label"))
                .put("popover", cat.optString("popover"))
                .put("value", stars == null ? 0 : stars.optInt(cat.optString("key"))));
        }
        return out;
    }

    /** Step 2 (stars, each 1..5, every category) and step 3 (statements) save their form. */
    private static Reply saveStep(Call c, String field, String next) throws Exception {
        JSONObject body = c.json();
        JSONObject form = body.optJSONObject("form");
        return withOwn(c, e -> {
            if (form == null) {
                return Reply.error(422, "Hiányzó adatok.");
            }
            if (field.equals("stars")) {
                for (JSONObject cat : c.store.list("ratingCategories")) {
                    int v = form.optInt(cat.optString("key"));
                    if (v < 1 || v > 5) {
                        return Reply.error(422, "Minden szempontot értékeljen 1 és 5 között.");
                    }
                }
            }
            e.put(field, form);
            if (form.has("recommend")) {
                e.put("recommended", "yes".equals(form.optString("recommend")));
            }
            if (!FINISHED.equals(e.optString("step"))) {
                e.put("step", next);
            }
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    /**
     * The statement groups of step 3 in the shape the options page reads: per group its title and
     * its items (key, label, value given); a radio group holds one item whose label maps option
     * keys to their texts.
     */
    static JSONObject statementGroups(Call c, JSONObject e) throws JSONException {
        JSONObject out = new JSONObject();
        JSONObject given = e.optJSONObject("statements");
        for (JSONObject st : c.store.list("statements")) {
            JSONObject group = out.optJSONObject(st.optString("group"));
            if (group == null) {
                group = new JSONObject().put("group_title", st.optString("groupTitle"));
                out.put(st.optString("group"), group);
            }
            String key = st.optString("key");
            JSONObject item = new JSONObject().put("key", key)
                .put("label", st.has("options") ? st.getJSONObject("options") : st.opt("label"));
            if (given != null && given.has(key)) {
                item.put("value", given.get(key));
            }
            group.put(key, item);
        }
        return out;
    }

    /** Step 4 finishes the rating, with its written review or without one. */
    private static Reply saveTexts(Call c, boolean withTexts) throws Exception {
        JSONObject body = c.json();
        return withOwn(c, e -> {
            if (withTexts) {
                String summary = body.optString("summary").trim();
                if (summary.isEmpty()) {
                    return Reply.error(422, "A rövid vélemény megadása kötelező.");
                }
                e.put("summary", summary).put("positives", body.optString("positiveFeedback"))
                    .put("negatives", body.optString("negativeFeedback"));
            }
            e.put("step", FINISHED).put("status", "under_confirmation");
            return Reply.ok(new JSONObject().put("success", true));
        });
    }

    private static Reply previewStep1(Call c) throws JSONException {
        return Reply.ok(new JSONObject().put("employerStatus", "").put("employerExperience", "")
            .put("activity", String.valueOf(c.param("activity"))).put("location", String.valueOf(c.param("companySite")))
            .put("workOrder", workOrderName(c, String.valueOf(c.param("workOrder")))).put("createdAt", java.time.LocalDate.now().toString())
            .put("score", "0").put("recommended", false));
    }

    static JSONObject preview(Call c, JSONObject e) throws JSONException {
        JSONArray work = new JSONArray();
        JSONObject st = e.optJSONObject("statements");
        if (st != null) {
            for (JSONObject s : c.store.list("statements")) {
                if (!s.has("options") && st.optBoolean(s.optString("key"))) {
                    work.put(s.optString("label"));
                }
            }
        }
        return new JSONObject().put("employerStatus", "").put("employerExperience", "")
            .put("activity", e.optString("position")).put("location", e.optString("companySite"))
            .put("workOrder", workOrderName(c, e.optString("workOrder"))).put("createdAt", e.optString("createdAt"))
            .put("score", oneDecimal(score(e))).put("recommended", e.optBoolean("recommended"))
            .put("statementWorkExperience", work).put("statementCompanyExperience", new JSONArray());
    }

    /** My ratings: the finished ones, and the companies the user started rating and left. */
    private static Reply myRatings(Call c) throws JSONException {
        if (user(c) == null) {
            return Reply.error(401, "Login required");
        }
        JSONObject labels = c.store.list("moderationStatuses").get(0);
        JSONArray reviewed = new JSONArray();
        JSONArray missing = new JSONArray();
        for (JSONObject e : own(c)) {
            if (FINISHED.equals(e.optString("step"))) {
                reviewed.put(new JSONObject().put("evaluation_id", e.getInt("id")).put("position", e.optString("position"))
                    .put("company_name", e.optString("companyName")).put("updated_at", e.optString("createdAt"))
                    .put("updated_at_time_ago", e.optString("createdAt")).put("score", Double.parseDouble(oneDecimal(score(e))))
                    .put("icon", "").put("label", labels.getJSONObject(e.optString("status")).optString("label"))
                    .put("editable", true).put("fill_status", e.optString("status")).put("fill_label", "")
                    .put("s_prof_id", e.getInt("id")));
            } else {
                missing.put(new JSONObject().put("s_prof_id", e.getInt("id")).put("s_emp_id", e.optInt("companyId"))
                    .put("start_date", e.optString("startDate")).put("end_date", e.optString("endDate"))
                    .put("adv_name", e.optString("companyName"))
                    .put("prof_tl", new JSONObject().put("activity", e.optString("position")))
                    .put("evaluation", new JSONObject().put("id", e.getInt("id")).put("fill_status", e.optString("step"))
                        .put("s_prof_id", e.getInt("id"))));
            }
        }
        return Reply.ok(new JSONObject().put("reviewed_items", reviewed).put("missing_company_reviews", missing));
    }

    private static Reply delete(Call c) throws JSONException {
        String id = c.param("id");
        for (JSONObject e : own(c)) {
            if (String.valueOf(e.opt("id")).equals(id)) {
                c.store.list("ratings").remove(e);
                return Reply.ok(new JSONObject().put("success", true));
            }
        }
        return Reply.error(404, "Evaluation not found");
    }
}
