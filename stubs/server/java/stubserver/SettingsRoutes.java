package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The member's own settings (the notification language): read and saved per member, in the
 * member's "userSettings" of data.json; a setting the member doesn't have is refused.
 */
final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register() {
        StubServer.route("GET", "/api/UserProfile/settings", (server, member, body, path) ->
                member == null ? null : member.get("userSettings"));
        StubServer.route("POST", "/api/UserProfile/settings", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            for (JsonElement sent : body.getAsJsonArray()) {
                JsonObject kept = setting(member, code(sent));
                if (kept == null) {
                    throw new IllegalArgumentException("unknown setting " + code(sent));
                }
                kept.add("value", sent.getAsJsonObject().get("value"));
            }
            return Routes.ok(true, null);
        });
    }

    private static String code(JsonElement setting) {
        return setting.getAsJsonObject().getAsJsonObject("systemConfiguration").get("configurationCode").getAsString();
    }

    private static JsonObject setting(JsonObject member, String code) {
        for (JsonElement setting : member.getAsJsonArray("userSettings")) {
            if (code(setting).equals(code)) {
                return setting.getAsJsonObject();
            }
        }
        return null;
    }
}
