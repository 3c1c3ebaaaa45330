/*
 * The stand-in backend's account endpoints: log in, register, the e-mail checks, forgotten and
 * changed passwords, social sign-in, delete the account. Users live in the store's "users"
 * collection with their passwords; a login checks the password and issues a token bound to the
 * user. The social identities that the sign-in services would vouch for are the "socialIdentities"
 * records (seed-account.json); the links of users to them are the "socialLinks" records.
 */
package stubserver.parts;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;
import stubserver.Store;

public final class AccountEndpoints {
    /** The paths of analytics.ApiEndpoints that these handlers serve. */
    static final String EMPLOYEE = "/employee";
    static final String TOKEN = "/employee/token";
    static final String REGISTER = "/employee/register";
    static final String IS_REGISTERED = "/employee/isregistered";
    static final String VALIDATE_EMAIL = "/validation/email";
    static final String NEW_PASSWORD = "/employee/newpassword";
    static final String CHANGE_PASSWORD = "/employee/changepassword";
    static final String RESEND_VALIDATION = "/employee/resend-validation";
    static final String DELETE_ACCOUNT = "/employee/delete-account";
    static final String SOCIAL_LOGIN = "/employee/sociallogin";
    static final String SOCIAL_REGISTRATION = "/employee/socialregistration";

    static final int MIN_PASSWORD = 6;
    static final String WRONG_LOGIN = "Hibás e-mail cím vagy jelszó.";

    private AccountEndpoints() {
    }

    public static void register(StubServer s) {
        s.route("*", TOKEN, AccountEndpoints::login);
        s.route("*", REGISTER, AccountEndpoints::registerUser);
        s.route("*", IS_REGISTERED, c -> Reply.ok(new JSONObject()
            .put("registered", userByEmail(c.store, c.param("email")) != null)));
        s.route("*", VALIDATE_EMAIL, c -> Reply.ok(new JSONObject()
            .put("valid", isValidEmail(c.param("emailToValidate")))));
        s.route("*", NEW_PASSWORD, AccountEndpoints::newPassword);
        s.route("*", CHANGE_PASSWORD, AccountEndpoints::changePassword);
        s.route("*", RESEND_VALIDATION, c -> {
            JSONObject user = loggedIn(c);
            if (user == null) {
                return Reply.error(403, "Kérjük lépjen be újra!");
            }
            c.store.list("sentMails").add(new JSONObject().put("to", user.getString("email"))
                .put("kind", "validation"));
            return Reply.ok(new JSONObject().put("sent", true));
        });
        s.route("*", DELETE_ACCOUNT, AccountEndpoints::deleteAccount);
        s.route("*", SOCIAL_LOGIN, AccountEndpoints::socialLogin);
        s.route("*", SOCIAL_REGISTRATION, AccountEndpoints::socialRegistration);
        s.route("GET", EMPLOYEE, c -> {
            JSONObject user = loggedIn(c);
            return user == null ? Reply.error(403, "Kérjük lépjen be újra!") : Reply.ok(profile(user));
        });
    }

    /** A plain address check: one "@", a dotted domain, no spaces. */
    static boolean isValidEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static JSONObject userByEmail(Store store, String email) {
        if (email == null) {
            return null;
        }
        for (JSONObject u : store.list("users")) {
            if (email.trim().equalsIgnoreCase(u.optString("email"))) {
                return u;
            }
        }
        return null;
    }

    /** The user of the call's token (query, body or bearer), when the e-mail, if sent, is theirs. */
    static JSONObject loggedIn(Call c) throws JSONException {
        String token = c.param("token");
        JSONObject user = c.store.userOfToken(token != null ? token : c.token);
        String email = c.param("email");
        if (user != null && email != null && !email.equalsIgnoreCase(user.optString("email"))) {
            return null;
        }
        return user;
    }

    private static Reply login(Call c) throws JSONException {
        String email = c.param("email");
        String password = c.param("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Reply.error(400, "Az e-mail cím és a jelszó megadása kötelező.");
        }
        JSONObject user = userByEmail(c.store, email);
        if (user == null || !password.equals(user.optString("password"))) {
            return Reply.error(422, WRONG_LOGIN);
        }
        return Reply.ok(new JSONObject().put("token", c.store.issueToken(user.getString("id"))));
    }

    private static Reply registerUser(Call c) throws JSONException {
        JSONObject body = c.json();
        String email = body.optString("email").trim();
        String password = body.optString("password");
        String name = body.optString("name").trim();
        if (!isValidEmail(email)) {
            return Reply.error(422, "Érvénytelen e-mail cím.");
        }
        if (password.length() < MIN_PASSWORD) {
            return Reply.error(422, "A jelszó legalább " + MIN_PASSWORD + " karakter legyen.");
        }
        if (name.isEmpty()) {
            return Reply.error(422, "A név megadása kötelező.");
        }
        if (userByEmail(c.store, email) != null) {
            return Reply.error(409, "Ezzel az e-mail címmel már regisztráltak.");
        }
        JSONObject user = newUser(c.store, email, name, body.optBoolean("marketing"));
        user.put("password", password);
        c.store.list("sentMails").add(new JSONObject().put("to", email).put("kind", "validation"));
        return Reply.ok(new JSONObject().put("token", c.store.issueToken(user.getString("id"))));
    }

    private static JSONObject newUser(Store store, String email, String name, boolean marketing)
        throws JSONException {
        JSONObject user = new JSONObject().put("id", String.valueOf(store.nextId())).put("email", email)
            .put("name", name).put("marketing", marketing).put("activated", false);
        store.list("users").add(user);
        return user;
    }

