package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The SOS module's web services (com.melmelor ServiceManager, ServiceGroupsManager): form-encoded
 * POSTs under /appservices/webservices/, the base that the "melmelor.baseUrl" setting names.
 * A member is an SOS user when its object has "sos"; the gateway login finds it by the MBI of its
 * profile and opens a session. Replies carry the RespBase envelope: errorCode (absent on success)
 * and errorMessage. The member's open sessions are kept in sosSessions, what the module sends in
 * sosAlarms, sosAudio, sosVideos, sosLocations.
 */
final class SosRoutes {

    private static final String BASE = "/appservices/webservices/";
    static final int ERROR_SESSION = 401;
    static final int ERROR_PHONE_NOT_FOUND = 404;
    static final int ERROR_BAD_REQUEST = 400;
    static final int ERROR_GROUP_FINISHED = 410;

    private SosRoutes() {
    }

    interface SosAnswer {
        JsonObject answer(StubServer server, JsonObject member, JsonObject form);
    }

    static void register() {
        StubServer.anonymous("POST", BASE + "TM_001_MMM_OAUTH_GATEWAY.php", (server, none, body, path) -> {
            JsonObject form = body.getAsJsonObject();
            for (JsonObject member : server.members()) {
                if (member.has("sos") && member.getAsJsonObject("profile").get("medicareBeneficiaryIdentifier")
                        .getAsString().equals(text(form, "token"))) {
                    byte[] bytes = new byte[24];
                    new SecureRandom().nextBytes(bytes);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("sessionToken", Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
                    answer.add("userId", member.get("username"));
                    if (!member.has("sosSessions")) {
                        member.add("sosSessions", new JsonArray());
                    }
                    member.getAsJsonArray("sosSessions").add(answer.get("sessionToken"));
                    member.add("sosDevice", form);
                    return answer;
                }
            }
            return error(ERROR_PHONE_NOT_FOUND, "Usuario no registrado en el servicio de alerta.");
        });
        session("DRS_003_GET_USER_INFO.php", (server, member, form) -> {
            JsonObject answer = new JsonObject();
            answer.add("userInfo", member.getAsJsonObject("sos").get("userInfo"));
            return answer;
        });
        session("DRS_020_SEND_ALARM.php", (server, member, form) -> {
            if (!number(form, "latitude") || !number(form, "longitude") || !number(form, "type")) {
                return error(ERROR_BAD_REQUEST, "Alarma sin posición o tipo.");
            }
            return keep(member, "sosAlarms", form);
        });
        session("DRS_021_SEND_AUDIO.php", (server, member, form) -> {
            byte[] audio;
            try {
                audio = Base64.getDecoder().decode(text(form, "dataAudio"));
            } catch (IllegalArgumentException e) {
                return error(ERROR_BAD_REQUEST, "Audio ilegible.");
            }
            if (text(form, "fileid").isEmpty() || !number(form, "order") || audio.length == 0) {
                return error(ERROR_BAD_REQUEST, "Parte de audio incompleta.");
            }
            JsonObject part = new JsonObject();
            part.add("fileid", form.get("fileid"));
            part.addProperty("order", Integer.parseInt(text(form, "order")));
            part.addProperty("size", audio.length);
            return keep(member, "sosAudio", part);
        });
        session("DRS_039_SEND_VIDEO.php", (server, member, form) -> {
            if (!form.has("upfile") || text(form, "upfile").isEmpty()) {
                return error(ERROR_BAD_REQUEST, "Video vacío.");
            }
            JsonObject video = new JsonObject();
            video.add("name", form.get("upfile.filename"));
            video.addProperty("size", text(form, "upfile").length());
            return keep(member, "sosVideos", video);
        });
        registerGroups();
    }

    /**
     * The groups of the top-level "sosGroups" list (RespGroup fields, init and end in seconds,
     * admin and members by user name): a member reads the groups it belongs to, sends its location
     * to an open one, and reads the position of a group's admin.
     */
    static void registerGroups() {
        session("DRS_016_GET_GROUPS.php", (server, member, form) -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : groups(server)) {
                if (belongs(group, member)) {
                    groups.add(group);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("groups", groups);
            return answer;
        });
        session("DRS_013_SEND_LOCATION.php", (server, member, form) -> {
            JsonObject group = group(server, text(form, "idGroup"));
            if (group == null || !belongs(group, member) || group.get("state").getAsInt() == 1) {
                return error(ERROR_GROUP_FINISHED, "El grupo ha terminado.");
            }
            if (!number(form, "latitude") || !number(form, "longitude")) {
                return error(ERROR_BAD_REQUEST, "Posición no válida.");
            }
            JsonObject location = new JsonObject();
            location.addProperty("idGroup", group.get("group_id").getAsInt());
            location.addProperty("latitude", Double.parseDouble(text(form, "latitude")));
            location.addProperty("longitude", Double.parseDouble(text(form, "longitude")));
            location.addProperty("userInRange", "1".equals(text(form, "userInRange")));
            return keep(member, "sosLocations", location);
        });
        session("DRS_015_GET_ADMIN_LOCATION.php", (server, member, form) -> {
            JsonObject group = group(server, text(form, "idGrupo"));
            if (group == null || !belongs(group, member)) {
                return error(ERROR_BAD_REQUEST, "Grupo desconocido.");
            }
            JsonObject admin = server.member(group.get("idAdmin").getAsString());
            JsonObject info = admin.getAsJsonObject("sos").getAsJsonObject("userInfo");
            JsonObject answer = lastLocation(admin);
            if (answer == null) {
                return error(ERROR_BAD_REQUEST, "El administrador no ha enviado su posición.");
            }
            answer.add("email", info.get("email"));
            answer.addProperty("name", info.get("name").getAsString() + " " + info.get("surname").getAsString());
            answer.add("phone", info.getAsJsonObject("DatosPersonales").get("telephoneNumber"));
            return answer;
        });
    }

    /** The member's last location sent to a group, else the one its SOS data holds, else null. */
    private static JsonObject lastLocation(JsonObject member) {
        JsonObject location = member.getAsJsonObject("sos").getAsJsonObject("location");
        if (member.has("sosLocations") && member.getAsJsonArray("sosLocations").size() > 0) {
            JsonArray sent = member.getAsJsonArray("sosLocations");
            location = sent.get(sent.size() - 1).getAsJsonObject();
        }
        if (location == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("latitude", location.get("latitude"));
        answer.add("longitude", location.get("longitude"));
        return answer;
    }

    private static java.util.List<JsonObject> groups(StubServer server) {
        java.util.List<JsonObject> groups = new java.util.ArrayList<>();
        if (server.data().has("sosGroups")) {
            for (JsonElement group : server.data().getAsJsonArray("sosGroups")) {
                groups.add(group.getAsJsonObject());
            }
        }
        return groups;
    }

    private static JsonObject group(StubServer server, String id) {
        for (JsonObject group : groups(server)) {
            if (group.get("group_id").getAsString().equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static boolean belongs(JsonObject group, JsonObject member) {
        return group.get("idAdmin").equals(member.get("username")) || group.getAsJsonArray("members").contains(member.get("username"));
    }

    /** A route that needs the session token of an SOS user. */
    private static void session(String script, SosAnswer answer) {
        StubServer.anonymous("POST", BASE + script, (server, none, body, path) -> {
            JsonObject form = body.getAsJsonObject();
            for (JsonObject member : server.members()) {
                if (member.has("sosSessions") && member.getAsJsonArray("sosSessions").contains(form.get("sessionToken"))) {
                    return answer.answer(server, member, form);
                }
            }
            return error(ERROR_SESSION, "Sesión no válida.");
        });
    }

    /** Adds what was sent to the member's list; an empty envelope says it is kept. */
    private static JsonObject keep(JsonObject member, String list, JsonObject item) {
        if (!member.has(list)) {
            member.add(list, new JsonArray());
        }
        JsonObject kept = item.deepCopy();
        kept.remove("sessionToken");
        member.getAsJsonArray(list).add(kept);
        return new JsonObject();
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    static String text(JsonObject form, String field) {
        return form.has(field) ? form.get(field).getAsString() : "";
    }

    private static boolean number(JsonObject form, String field) {
        try {
            Double.parseDouble(text(form, field));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The fields of a form-encoded or multipart body; a file part's bytes come as a Latin-1 string
     * (one char a byte), its file name under "<field>.filename".
     */
    static JsonObject fields(String contentType, byte[] body) {
        JsonObject fields = new JsonObject();
        if (contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (end < 0 || !name.find()) {
                    continue;
                }
                String value = part.substring(end + 4, part.length() - 2);
                if (name.group(3) != null) {
                    fields.addProperty(name.group(1) + ".filename", name.group(3));
                } else {
                    value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                fields.addProperty(name.group(1), value);
            }
            return fields;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
