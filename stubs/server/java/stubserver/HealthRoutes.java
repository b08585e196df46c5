package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Health screens' paths: preventive care, encounters by type (and the member-encounters path
 * that carries the CAMP visits), one encounter, ratings, hospitalizations, lab results and
 * medications, each answered from the member's own lists in data.json.
 */
final class HealthRoutes {

    private HealthRoutes() {
    }

    static void register() {
        // the member's "preventiveCare" items in the shape of a measure; "completed" is kept as it
        // is, so the home badge counts the same items
        StubServer.route("GET", "/api/health/beneficiary/{id}/preventiveCareMeasures", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            JsonArray measures = new JsonArray();
            for (JsonElement item : list(member, "preventiveCare")) {
                JsonObject care = item.getAsJsonObject();
                JsonObject fiveStars = new JsonObject();
                fiveStars.add("fiveStarsCode", care.get("fiveStarsCode"));
                fiveStars.add("localizedTitle", care.get("measure"));
                fiveStars.add("description", care.get("description"));
                JsonObject measure = new JsonObject();
                measure.add("beneficiaryFiveStarsId", care.get("beneficiaryFiveStarsId"));
                measure.add("fiveStarsId", care.get("fiveStarsId"));
                measure.add("fiveStars", fiveStars);
                measure.add("isAccomplished", care.get("completed"));
                measures.add(measure);
            }
            return answer("measures", measures);
        });

