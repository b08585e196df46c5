package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registration and account conversions: the plan's members are checked against
 * "planMembers" of data.json (card number, birth date, zip code, phone); a registered account is
 * added to "members" and signs in with the password it was given; conversions and the caregiver's
 * added members change the account of the token.
 */
final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    static void register() {
        StubServer.route("GET", "/api/member/id/validation/{memberId}", (server, member, body, path) -> {
            String card = last(path);
            JsonObject account = account(server, card);
            if (plan(server, card) == null) {
                return refuse(server, "unknownCard", "001");
            } else if (account != null) {
                return refuse(server, "cardRegistered", is(account, "blocked") ? "010" : "007");
            }
            return Routes.ok(true, null);
        });
        StubServer.route("POST", "/api/beneficiary/info/validation", (server, member, body, path) ->
                matches(server, body.getAsJsonObject()) == null ? refuse(server, "dataMismatch", null) : Routes.ok(true, null));
        StubServer.route("GET", "/api/username/validation/{username}", (server, member, body, path) ->
                Routes.ok(available(server, last(path)), null));
        StubServer.route("POST", "/api/account/info/validation", (server, member, body, path) -> {
            String refusal = accountRefusal(server, body.getAsJsonObject(), !body.getAsJsonObject().has("CaregiverInfo"));
            return refusal == null ? Routes.ok(true, null) : refuse(server, refusal, null);
        });
        StubServer.route("GET", "/api/security/questions", (server, member, body, path) ->
                server.data().get("securityQuestionList"));
        StubServer.route("POST", "/api/caregiver/info/validation", (server, member, body, path) ->
                caregiverValid(body.getAsJsonObject()) ? Routes.ok(true, null) : refuse(server, "caregiverData", null));
        StubServer.route("POST", "/api/create/beneficiary/account", (server, member, body, path) ->
                create(server, body.getAsJsonObject(), true));
        StubServer.route("POST", "/api/create/caregiver/account", (server, member, body, path) ->
                create(server, body.getAsJsonObject(), false));

        // a signed-in member becomes a caregiver of the card's member, a caregiver becomes a member
        StubServer.route("POST", "/api/convert/into/caregiver", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            if (member == null || plan(server, text(sent, "MemberId")) == null || !caregiverValid(sent)) {
                return member == null ? null : refuse(server, "caregiverData", null);
            }
            member.getAsJsonObject("profile").addProperty("isCaregiver", true);
            grant(server, member, "caregiver");
            care(member, account(server, text(sent, "MemberId")));
            return Routes.ok(true, null);
        });
        StubServer.route("POST", "/api/convert/into/beneficiary", (server, member, body, path) -> {
            JsonObject plan = matches(server, body.getAsJsonObject());
            if (member == null || plan == null || account(server, text(plan, "cardNumber")) != null) {
                return member == null ? null : refuse(server, plan == null ? "dataMismatch" : "cardRegistered", null);
            }
            JsonObject profile = member.getAsJsonObject("profile");
            profile.addProperty("isMember", true);
            beneficiary(profile, plan);
            member.add("plan", plan.get("plan"));
            grant(server, member, "member");
            return Routes.ok(true, null);
        });

        // the caregiver adds a member with an account under their care
        StubServer.route("GET", "/api/caregiver/getmemberinfo/{memberId}", (server, member, body, path) -> {
            JsonObject plan = plan(server, last(path));
            if (member == null || plan == null) {
                return member == null ? null : refuse(server, "unknownCard", null);
            }
            JsonObject info = Routes.ok(true, null);
            info.add("memberId", plan.get("cardNumber"));
            info.addProperty("displayName", text(plan, "firstName") + " " + text(plan, "lastName"));
            info.add("birthDate", plan.get("birthDate"));
            info.add("zipCode", plan.get("zipCode"));
            info.add("phoneNumber", plan.get("phoneNumber"));
            return info;
        });
        StubServer.route("POST", "/api/caregiver/add/beneficiary", (server, member, body, path) -> {
            JsonObject plan = matches(server, body.getAsJsonObject());
            JsonObject account = plan == null ? null : account(server, text(plan, "cardNumber"));
            if (member == null || account == null || !is(member.getAsJsonObject("profile"), "isCaregiver")) {
                return member == null ? null : refuse(server, plan == null ? "dataMismatch" : "noAccount", null);
            }
            return care(member, account) ? Routes.ok(true, null) : refuse(server, "alreadyInCare", null);
        });
    }

    /** The plan member of a card number, or null. */
    private static JsonObject plan(StubServer server, String card) {
        for (JsonElement plan : server.data().getAsJsonArray("planMembers")) {
            if (text(plan.getAsJsonObject(), "cardNumber").equalsIgnoreCase(card.trim())) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account that holds a card number, or null. */
    private static JsonObject account(StubServer server, String card) {
        for (JsonObject member : server.members()) {
            if (!card.isEmpty() && text(member.getAsJsonObject("profile"), "cardNumber").equalsIgnoreCase(card)) {
                return member;
            }
        }
        return null;
    }

    /** The plan member whose card, birth date (MM-dd-yyyy), zip code and phone were sent, or null. */
    private static JsonObject matches(StubServer server, JsonObject sent) {
        JsonObject plan = plan(server, text(sent, "MemberId"));
        if (plan == null) {
            return null;
        }
        String[] birth = text(plan, "birthDate").split("-");
        boolean same = (birth[1] + "-" + birth[2] + "-" + birth[0]).equals(text(sent, "BirthDate"))
                && text(plan, "zipCode").equals(text(sent, "ZipCode").trim())
                && text(plan, "phoneNumber").equals(text(sent, "PhoneNumber"));
        return same ? plan : null;
    }

    private static boolean available(StubServer server, String username) {
        for (JsonElement taken : server.data().getAsJsonArray("takenUsernames")) {
            if (taken.getAsString().equalsIgnoreCase(username)) {
                return false;
            }
        }
        return server.member(username) == null;
    }

    private static boolean caregiverValid(JsonObject sent) {
        return !text(sent, "CaregiverFirstName").trim().isEmpty() && !text(sent, "CaregiverLastName").trim().isEmpty()
                && text(sent, "CaregiverZipCode").matches("\\d{5}") && text(sent, "CaregiverPhoneNumber").matches("\\d{10}");
    }

    /** Why an account of the sent data can't be made (a key of data.json "messages"), or null. */
    private static String accountRefusal(StubServer server, JsonObject sent, boolean isMember) {
        if (!available(server, text(sent, "Username"))) {
            return "usernameTaken";
        } else if (!text(sent, "Password").equals(text(sent, "PasswordConfirmation"))) {
            return "passwordsDiffer";
        } else if (!text(sent, "Password").matches("(?=.*[A-Z])(?=.*\\d).{8,}")) {
            return "passwordFormat";
        } else if (plan(server, text(sent, "MemberId")) == null) {
            return "unknownCard";
        }
        return isMember && account(server, text(sent, "MemberId")) != null ? "cardRegistered" : null;
    }

    /** Registers a member (with the data of the card) or a caregiver (of the card's member). */
    private static JsonObject create(StubServer server, JsonObject sent, boolean isMember) {
        String refusal = accountRefusal(server, sent, isMember);
        JsonObject plan = matches(server, sent);
        JsonArray questions = new JsonArray();
        for (int i = 1; i <= 3 && refusal == null; i++) {
            JsonObject question = question(server, text(sent, "SecurityQuestionId" + i));
            if (question == null || text(sent, "SecurityQuestionAnswer" + i).trim().isEmpty() || questions.contains(question)) {
                refusal = "securityQuestions";
            } else {
                questions.add(question);
            }
        }
        if (refusal == null && (isMember ? plan == null : !caregiverValid(sent))) {
            refusal = isMember ? "dataMismatch" : "caregiverData";
        }
        if (refusal != null) {
            return refuse(server, refusal, null);
        }
        for (int i = 0; i < 3; i++) {
            questions.get(i).getAsJsonObject().addProperty("answer", text(sent, "SecurityQuestionAnswer" + (i + 1)).trim());
        }
        int userId = 0;
        for (JsonObject member : server.members()) {
            userId = Math.max(userId, member.getAsJsonObject("profile").get("userId").getAsInt());
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("username", text(sent, "Username"));
        profile.addProperty("userId", userId + 1);
        profile.addProperty("isMember", isMember);
        profile.addProperty("isCaregiver", !isMember);
        profile.addProperty("displayName", text(sent, "CaregiverFirstName") + " " + text(sent, "CaregiverLastName"));
        profile.addProperty("beneficiaryProtectedId", "");
        profile.addProperty("cardNumber", "");
        JsonObject account = new JsonObject();
        account.addProperty("username", text(sent, "Username"));
        account.addProperty("password", text(sent, "Password"));
        account.addProperty("email", text(sent, "Email"));
        account.add("role", server.data().getAsJsonObject("accountRoles").get(isMember ? "member" : "caregiver").deepCopy());
        account.add("securityQuestions", questions);
        account.add("profile", profile);
        account.add("userSettings", server.data().get("defaultUserSettings").deepCopy());
        if (isMember) {
            beneficiary(profile, plan);
            account.add("plan", plan.get("plan"));
        } else {
            care(account, account(server, text(sent, "MemberId")));
        }
        server.data().getAsJsonArray("members").add(account);
        return Routes.ok(true, null);
    }

    /** Gives a profile the beneficiary data of the plan member. */
    private static void beneficiary(JsonObject profile, JsonObject plan) {
        profile.addProperty("displayName", text(plan, "firstName") + " " + text(plan, "lastName"));
        profile.add("beneficiaryId", plan.get("beneficiaryId"));
        profile.add("beneficiaryProtectedId", plan.get("beneficiaryProtectedId"));
        profile.add("cardNumber", plan.get("cardNumber"));
    }

    /** Adds the features of an account role (data.json "accountRoles") that the member lacks. */
    private static void grant(StubServer server, JsonObject member, String role) {
        JsonArray features = member.getAsJsonObject("role").getAsJsonArray("features");
        for (JsonElement feature : server.data().getAsJsonObject("accountRoles").getAsJsonObject(role).getAsJsonArray("features")) {
            if (!features.contains(feature)) {
                features.add(feature.deepCopy());
            }
        }
    }

    /** Puts the account's member under the caregiver's care; false when already there. */
    private static boolean care(JsonObject caregiver, JsonObject account) {
        if (!caregiver.has("caregiverMembers")) {
            caregiver.add("caregiverMembers", new JsonArray());
        }
        JsonArray members = caregiver.getAsJsonArray("caregiverMembers");
        if (account == null || members.contains(account.get("username"))) {
            return false;
        }
        members.add(account.get("username"));
        return true;
    }

    private static JsonObject question(StubServer server, String id) {
        for (JsonElement question : server.data().getAsJsonArray("securityQuestionList")) {
            if (question.getAsJsonObject().get("securityQuestionId").getAsString().equals(id)) {
                return question.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** A refusal in the shape the registration handlers read: isValid false, title, text, code. */
    private static JsonObject refuse(StubServer server, String message, String errorCode) {
        JsonObject answer = Routes.ok(false, server.data().getAsJsonObject("messages").get(message).getAsString());
        answer.addProperty("responseTitle", server.data().getAsJsonObject("messages").get("registrationTitle").getAsString());
        if (errorCode != null) {
            answer.addProperty("errorCode", errorCode);
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static boolean is(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
