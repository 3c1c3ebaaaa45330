package stubserver.parts;

import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.StubServer.Reply;

/**
 * The shell's endpoints: a device registering for push messages (CvApi.registerDevice, called
 * when Firebase hands the app a new token). One record per device id, bound to the user of the
 * bearer token when there is one.
 */
public final class ShellEndpoints {
    private ShellEndpoints() {
    }

    public static void register(StubServer s) {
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
}
