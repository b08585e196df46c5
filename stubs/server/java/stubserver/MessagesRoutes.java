package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

/**
 * The member's inbox (stored in the member's "messages", flag isRead), calendar (the plan's
 * "events" and the member's own "calendarEvents"), rewards (the plan's "rewardActivities" and
 * "rewards" catalog, the member's "completedActivities", "redeemedRewards" and profile points) and
 * the e-paper ("ePaper"), answered in the shapes the app reads.
 */
final class MessagesRoutes {

    /** How the app sends dates (event form, month edges) and how it reads them back. */
    private static final String SENT = "MM-dd-yyyy HH:mm:ss";
    private static final String STORED = "yyyy-MM-dd'T'HH:mm:ss";

    private MessagesRoutes() {
    }

    static void register() {
        // one page of the inbox, in stored order
        StubServer.route("POST", "/api/messages/list", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            int page = body.getAsJsonObject().get("Page").getAsInt();
            int size = body.getAsJsonObject().get("PageSize").getAsInt();
            JsonArray all = list(member, "messages");
            JsonArray messages = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                messages.add(message(all.get(i).getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("messages", messages);
            return answer;
        });
        StubServer.route("GET", "/api/messages/get/unread", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("unreadMessagesCount", Routes.countNot(member, "messages", "isRead"));
            return answer;
        });
        StubServer.route("PUT", "/api/messages/mark/as/read/{id}", (server, member, body, path) -> {
            JsonObject message = find(member, "messages", "protectedId", last(path));
            if (message == null) {
                return null;
            }
            message.addProperty("isRead", true);
            return Routes.ok(true, null);
        });
        StubServer.route("DELETE", "/api/messages/delete/message/{id}", (server, member, body, path) ->
                remove(member, "messages", "protectedId", path));

        // calendar: the plan's events and the member's own between two dates
        StubServer.route("POST", "/api/events/list", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject sent = body.getAsJsonObject();
            Date start = date(sent.get("StartDate").getAsString(), SENT);
            Date end = sent.has("EndDate") ? date(sent.get("EndDate").getAsString(), SENT) : new Date(Long.MAX_VALUE);
            JsonObject answer = new JsonObject();
            answer.add("events", between(server.data().getAsJsonArray("events"), start, end));
            answer.add("userEvents", between(list(member, "calendarEvents"), start, end));
            return answer;
        });
        StubServer.route("POST", "/api/events/add", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonArray events = list(member, "calendarEvents");
            int id = nextId(events, "userCalendarEventId");
            JsonObject event = new JsonObject();
            event.addProperty("userCalendarEventId", id);
            event.addProperty("userCalendarEventProtectedId", "UE-" + member.get("username").getAsString() + "-" + id);
            JsonObject refused = fill(server, event, body.getAsJsonObject());
            if (refused != null) {
                return refused;
            }
            events.add(event);
            JsonObject answer = Routes.ok(true, null);
            answer.add("userCalendarEventProtectedId", event.get("userCalendarEventProtectedId"));
            return answer;
        });
        StubServer.route("PUT", "/api/event/edit/{id}", (server, member, body, path) -> {
            JsonObject event = find(member, "calendarEvents", "userCalendarEventProtectedId", last(path));
            if (event == null) {
                return null;
            }
            JsonObject changed = event.deepCopy();
            JsonObject refused = fill(server, changed, body.getAsJsonObject());
            if (refused != null) {
                return refused;
            }
            for (String key : changed.keySet()) {
                event.add(key, changed.get(key));
            }
            if (!changed.has("endDate")) {
                event.remove("endDate");
            }
            return Routes.ok(true, null);
        });
        StubServer.route("DELETE", "/api/event/remove/{id}", (server, member, body, path) ->
                remove(member, "calendarEvents", "userCalendarEventProtectedId", path));
        rewards();
    }

    /** Rewards and the e-paper. */
    private static void rewards() {
        StubServer.route("GET", "/api/activities/list", (server, member, body, path) ->
                member == null ? null : server.data().getAsJsonArray("rewardActivities"));
        StubServer.route("GET", "/api/completed/activities/{id}", (server, member, body, path) -> !Routes.owns(member, path + "/") ? null
                : joined(server, member, "completedActivities", "completedActivities", "rewardActivities", "rewardActivityId", "rewardActivity"));
        StubServer.route("GET", "/api/redeemed/rewards/{id}", (server, member, body, path) -> !Routes.owns(member, path + "/") ? null
                : joined(server, member, "redeemedRewards", "rewards", "rewards", "rewardId", "reward"));
        // a reward's picture, asked for with no token: [{Bynary_Image: base64}]
        StubServer.anonymous("GET", "/rewards/image/{id}", (server, member, body, path) -> {
            JsonObject reward = plan(server, "rewards", "linkActivId", new JsonPrimitive(last(path)));
            if (reward == null) {
                return null;
            }
            JsonObject image = new JsonObject();
            image.add("Bynary_Image", reward.get("image"));
            JsonArray answer = new JsonArray();
            answer.add(image);
            return answer;
        });
        StubServer.route("GET", "/api/rewards/list", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            answer.add("rewards", server.data().getAsJsonArray("rewards"));
            return answer;
        });

        // a scanned activity code: its points are awarded once
        StubServer.route("GET", "/api/add/completed/activity/{id}/{code}", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            JsonObject texts = server.data().getAsJsonObject("messages");
            String code = path.substring(path.lastIndexOf('/') + 1);
            JsonObject activity = plan(server, "rewardActivities", "qrId", new JsonPrimitive(code));
            String refusal = activity == null ? texts.get("unknownCode").getAsString() : null;
            for (JsonElement done : list(member, "completedActivities")) {
                if (activity != null && done.getAsJsonObject().get("rewardActivityId").equals(activity.get("rewardActivityId"))) {
                    refusal = texts.get("usedCode").getAsString();
                }
            }
            if (refusal != null) {
                JsonObject answer = Routes.ok(false, refusal);
                answer.add("responseTitle", texts.get("codeTitle"));
                return answer;
            }
            JsonArray completed = list(member, "completedActivities");
            JsonObject done = new JsonObject();
            done.addProperty("beneficiaryRewardActivityId", nextId(completed, "beneficiaryRewardActivityId"));
            done.add("rewardActivityId", activity.get("rewardActivityId"));
            done.add("points", activity.get("activityPoints"));
            done.addProperty("accomplishedDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            completed.add(done);
            JsonObject profile = member.getAsJsonObject("profile");
            int balance = profile.get("totalRewardPoints").getAsInt() + activity.get("activityPoints").getAsInt();
            profile.addProperty("totalRewardPoints", balance);
            JsonObject answer = Routes.ok(true, null);
            answer.add("pointsAwarded", activity.get("activityPoints"));
            answer.addProperty("pointsBalance", balance);
            return answer;
        });

        // e-paper: the latest cover, its picture, and the member's own access address
        StubServer.route("GET", "/api/epaper/cover", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            answer.addProperty("coverUrl", server.local(server.data().getAsJsonObject("ePaper").get("coverUrl").getAsString()));
            return answer;
        });
        StubServer.picture("/epaper/cover.png", server ->
                java.util.Base64.getDecoder().decode(server.data().getAsJsonObject("ePaper").get("cover").getAsString()));
        StubServer.route("GET", "/api/epaper/accessUrl/{id}", (server, member, body, path) -> {
            if (!Routes.owns(member, path + "/")) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            answer.addProperty("accessUrl", server.data().getAsJsonObject("ePaper").get("accessUrl").getAsString()
                    + member.getAsJsonObject("profile").get("beneficiaryProtectedId").getAsString());
            return answer;
        });
    }

    /** A stored message as the app's UserMessage reads it. */
    private static JsonObject message(JsonObject stored) {
        JsonObject message = new JsonObject();
        message.addProperty("userMessageId", stored.get("messageId").getAsString());
        message.add("userMessageProtectedId", stored.get("protectedId"));
        message.add("title", stored.get("subject"));
        message.add("body", stored.get("body"));
        message.add("isViewed", stored.get("isRead"));
        message.add("createdDate", stored.get("createdDate"));
        message.add("referenceProtectedId", stored.get("referenceId"));
        JsonObject type = new JsonObject();
        type.addProperty("notificationTypeId", stored.get("notificationTypeId").getAsString());
        message.add("notificationType", type);
        JsonObject language = new JsonObject();
        language.add("urlLink", stored.get("urlLink"));
        message.add("userMessageLanguage", language);
        return message;
    }

    /**
     * Sets an event's fields from the app's form (Title, Description, Location, StartDate and an
     * optional EndDate); returns the refusal when the title or dates are wrong.
     */
    private static JsonObject fill(StubServer server, JsonObject event, JsonObject sent) {
        JsonObject texts = server.data().getAsJsonObject("messages");
        if (!sent.has("Title") || sent.get("Title").getAsString().trim().isEmpty() || !sent.has("StartDate")) {
            return Routes.ok(false, texts.get("eventTitle").getAsString());
        }
        Date start = date(sent.get("StartDate").getAsString(), SENT);
        Date end = sent.has("EndDate") ? date(sent.get("EndDate").getAsString(), SENT) : null;
        if (end != null && end.before(start)) {
            return Routes.ok(false, texts.get("eventDates").getAsString());
        }
        SimpleDateFormat stored = new SimpleDateFormat(STORED, Locale.US);
        event.add("title", sent.get("Title"));
        event.add("description", sent.get("Description"));
        event.add("location", sent.get("Location"));
        event.addProperty("startDate", stored.format(start));
        event.remove("endDate");
        if (end != null) {
            event.addProperty("endDate", stored.format(end));
        }
        return null;
    }

    /** The events of a list that start between two dates. */
    private static JsonArray between(JsonArray events, Date start, Date end) {
        JsonArray found = new JsonArray();
        for (JsonElement event : events) {
            Date date = date(event.getAsJsonObject().get("startDate").getAsString(), STORED);
            if (!date.before(start) && !date.after(end)) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * A valid answer holding the member's list under a name, each item with the plan's item that it
     * names by key added under a field.
     */
    private static JsonObject joined(StubServer server, JsonObject member, String list, String name, String plan, String key,
                                     String field) {
        JsonArray items = new JsonArray();
        for (JsonElement stored : list(member, list)) {
            JsonObject item = stored.getAsJsonObject().deepCopy();
            item.add(field, plan(server, plan, key, item.get(key)));
            items.add(item);
        }
        JsonObject answer = Routes.ok(true, null);
        answer.add(name, items);
        return answer;
    }

    /** The plan's item whose key holds the value, or null. */
    private static JsonObject plan(StubServer server, String list, String key, JsonElement value) {
        for (JsonElement item : server.data().getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member's list, made empty on first use. */
    private static JsonArray list(JsonObject member, String name) {
        if (!member.has(name)) {
            member.add(name, new JsonArray());
        }
        return member.getAsJsonArray(name);
    }

    /** The member's item whose key holds the value, or null. */
    private static JsonObject find(JsonObject member, String list, String key, String value) {
        if (member == null) {
            return null;
        }
        for (JsonElement item : list(member, list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest id of a list's items, 1 for an empty list. */
    private static int nextId(JsonArray items, String key) {
        int id = 1;
        for (JsonElement item : items) {
            id = Math.max(id, item.getAsJsonObject().get(key).getAsInt() + 1);
        }
        return id;
    }

    /** Removes the member's item named by the path's last part; null when there is none. */
    private static JsonObject remove(JsonObject member, String list, String key, String path) {
        JsonObject item = find(member, list, key, last(path));
        if (item == null) {
            return null;
        }
        list(member, list).remove(item);
        return Routes.ok(true, null);
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Date date(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date: " + text, e);
        }
    }
}