    /** The account as the app's profile parser reads it (no password). */
    static JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject().put("id", Integer.parseInt(user.getString("id")))
            .put("name", user.optString("name")).put("email", user.optString("email"))
            .put("marketing", user.optBoolean("marketing") ? "1" : "0")
            .put("activated", user.optBoolean("activated"))
            .put("edm_channels", new JSONArray());
    }

    /**
     * Without a hash: sends a reset link to a registered address (the "passwordResets" record
     * holds what the link carries). With {"hash": {"code", "uid"}, "password"}: sets the password
     * if the link is the user's latest.
     */
    private static Reply newPassword(Call c) throws JSONException {
        JSONObject hash = c.json().optJSONObject("hash");
        if (hash == null) {
            JSONObject user = userByEmail(c.store, c.param("email"));
            if (user == null) {
                return Reply.error(400, "Ezzel az e-mail címmel nincs regisztráció.");
            }
            c.store.list("passwordResets").removeIf(r -> r.optString("uid").equals(user.optString("id")));
            c.store.list("passwordResets").add(new JSONObject().put("uid", user.getString("id"))
                .put("code", UUID.randomUUID().toString().replace("-", "")));
            return Reply.ok(new JSONObject().put("sent", true));
        }
        String password = c.json().optString("password");
        JSONObject reset = null;
        for (JSONObject r : c.store.list("passwordResets")) {
            if (r.optString("uid").equals(hash.optString("uid")) && r.optString("code").equals(hash.optString("code"))) {
                reset = r;
            }
        }
        if (reset == null) {
            return Reply.error(400, "A jelszó-visszaállító link érvénytelen vagy lejárt.");
        }
        if (password.length() < MIN_PASSWORD) {
            return Reply.error(422, "A jelszó legalább " + MIN_PASSWORD + " karakter legyen.");
        }
        c.store.list("passwordResets").remove(reset);
        c.store.find("users", "id", reset.getString("uid")).put("password", password);
        return Reply.ok(new JSONObject().put("success", true));
    }

    private static Reply changePassword(Call c) throws JSONException {
        JSONObject user = loggedIn(c);
        if (user == null) {
            return Reply.error(403, "Kérjük lépjen be újra!");
        }
        JSONObject body = c.json();
        String password = body.optString("password");
        if (!body.optString("actual_password").equals(user.optString("password"))) {
            return Reply.error(400, "A jelenlegi jelszó hibás.");
        }
        if (!password.equals(body.optString("verify_password"))) {
            return Reply.error(400, "A két jelszó nem egyezik.");
        }
        if (password.length() < MIN_PASSWORD) {
            return Reply.error(400, "A jelszó legalább " + MIN_PASSWORD + " karakter legyen.");
        }
        user.put("password", password);
        return Reply.ok(new JSONObject().put("success", true));
    }

    /**
     * Deletes the user, their social links and their applications except those listed in
     * "adApplicationsNotToDelete", and ends the session.
     */
    private static Reply deleteAccount(Call c) throws JSONException {
        JSONObject user = loggedIn(c);
        if (user == null) {
            return Reply.error(403, "Kérjük lépjen be újra!");
        }
        String id = user.getString("id");
        List<String> keep = new ArrayList<>();
        JSONArray kept = c.json().optJSONArray("adApplicationsNotToDelete");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            keep.add(kept.optString(i));
        }
        c.store.list("applications").removeIf(a -> id.equals(a.optString("userId")) && !keep.contains(a.optString("id")));
        c.store.list("socialLinks").removeIf(l -> id.equals(l.optString("userId")));
        c.store.list("users").remove(user);
        String token = c.param("token");
        c.store.revokeToken(token != null ? token : c.token);
        return Reply.ok(new JSONObject().put("success", true));
    }

    private static JSONObject identity(Call c) throws JSONException {
        String token = c.param("token");
        String type = c.param("social_media_type");
        for (JSONObject i : c.store.list("socialIdentities")) {
            if (i.optString("token").equals(token) && i.optString("type").equalsIgnoreCase(type)) {
                return i;
            }
        }
        return null;
    }

    /**
     * A social token that no service vouches for is refused (417); one whose owner has no account
     * yet is 404 (the app then asks for consent and registers); otherwise the user logs in.
     */
    private static Reply socialLogin(Call c) throws JSONException {
        JSONObject identity = identity(c);
        if (identity == null) {
            return Reply.error(417, "Sikertelen közösségi belépés.");
        }
        JSONObject user = userByEmail(c.store, identity.optString("email"));
        if (user == null) {
            return Reply.error(404, "Nincs regisztráció.");
        }
        if (c.store.find("socialLinks", "key", identity.optString("type") + ":" + user.getString("id")) == null) {
            c.store.list("socialLinks").add(new JSONObject()
                .put("key", identity.optString("type") + ":" + user.getString("id")).put("userId", user.getString("id")));
        }
        return Reply.ok(new JSONObject().put("token", c.store.issueToken(user.getString("id"))));
    }

    /** Registers the owner of a social identity (with no password) unless they already have an account. */
    private static Reply socialRegistration(Call c) throws JSONException {
        JSONObject identity = identity(c);
        if (identity == null) {
            return Reply.error(417, "Sikertelen közösségi belépés.");
        }
        JSONObject user = userByEmail(c.store, identity.optString("email"));
        if (user == null) {
            user = newUser(c.store, identity.optString("email"), identity.optString("name"),
                c.json().optBoolean("marketing"));
            user.put("activated", true);
        }
        c.store.list("socialLinks").add(new JSONObject()
            .put("key", identity.optString("type") + ":" + user.getString("id")).put("userId", user.getString("id")));
        return Reply.ok(new JSONObject().put("success", true));
    }
}
