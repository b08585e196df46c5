package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The profile paths: personal and caregiver information, clinical information, card images, PCP,
 * stars, the user's security questions, a member's caregivers and a caregiver's members. A member
 * is read by the beneficiary id of the path when it is the token's member or one under its care
 * (the caregiver's "caregiverMembers" usernames).
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register() {
        StubServer.route("GET", "/api/profile/beneficiary/{id}/personalInfo", (server, member, body, path) ->
                personal(viewed(server, member, path)));
        // a caregiver, who has no beneficiary id, asks with an empty one (read as one slash) for her own information
        StubServer.route("GET", "/api/profile/beneficiary/personalInfo", (server, member, body, path) -> personal(member));
        StubServer.route("GET", "/api/caregiver/personal/info", (server, member, body, path) -> {
            if (member == null || !member.has("contact")) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("username", member.get("username"));
            answer.add("email", member.get("email"));
            answer.add("userId", member.getAsJsonObject("profile").get("userId"));
            answer.add("beneficiaryContact", member.get("contact"));
            return answer;
        });
        StubServer.route("GET", "/api/profile/beneficiary/{id}/clinicalInfo", (server, member, body, path) -> {
            JsonObject viewed = viewed(server, member, path);
            if (viewed == null) {
                return null;
            }
            JsonObject answer = viewed.has("clinical") ? viewed.getAsJsonObject("clinical").deepCopy() : new JsonObject();
            answer.addProperty("isValid", true);
            return answer;
        });
        StubServer.route("GET", "/api/profile/beneficiary/{id}/cardinfo", (server, member, body, path) -> {
            JsonObject viewed = viewed(server, member, path);
            return viewed == null ? null : viewed.get("card");
        });
        StubServer.route("GET", "/api/beneficiary/pcp/{id}", (server, member, body, path) -> {
            JsonObject viewed = viewed(server, member, path);
            if (viewed == null) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            if (viewed.has("pcp")) {
                answer.add("beneficiaryPcp", viewed.get("pcp"));
            }
            return answer;
        });
        StubServer.route("GET", "/api/beneficiary/stars/info/{id}", (server, member, body, path) -> {
            JsonObject viewed = viewed(server, member, path);
            if (viewed == null || !viewed.has("starsInfo")) {
                return viewed == null ? null : Routes.ok(false, null);
            }
            JsonObject answer = viewed.getAsJsonObject("starsInfo").deepCopy();
            answer.addProperty("isValid", true);
            return answer;
        });

        // the user's own security questions: the list to choose from and the three chosen
        StubServer.route("GET", "/api/get/user/profile/security/questions", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            answer.add("securityQuestions", server.data().get("securityQuestions"));
            JsonArray own = member.getAsJsonArray("securityQuestions");
            for (int i = 0; i < 3; i++) {
                answer.add("securityQuestion" + (i + 1) + "Id", i < own.size()
                        ? own.get(i).getAsJsonObject().get("securityQuestionId") : new JsonPrimitive(0));
            }
            return answer;
        });
        StubServer.route("POST", "/api/change/security/question", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject sent = body.getAsJsonObject();
            JsonObject messages = server.data().getAsJsonObject("messages");
            JsonArray chosen = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject question = catalogQuestion(server, sent.get("SecurityQuestion" + i + "Id").getAsInt());
                String answer = sent.has("SecurityAnswer" + i) ? sent.get("SecurityAnswer" + i).getAsString().trim() : "";
                boolean repeated = false;
                for (JsonElement earlier : chosen) {
                    repeated |= question != null && earlier.getAsJsonObject().get("securityQuestionId").equals(question.get("securityQuestionId"));
                }
                if (question == null || repeated || answer.isEmpty()) {
                    JsonObject refusal = Routes.ok(false, messages.get("securityQuestionsRefused").getAsString());
                    refusal.add("responseTitle", messages.get("securityQuestionsRefusedTitle"));
                    return refusal;
                }
                question = question.deepCopy();
                question.addProperty("answer", answer);
                chosen.add(question);
            }
            member.add("securityQuestions", chosen);
            member.addProperty("currentQuestion", 0);
            JsonObject answer = Routes.ok(true, messages.get("securityQuestionsChanged").getAsString());
            answer.add("responseTitle", messages.get("securityQuestionsChangedTitle"));
            return answer;
        });

        // a member's caregivers: the caregivers that have the member under their care
        StubServer.route("GET", "/api/profile/beneficiary/{id}/listCaregivers", (server, member, body, path) -> {
            JsonObject viewed = viewed(server, member, path);
            if (viewed == null) {
                return null;
            }
            JsonArray caregivers = new JsonArray();
            for (JsonObject caregiver : server.members()) {
                if (caresFor(caregiver, viewed) && caregiver.has("contact")) {
                    caregivers.add(caregiver.get("contact"));
                }
            }
            JsonObject answer = Routes.ok(true, null);
            answer.add("caregivers", caregivers);
            return answer;
        });
        StubServer.route("POST", "/api/profile/inviteCaregiver", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            String email = body.getAsJsonObject().get("Email").getAsString().trim();
            JsonObject messages = server.data().getAsJsonObject("messages");
            String refusal = "caregiverNotFound";
            for (JsonObject caregiver : server.members()) {
                if (caregiver.get("email").getAsString().equalsIgnoreCase(email)
                        && caregiver.getAsJsonObject("profile").get("isCaregiver").getAsBoolean()) {
                    if (!caresFor(caregiver, member)) {
                        if (!caregiver.has("caregiverMembers")) {
                            caregiver.add("caregiverMembers", new JsonArray());
                        }
                        caregiver.getAsJsonArray("caregiverMembers").add(member.get("username"));
                        return Routes.ok(true, null);
                    }
                    refusal = "caregiverAlreadyLinked";
                }
            }
            JsonObject answer = Routes.ok(false, messages.get(refusal).getAsString());
            answer.add("responseTitle", messages.get("inviteRefusedTitle"));
            return answer;
        });
        StubServer.route("DELETE", "/api/beneficiary/remove/caregiver/{id}", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            for (JsonObject caregiver : server.members()) {
                if (caregiver.has("contact") && caresFor(caregiver, member) && path.endsWith("/"
                        + caregiver.getAsJsonObject("contact").get("beneficiaryContactProtectedId").getAsString())) {
                    caregiver.getAsJsonArray("caregiverMembers").remove(member.get("username"));
                    return Routes.ok(true, null);
                }
            }
            return Routes.ok(false, server.data().getAsJsonObject("messages").get("caregiverNotLinked").getAsString());
        });

        // a caregiver's members
        StubServer.route("GET", "/api/caregiver/get/beneficiaries", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonArray beneficiaries = new JsonArray();
            for (JsonObject other : server.members()) {
                if (caresFor(member, other)) {
                    JsonObject profile = other.getAsJsonObject("profile");
                    JsonObject entry = new JsonObject();
                    entry.add("beneficiaryId", profile.get("beneficiaryId"));
                    entry.add("beneficiaryIdProtected", profile.get("beneficiaryProtectedId"));
                    entry.add("cardNumber", profile.get("cardNumber"));
                    entry.add("displayName", profile.get("displayName"));
                    entry.add("starsRating", profile.get("starsRating"));
                    entry.add("totalRewardPoints", profile.get("totalRewardPoints"));
                    if (other.has("personal")) {
                        JsonObject beneficiary = other.getAsJsonObject("personal").getAsJsonObject("beneficiary");
                        entry.add("firstName", beneficiary.get("firstName"));
                        entry.add("lastName", beneficiary.get("lastName"));
                        entry.add("gender", beneficiary.get("gender"));
                    }
                    beneficiaries.add(entry);
                }
            }
            JsonObject answer = Routes.ok(true, null);
            answer.add("beneficiaries", beneficiaries);
            return answer;
        });
        StubServer.route("DELETE", "/api/caregiver/remove/beneficiary/{id}", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            for (JsonObject other : server.members()) {
                if (caresFor(member, other) && path.endsWith("/" + protectedId(other))) {
                    member.getAsJsonArray("caregiverMembers").remove(other.get("username"));
                    return Routes.ok(true, null);
                }
            }
            return Routes.ok(false, server.data().getAsJsonObject("messages").get("memberNotUnderCare").getAsString());
        });
    }

    /** Whether the caregiver has the member under its care. */
    static boolean caresFor(JsonObject caregiver, JsonObject member) {
        return caregiver.has("caregiverMembers") && caregiver.getAsJsonArray("caregiverMembers").contains(member.get("username"));
    }

    /** A user's personal information, with the ids and account of her profile; null when she has none. */
    private static JsonObject personal(JsonObject viewed) {
        if (viewed == null || !viewed.has("personal")) {
            return null;
        }
        JsonObject answer = viewed.getAsJsonObject("personal").deepCopy();
        JsonObject profile = viewed.getAsJsonObject("profile");
        answer.getAsJsonObject("beneficiary").add("beneficiaryId", profile.get("beneficiaryId"));
        answer.getAsJsonObject("beneficiary").add("cardNumber", profile.get("cardNumber"));
        answer.add("username", viewed.get("username"));
        answer.add("email", viewed.get("email"));
        return answer;
    }

    /**
     * The member whose beneficiary id the path names, when it is the token's member or one under
     * its care; otherwise null.
     */
    static JsonObject viewed(StubServer server, JsonObject member, String path) {
        if (member == null) {
            return null;
        }
        for (JsonObject other : server.members()) {
            String id = protectedId(other);
            if (!id.isEmpty() && (path + "/").contains("/" + id + "/") && (other == member || caresFor(member, other))) {
                return other;
            }
        }
        return null;
    }

    private static String protectedId(JsonObject member) {
        return member.getAsJsonObject("profile").get("beneficiaryProtectedId").getAsString();
    }

    private static JsonObject catalogQuestion(StubServer server, int id) {
        for (JsonElement question : server.data().getAsJsonArray("securityQuestions")) {
            if (question.getAsJsonObject().get("securityQuestionId").getAsInt() == id) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }
}
