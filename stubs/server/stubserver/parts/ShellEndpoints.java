package stubserver.parts;

import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Reply;

/**
 * The shell's endpoints: a device registering for push messages (CvApi.registerDevice, called
 * when Firebase hands the app a new token). One record per device id, bound to the user of the
 * bearer token when there is one. And the web pages the app opens under the base URL's /web/:
 * help, privacy, the premium landing and help pages (small HTML pages) and the terms (a one-page PDF).
 */
public final class ShellEndpoints {
    private ShellEndpoints() {
    }

    /** The web pages, path after /web/ to title. */
    private static final String[][] PAGES = {
        {"appView/help", "Segítség"}, {"adatvedelem", "Adatkezelési tájékoztató"},
        {"premium-user/mobile/landing", "Prémium Profil"}, {"premium-user/mobile/help", "Prémium Profil súgó"},
        {"en/premium-user/mobile/help", "Premium Profile help"},
        {"aszf", "Felhasznalasi feltetelek"}};

    public static void register(StubServer s) {
        for (String[] page : PAGES) {
            s.route("GET", "/web/" + page[0], call -> page[0].equals("aszf") ? pdf(page[1])
                : new Reply(200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                    + "</title></head><body><h1>" + page[1] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8),
                    "text/html;charset=UTF-8"));
        }
        s.route("*", "/notification/device", call -> {
            String deviceId = call.param("device_id");
            if (deviceId == null || deviceId.isEmpty()) {
                return Reply.error(422, "device_id is required");
            }
            JSONObject device = call.store.find("devices", "device_id", deviceId);
            if (device == null) {
                device = new JSONObject().put("device_id", deviceId);
                call.store.list("devices").add(device);
            }
            JSONObject user = call.user();
            device.put("user_id", user == null ? JSONObject.NULL : user.opt("id"));
            return Reply.ok(new JSONObject().put("status", "ok").put("device_id", deviceId));
        });
    }

    /** A one-page PDF showing the title (with its cross-reference table, so readers need no repair). */
    static Reply pdf(String title) {
        String text = "BT /F1 18 Tf 20 70 Td (" + title + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R"
                + "/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>",
            "<</Length " + text.length() + ">>stream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size 5/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new Reply(200, pdf.toString().getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
    }
}
