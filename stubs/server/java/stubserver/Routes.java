package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The REST paths the app calls (the Retrofit interfaces' paths and the API_* paths of
 * stubs/native-lib/environment.json), answered from the server's data for the member of the token.
 * An answer of null means "not found" (or "forbidden" for a client token on a member's path).
 */
final class Routes {

    private Routes() {
    }

    static void register() {
        // server settings by scope ("101" Android, "103" global)
        StubServer.route("POST", "/configuration/generalSettings", (server, member, body, path) -> {
            String scope = body.getAsJsonObject().get("Scope").getAsString();
            JsonArray answer = new JsonArray();
            JsonObject settings = server.data().getAsJsonObject("settings").getAsJsonObject(scope);
            if (settings == null) {
                return answer;
            }
            for (String code : settings.keySet()) {
                JsonObject parameter = new JsonObject();
                parameter.addProperty("configurationCode", code);
                // an address on this server is written ${STUB_SERVER} in the data
                parameter.addProperty("value", server.local(settings.get(code).getAsString()));
                parameter.addProperty("scopeId", Integer.parseInt(scope));
                answer.add(parameter);
            }
            return answer;
        });
        StubServer.route("POST", "/audit/log", (server, member, body, path) -> ok(true, null));

        StubServer.route("GET", "/api/userprofile/basicProfile",
                (server, member, body, path) -> member == null ? null : member.get("profile"));
        // the device the member signed in on, with its push token: kept per member
        StubServer.route("POST", "/api/notifications/device/register", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            member.add("device", body);
            return ok(true, null);
        });

        // home menu: the member's plan, counters and extra links
        StubServer.route("GET", "/api/profile/beneficiary/{id}/planBenefit", (server, member, body, path) -> {
            JsonObject viewed = ProfileRoutes.viewed(server, member, path);
            return viewed == null ? null : viewed.get("plan");
        });
        StubServer.route("GET", "/api/notifications/beneficiary/{id}", (server, member, body, path) -> {
            if (!owns(member, path + "/")) {
                return null;
            }
            JsonObject answer = ok(true, null);
            answer.addProperty("unreadMessagesCount", countNot(member, "messages", "isRead"));
            answer.addProperty("unCompletedPreventiveCareCount", countNot(member, "preventiveCare", "completed"));
            return answer;
        });
        StubServer.route("POST", "/configuration/dynamicmenulinks/", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("dynamicLinks", member.has("dynamicLinks") ? member.get("dynamicLinks") : new JsonArray());
            return answer;
        });

        // account recovery: the member is found by e-mail (or user name)
        StubServer.anonymous("POST", "/forgotUsernameOrPassword/createForgotPassword",
                (server, member, body, path) -> recover(server, body, "passwordSent"));
        StubServer.anonymous("POST", "/api/account/recoverUsername",
                (server, member, body, path) -> recover(server, body, "usernameSent"));

        // security question at sign-in: the member's current question, then its answer
        StubServer.route("GET", "/api/UserProfile/findSecurityQuestion", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject question = question(member);
            JsonObject answer = ok(true, null);
            answer.add("securityQuestionId", question.get("securityQuestionId"));
            answer.add("questionText", question.get("questionText"));
            answer.add("securityQuestion", question.get("questionText"));
            return answer;
        });
        StubServer.route("POST", "/api/UserProfile/answer/validation", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject sent = body.getAsJsonObject();
            JsonObject asked = asked(member);
            JsonObject messages = server.data().getAsJsonObject("messages");
            boolean right = asked.get("securityQuestionId").getAsInt() == sent.get("QuestionId").getAsInt()
                    && asked.get("answer").getAsString().equalsIgnoreCase(sent.get("Answer").getAsString().trim());
            if (right) {
                member.addProperty("failedAnswers", 0);
                return ok(true, null);
            }
            int failed = number(member, "failedAnswers") + 1;
            member.addProperty("failedAnswers", failed);
            JsonObject answer = ok(false, messages.get("wrongAnswer").getAsString());
            answer.addProperty("responseTitle", messages.get("wrongAnswerTitle").getAsString());
            if (failed >= server.data().get("maxFailedAnswers").getAsInt()) {
                member.addProperty("blocked", true);
                // a blocked account is told by its error code, a plain string as in the other replies
                answer.addProperty("errorCode", "010");
                answer.addProperty("responseDescription", messages.get("blocked").getAsString());
                return answer;
            }
            member.addProperty("currentQuestion", (number(member, "currentQuestion") + 1) % member.getAsJsonArray("securityQuestions").size());
            answer.add("securityQuestion", question(member));
            return answer;
        });
        ServicesRoutes.register();
        MessagesRoutes.register();
        HealthRoutes.register();
        PressRoutes.register();
        OtcRoutes.register();
        ProfileRoutes.register();
        SosRoutes.register();
        RegistrationRoutes.register();
        SettingsRoutes.register();
    }

    /** Whether the path names the member's own beneficiary id. */
    static boolean owns(JsonObject member, String path) {
        return member != null && !member.getAsJsonObject("profile").get("beneficiaryProtectedId").getAsString().isEmpty()
                && path.contains("/" + member.getAsJsonObject("profile").get("beneficiaryProtectedId").getAsString() + "/");
    }

    /** Counts the entries of a member's list whose flag is false. */
    static int countNot(JsonObject member, String list, String flag) {
        int count = 0;
        if (member.has(list)) {
            for (JsonElement item : member.getAsJsonArray(list)) {
                if (!item.getAsJsonObject().get(flag).getAsBoolean()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A counter kept on a member, 0 until first set. */
    private static int number(JsonObject member, String key) {
        return member.has(key) ? member.get(key).getAsInt() : 0;
    }

    /** The security question the member is being asked now. */
    private static JsonObject asked(JsonObject member) {
        return member.getAsJsonArray("securityQuestions").get(number(member, "currentQuestion")).getAsJsonObject();
    }

    private static JsonObject question(JsonObject member) {
        JsonObject asked = asked(member);
        JsonObject question = new JsonObject();
        question.add("securityQuestionId", asked.get("securityQuestionId"));
        question.add("questionText", asked.get("questionText"));
        return question;
    }

    private static JsonElement recover(StubServer server, JsonElement body, String sentMessage) {
        JsonObject sent = body.getAsJsonObject();
        String email = sent.get("Email").getAsString();
        JsonObject messages = server.data().getAsJsonObject("messages");
        for (JsonObject member : server.members()) {
            if (member.get("email").getAsString().equalsIgnoreCase(email.trim())
                    || member.get("username").getAsString().equalsIgnoreCase(email.trim())) {
                member.addProperty("recoveryRequests", number(member, "recoveryRequests") + 1);
                return ok(true, messages.get(sentMessage).getAsString());
            }
        }
        return ok(false, messages.get("unknownEmail").getAsString());
    }

    static JsonObject ok(boolean valid, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isValid", valid);
        if (description != null) {
            answer.addProperty("responseDescription", description);
        }
        return answer;
    }
}
