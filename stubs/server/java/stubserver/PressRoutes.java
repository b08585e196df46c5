package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The PRESS questionnaires' paths: the member's disclaimer, the questionnaires of data.json
 * "press", the answers posted (scored from the chosen options and kept on the member as
 * "pressAnswers"), the member's results by page, and the learning tips.
 */
final class PressRoutes {

    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    private PressRoutes() {
    }

    static void register() {
        StubServer.route("GET", "/api/press/disclaimerstatus/{id}/disclaimer", (server, member, body, path) ->
                Routes.owns(member, path) ? disclaimer(member) : null);
        // accepted with a phone number in the form (787) 555-1234
        StubServer.route("POST", "/api/press/insertPressDisclaimer", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            if (!Routes.owns(member, "/" + sent.get("beneficiaryProtectedId").getAsString() + "/")
                    || !sent.get("disclaimerAccepted").getAsBoolean()
                    || !sent.get("phoneNumber").getAsString().matches("\\(\\d{3}\\) \\d{3}-\\d{4}")) {
                return null;
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("disclaimerAccepted", true);
            kept.add("phoneNumber", sent.get("phoneNumber"));
            member.add("pressDisclaimer", kept);
            return disclaimer(member);
        });

        StubServer.route("GET", "/api/press/questionnaires", (server, member, body, path) -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : questionnaires(server)) {
                JsonObject summary = new JsonObject();
                for (String key : new String[]{"questionnaireId", "questionnaireIdProtected", "name", "description"}) {
                    summary.add(key, item.getAsJsonObject().get(key));
                }
                list.add(summary);
            }
            return HealthRoutes.answer("questionnaires", list);
        });
        // a questionnaire to answer; answered within its frequency, it comes with that assessment
        StubServer.route("GET", "/api/press/questionnaires/{id}/{questionnaireId}", (server, member, body, path) -> {
            JsonObject questionnaire = questionnaire(server, HealthRoutes.last(path));
            if (!Routes.owns(member, path) || questionnaire == null) {
                return null;
            }
            JsonObject latest = null;
            for (JsonElement answered : HealthRoutes.list(member, "pressAnswers")) {
                if (answered.getAsJsonObject().get("questionnaireId").equals(questionnaire.get("questionnaireId"))) {
                    latest = answered.getAsJsonObject();
                }
            }
            long hours = questionnaire.get("testFrequencyHours").getAsLong();
            boolean recent = latest != null && time(latest) > System.currentTimeMillis() - hours * 3600000L;
            return withAnswers(questionnaire, recent ? latest : null);
        });
        StubServer.route("GET", "/api/press/questionnaires/{id}/{questionnaireId}/{answerId}", (server, member, body, path) -> {
            String[] ids = path.split("/");
            JsonObject questionnaire = questionnaire(server, ids[ids.length - 2]);
            JsonObject answered = answered(member, ids[ids.length - 1]);
            if (!Routes.owns(member, path) || questionnaire == null || answered == null
                    || !answered.get("questionnaireId").equals(questionnaire.get("questionnaireId"))) {
                return null;
            }
            return withAnswers(questionnaire, answered);
        });
        // one option for each question; the score is the sum of the options' scores
        StubServer.route("POST", "/api/press/questionnaires/addAnswers", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject questionnaire = questionnaire(server, sent.get("questionnaireId").getAsString());
            if (!Routes.owns(member, "/" + sent.get("beneficiaryIdProtected").getAsString() + "/") || questionnaire == null) {
                return null;
            }
            JsonArray questions = questionnaire.getAsJsonArray("questions");
            JsonArray answers = sent.getAsJsonArray("answers");
            if (answers.size() != questions.size()) {
                return null;
            }
            int score = 0;
            JsonArray kept = new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                JsonObject option = option(questions.get(i).getAsJsonObject(), answers);
                if (option == null) {
                    return null;
                }
                score += option.get("score").getAsInt();
                JsonObject answer = new JsonObject();
                answer.addProperty("questionAnswerId", i + 1);
                answer.add("questionnaireId", questionnaire.get("questionnaireId"));
                answer.add("questionId", option.get("questionId"));
                answer.add("questionOptionId", option.get("questionOptionId"));
                kept.add(answer);
            }
            JsonObject assessment = null;
            for (JsonElement range : questionnaire.getAsJsonArray("assessments")) {
                if (assessment == null && score <= range.getAsJsonObject().get("maxScore").getAsInt()) {
                    assessment = range.getAsJsonObject();
                }
            }
            JsonArray history = HealthRoutes.list(member, "pressAnswers");
            member.add("pressAnswers", history);
            int number = history.size() + 1;
            JsonObject answered = new JsonObject();
            answered.addProperty("questionnaireAnswerId", number);
            answered.addProperty("questionnaireAnswerIdProtected", "ANS-" + number);
            answered.add("questionnaireId", questionnaire.get("questionnaireId"));
            answered.addProperty("score", score);
            answered.add("speedmeterId", assessment.get("speedmeterId"));
            answered.add("assessment", assessment.get("text"));
            answered.addProperty("createdDate", new SimpleDateFormat(DATE).format(new Date()));
            answered.add("answers", kept);
            history.add(answered);
            JsonObject answer = new JsonObject();
            answer.add("assessment", assessment.get("text"));
            return answer;
        });

        // the member's answered questionnaires, newest first, one page of the size asked for
        StubServer.route("GET", "/api/press/questionnairesHistory/{id}/{itemsPerPage}/{pageNumber}", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            String[] ids = path.split("/");
            int size = Integer.parseInt(ids[ids.length - 2]);
            int page = Integer.parseInt(ids[ids.length - 1]);
            List<JsonObject> newest = new ArrayList<>();
            for (JsonElement answered : HealthRoutes.list(member, "pressAnswers")) {
                newest.add(0, answered.getAsJsonObject());
            }
            newest.sort((a, b) -> Long.compare(time(b), time(a)));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(newest.size(), page * size); i++) {
                JsonObject answered = newest.get(i);
                JsonObject questionnaire = questionnaire(server, answered.get("questionnaireId").getAsString());
                JsonObject item = new JsonObject();
                for (String key : new String[]{"questionnaireAnswerId", "questionnaireAnswerIdProtected", "questionnaireId", "speedmeterId", "createdDate"}) {
                    item.add(key, answered.get(key));
                }
                item.add("name", questionnaire.get("name"));
                item.add("questionnaireIdProtected", questionnaire.get("questionnaireIdProtected"));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("itemsTotal", newest.size());
            answer.add("questionnaireAnswer", items);
            return answer;
        });

        StubServer.route("GET", "/api/press/learningTips", (server, member, body, path) ->
                server.data().getAsJsonObject("press").get("learningTips"));
    }

    private static JsonObject disclaimer(JsonObject member) {
        JsonObject status = new JsonObject();
        JsonObject profile = member.getAsJsonObject("profile");
        status.add("beneficiaryId", profile.get("beneficiaryId"));
        status.add("beneficiaryProtectedId", profile.get("beneficiaryProtectedId"));
        JsonObject kept = member.has("pressDisclaimer") ? member.getAsJsonObject("pressDisclaimer") : new JsonObject();
        status.addProperty("disclaimerAccepted", kept.has("disclaimerAccepted") && kept.get("disclaimerAccepted").getAsBoolean());
        status.add("phoneNumber", kept.get("phoneNumber"));
        return status;
    }

    private static JsonArray questionnaires(StubServer server) {
        return server.data().getAsJsonObject("press").getAsJsonArray("questionnaires");
    }

    /** A questionnaire by its protected id or its number. */
    private static JsonObject questionnaire(StubServer server, String id) {
        for (JsonElement item : questionnaires(server)) {
            JsonObject questionnaire = item.getAsJsonObject();
            if (questionnaire.get("questionnaireIdProtected").getAsString().equals(id)
                    || questionnaire.get("questionnaireId").getAsString().equals(id)) {
                return questionnaire;
            }
        }
        return null;
    }

    private static JsonObject answered(JsonObject member, String answerId) {
        for (JsonElement answered : member == null ? new JsonArray() : HealthRoutes.list(member, "pressAnswers")) {
            if (answered.getAsJsonObject().get("questionnaireAnswerIdProtected").getAsString().equals(answerId)) {
                return answered.getAsJsonObject();
            }
        }
        return null;
    }

    /** The option of this question that the answers chose, when they chose exactly one. */
    private static JsonObject option(JsonObject question, JsonArray answers) {
        JsonObject chosen = null;
        int count = 0;
        for (JsonElement answer : answers) {
            if (answer.getAsJsonObject().get("questionId").equals(question.get("questionId"))) {
                count++;
                for (JsonElement option : question.getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("questionOptionId").equals(answer.getAsJsonObject().get("questionOptionId"))) {
                        chosen = option.getAsJsonObject();
                    }
                }
            }
        }
        return count == 1 ? chosen : null;
    }

    /** {questionnaire, testFrequencyHours}; with an answered one, its answers and assessment. */
    private static JsonObject withAnswers(JsonObject questionnaire, JsonObject answered) {
        JsonObject copy = questionnaire.deepCopy();
        copy.remove("assessments");
        copy.remove("testFrequencyHours");
        if (answered != null) {
            copy.add("answers", answered.get("answers"));
            copy.add("assessment", answered.get("assessment"));
        }
        JsonObject answer = new JsonObject();
        answer.add("questionnaire", copy);
        answer.add("testFrequencyHours", questionnaire.get("testFrequencyHours"));
        return answer;
    }

    private static long time(JsonObject answered) {
        try {
            return new SimpleDateFormat(DATE).parse(answered.get("createdDate").getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