        // PCP (1) and specialist (2) encounters
        StubServer.route("GET", "/api/health/beneficiary/{id}/encounters/{type}", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            return answer("encounters", ofType(member, Integer.parseInt(last(path))));
        });
        // the member-encounters path numbers the CAMP visits 1, as the app's handler reads it back
        StubServer.route("GET", "/api/encounters/{id}/{type}", (server, member, body, path) -> {
            if (!Routes.owns(member, path) || !"1".equals(last(path))) {
                return null;
            }
            JsonArray encounters = new JsonArray();
            for (JsonElement item : ofType(member, 3)) {
                JsonObject encounter = item.getAsJsonObject().deepCopy();
                encounter.add("treatingPhysicianName", encounter.getAsJsonObject("pcp").get("name"));
                encounter.add("encounterRate", encounter.get("rate"));
                encounters.add(encounter);
            }
            return answer("encounters", encounters);
        });

        // one encounter, by id or by protected id (push notifications, messages)
        StubServer.route("POST", "/api/health/beneficiary/encounter", (server, member, body, path) ->
                oneEncounter(encounter(member, "encounterId", body.getAsJsonObject().get("encounterId").getAsString())));
        StubServer.route("GET", "/api/health/beneficiary/encounters/{encounterProtectedId}", (server, member, body, path) ->
                oneEncounter(encounter(member, "encounterProtectedId", last(path))));

        // ratings: PCP and specialist visits with their answers, CAMP visits on their own path
        StubServer.route("POST", "/api/rate/encounter/{id}", (server, member, body, path) -> {
            if (!Routes.owns(member, path + "/")) {
                return null;
            }
            JsonObject sent = body.getAsJsonObject();
            JsonObject encounter = encounter(member, "encounterId", sent.get("encounterId").getAsString());
            boolean sameType = encounter != null && encounter.get("encounterTypeId").getAsInt() == sent.get("encounterTypeId").getAsInt();
            return rate(server, sameType ? encounter : null, sent, sent.get("rateAnswers"));
        });
        StubServer.route("POST", "/api/rate/member/encounter", (server, member, body, path) -> {
            if (member == null) {
                return null;
            }
            JsonObject sent = body.getAsJsonObject();
            JsonObject encounter = encounter(member, "encounterId", sent.get("encounterId").getAsString());
            boolean camp = encounter != null && encounter.get("encounterTypeId").getAsInt() == 3;
            return rate(server, camp ? encounter : null, sent, new JsonArray());
        });

        StubServer.route("GET", "/api/health/beneficiary/{id}/hospitalizations", (server, member, body, path) ->
                Routes.owns(member, path) ? answer("hospitalizations", list(member, "hospitalizations")) : null);
        StubServer.route("GET", "/api/health/beneficiary/{id}/medications", (server, member, body, path) ->
                Routes.owns(member, path) ? answer("medications", list(member, "medications")) : null);

        // lab samples: the list, and one sample with its tests (by protected id or by number)
        StubServer.route("GET", "/api/lab/result/list/{id}", (server, member, body, path) -> {
            if (!Routes.owns(member, path + "/")) {
                return null;
            }
            JsonArray results = new JsonArray();
            for (JsonElement sample : list(member, "labResults")) {
                JsonObject result = sample.getAsJsonObject().deepCopy();
                result.remove("tests");
                results.add(result);
            }
            return answer("results", results);
        });
        StubServer.route("GET", "/api/lab/result/detail/{id}/{sampleId}", (server, member, body, path) ->
                Routes.owns(member, path) ? sample(member, last(path)) : null);
        StubServer.route("GET", "/api/health/beneficiary/{id}/labresult/{sampleId}", (server, member, body, path) ->
                Routes.owns(member, path) ? sample(member, last(path)) : null);
        StubServer.route("POST", "/api/health/beneficiary/labresult", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            String owner = sent.get("BeneficiaryIdProtected").getAsString();
            return Routes.owns(member, "/" + owner + "/") ? sample(member, sent.get("SampleId").getAsString()) : null;
        });
    }

    /** A member's list, empty when the member has none of that kind. */
    static JsonArray list(JsonObject member, String key) {
        return member.has(key) ? member.getAsJsonArray(key) : new JsonArray();
    }

    /** The path's last segment. */
    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** {isValid: true, key: value} */
    static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = Routes.ok(true, null);
        answer.add(key, value);
        return answer;
    }

    private static JsonArray ofType(JsonObject member, int type) {
        JsonArray encounters = new JsonArray();
        for (JsonElement encounter : list(member, "encounters")) {
            if (encounter.getAsJsonObject().get("encounterTypeId").getAsInt() == type) {
                encounters.add(encounter);
            }
        }
        return encounters;
    }

    private static JsonObject encounter(JsonObject member, String key, String value) {
        for (JsonElement encounter : member == null ? new JsonArray() : list(member, "encounters")) {
            if (encounter.getAsJsonObject().get(key).getAsString().equals(value)) {
                return encounter.getAsJsonObject();
            }
        }
        return null;
    }

    /** {encounter} with its drugs under the names of the app's drug model. */
    private static JsonObject oneEncounter(JsonObject encounter) {
        if (encounter == null) {
            return null;
        }
        JsonObject copy = encounter.deepCopy();
        JsonArray drugs = new JsonArray();
        for (JsonElement item : encounter.getAsJsonArray("medications")) {
            JsonObject medication = item.getAsJsonObject();
            JsonObject drug = new JsonObject();
            drug.add("drugId", medication.get("drugId"));
            drug.add("drugName", medication.get("drugName"));
            drug.add("drugQuantity", medication.get("quantity"));
            drug.add("drugType", medication.get("dose"));
            drug.add("drugStrength", medication.get("strengthDescription"));
            drugs.add(drug);
        }
        copy.add("medications", drugs);
        JsonObject answer = Routes.ok(true, null);
        answer.add("encounter", copy);
        return answer;
    }

    /** Keeps a first rating of 1 to 5 stars on the encounter; refuses a second one. */
    private static JsonObject rate(StubServer server, JsonObject encounter, JsonObject sent, JsonElement answers) {
        JsonObject messages = server.data().getAsJsonObject("messages");
        if (encounter == null) {
            return Routes.ok(false, messages.get("unknownEncounter").getAsString());
        }
        if (encounter.has("rate") && !encounter.get("rate").isJsonNull()) {
            return Routes.ok(false, messages.get("alreadyRated").getAsString());
        }
        int stars = sent.get("starsRating").getAsInt();
        if (stars < 1 || stars > 5) {
            return Routes.ok(false, messages.get("invalidRating").getAsString());
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("starsRating", stars);
        rate.add("comments", sent.get("comments"));
        rate.addProperty("createdDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        rate.add("answers", answers == null ? new JsonArray() : answers);
        encounter.add("rate", rate);
        return answer("encounterRate", rate);
    }

    /** {laboratory, laboratoryTests} of a sample named by its protected id or its number. */
    private static JsonObject sample(JsonObject member, String sampleId) {
        for (JsonElement item : list(member, "labResults")) {
            JsonObject sample = item.getAsJsonObject();
            if (sample.get("sampleProtectedId").getAsString().equals(sampleId) || sample.get("sampleId").getAsString().equals(sampleId)) {
                JsonObject laboratory = sample.deepCopy();
                laboratory.remove("tests");
                JsonObject answer = answer("laboratory", laboratory);
                answer.add("laboratoryTests", sample.get("tests"));
                return answer;
            }
        }
        return null;
    }
}
