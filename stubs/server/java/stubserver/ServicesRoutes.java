package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * The paths of the services, directory, FAQ and benefits screens: pre-authorizations, referrals,
 * balances ("my expenses"), Flexicard transactions and card requests, home-repair and
 * road-assistance services, explanations of benefits and the eligibility certificate (as PDF),
 * and the FAQ by category. Each answers from the lists of the member of the token.
 */
final class ServicesRoutes {

    private ServicesRoutes() {
    }

    static void register() {
        StubServer.route("GET", "/api/preauths/{id}", (server, member, body, path) ->
                owns(member, path) ? field("serviceRequests", list(member, "preAuthorizations")) : null);
        StubServer.route("GET", "/api/referrals/{id}", (server, member, body, path) ->
                owns(member, path) ? valid("referrals", list(member, "referrals")) : null);
        StubServer.route("GET", "/api/my/expenses/summary/{id}", (server, member, body, path) ->
                owns(member, path) ? valid("productBenefitsBalance", balances(member)) : null);
        StubServer.route("GET", "/api/services/beneficiary/{id}/flexicard/transactions", (server, member, body, path) ->
                Routes.owns(member, path) ? valid("transactions", newestFirst(list(member, "flexicardTransactions"), "transactionDate")) : null);

        // explanations of benefits: the list, then one document as a PDF in base64
        StubServer.route("GET", "/api/eob/doc/{id}/{doc}", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            String wanted = path.substring(path.lastIndexOf('/') + 1);
            for (JsonElement eob : list(member, "eob")) {
                if (eob.getAsJsonObject().get("protectedId").getAsString().equals(wanted)) {
                    JsonObject answer = Routes.ok(true, null);
                    answer.addProperty("fileContent", pdf(eob.getAsJsonObject().getAsJsonArray("lines")));
                    return answer;
                }
            }
            return Routes.ok(false, server.data().getAsJsonObject("messages").get("unknownDocument").getAsString());
        });
        StubServer.route("GET", "/api/eob/{id}", (server, member, body, path) -> {
            if (!owns(member, path)) {
                return null;
            }
            JsonArray descriptions = new JsonArray();
            for (JsonElement eob : list(member, "eob")) {
                JsonObject description = eob.getAsJsonObject().deepCopy();
                description.remove("lines");
                descriptions.add(description);
            }
            return field("eobDescriptions", descriptions);
        });

        // the eligibility certificate, written from the member's profile and plan while the coverage lasts
        StubServer.route("GET", "/api/services/beneficiary/{id}/eligibility", (server, member, body, path) -> {
            if (!Routes.owns(member, path)) {
                return null;
            }
            JsonObject profile = member.getAsJsonObject("profile");
            if (LocalDate.parse(profile.get("beneficiaryEndDate").getAsString()).isBefore(LocalDate.now())) {
                return Routes.ok(false, server.data().getAsJsonObject("messages").get("notEligible").getAsString());
            }
            JsonArray lines = new JsonArray();
            lines.add("Certificado de elegibilidad");
            lines.add(profile.get("displayName").getAsString() + " - " + profile.get("cardNumber").getAsString());
            lines.add(member.getAsJsonObject("plan").getAsJsonObject("beneficiaryProduct").get("productName").getAsString());
            lines.add(profile.get("beneficiaryStartDate").getAsString() + " / " + profile.get("beneficiaryEndDate").getAsString());
            JsonObject answer = Routes.ok(true, null);
            answer.addProperty("eligibilityCertificate", pdf(lines));
            return answer;
        });

        // questions of one category, line of business and application domain
        StubServer.route("POST", "/api/faqs/faqs", (server, member, body, path) -> {
            JsonObject asked = body.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement faq : server.data().getAsJsonArray("faqs")) {
                JsonObject item = faq.getAsJsonObject();
                if (item.get("categoryFAQId").equals(asked.get("categoryId"))
                        && item.get("lineOfBusinessId").equals(asked.get("lineOfBusinessId"))
                        && item.get("applicationDomainId").equals(asked.get("applicationDomainId"))) {
                    questions.add(item);
                }
            }
            return valid("frequentlyAskedQuestions", questions);
        });

        // Flexicard replacement cards: the member's requests, and a new one unless one is still open
        StubServer.route("GET", "/api/benefits/flexicard/requests/{id}", (server, member, body, path) ->
                owns(member, path) ? valid("requests", newestFirst(list(member, "flexicardRequests"), "createdDate")) : null);
        StubServer.route("POST", "/api/benefits/flexicard/request", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            if (!owns(member, "/" + sent.get("beneficiaryProtectedId").getAsString())) {
                return null;
            }
            int category = sent.get("category").getAsInt();
            if (category != 7634 && category != 7636 && category != 7637) {
                return Routes.ok(false, null);
            }
            JsonObject messages = server.data().getAsJsonObject("messages");
            for (JsonElement request : list(member, "flexicardRequests")) {
                int status = request.getAsJsonObject().get("status").getAsInt();
                if (status == 1 || status == 2) {
                    JsonObject refused = Routes.ok(false, messages.get("cardRequestOpen").getAsString());
                    refused.addProperty("responseTitle", messages.get("cardRequestOpenTitle").getAsString());
                    refused.addProperty("errorCode", "022");
                    return refused;
                }
            }
            JsonObject request = new JsonObject();
            request.add("beneficiaryId", member.getAsJsonObject("profile").get("beneficiaryId"));
            request.addProperty("caseId", String.format("CAS-%05d", 1001 + list(member, "flexicardRequests").size()));
            request.addProperty("categoryCode", category);
            request.addProperty("status", 1);
            request.addProperty("createdDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            if (!member.has("flexicardRequests")) {
                member.add("flexicardRequests", new JsonArray());
            }
            member.getAsJsonArray("flexicardRequests").add(request);
            JsonObject answer = Routes.ok(true, null);
            answer.add("caseId", request.get("caseId"));
            answer.addProperty("status", 1);
            return answer;
        });

        // home-repair and road-assistance services; a member without the benefit gets the server's text
        StubServer.route("GET", "/api/benefits/homerepairs/services/{id}", (server, member, body, path) ->
                owns(member, path) ? services(server, member, "homeRepairsServices") : null);
        StubServer.route("GET", "/api/benefits/roadassistance/services/{id}", (server, member, body, path) ->
                owns(member, path) ? services(server, member, "roadAssistanceServices") : null);
        StubServer.route("POST", "/api/benefits/roadassistance/service", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            if (!owns(member, "/" + sent.get("beneficiaryProtectedId").getAsString())) {
                return null;
            }
            for (JsonElement service : list(member, "roadAssistanceServices")) {
                if (service.getAsJsonObject().get("transactionId").getAsString().equals(sent.get("transactionId").getAsString())) {
                    JsonObject answer = Routes.ok(true, null);
                    answer.add("service", service);
                    return answer;
                }
            }
            return null;
        });
    }

    /** Whether a path that ends with a beneficiary id names the member's own. */
    private static boolean owns(JsonObject member, String path) {
        return Routes.owns(member, path + "/");
    }

    private static JsonArray list(JsonObject member, String key) {
        return member.has(key) ? member.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject field(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    private static JsonObject valid(String key, JsonElement value) {
        JsonObject answer = Routes.ok(true, null);
        answer.add(key, value);
        return answer;
    }

    private static JsonElement services(StubServer server, JsonObject member, String key) {
        if (!member.has(key)) {
            JsonObject messages = server.data().getAsJsonObject("messages");
            JsonObject refused = Routes.ok(false, messages.get("noServices").getAsString());
            refused.addProperty("responseTitle", messages.get("noServicesTitle").getAsString());
            return refused;
        }
        return valid("transactions", newestFirst(list(member, key), "transactionDate"));
    }

    /** A copy of the list, the newest first by an ISO date field. */
    private static JsonArray newestFirst(JsonArray items, String dateField) {
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get(dateField).getAsString().compareTo(a.getAsJsonObject().get(dateField).getAsString()));
        JsonArray answer = new JsonArray();
        sorted.forEach(answer::add);
        return answer;
    }

    /**
     * The member's balances: what is left is the limit (with what rolled over, when the record has
     * it) less what was used; the texts are formatted in dollars, or in trips.
     */
    private static JsonArray balances(JsonObject member) {
        DecimalFormat money = new DecimalFormat("$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        JsonArray answer = new JsonArray();
        for (JsonElement stored : list(member, "benefitsBalance")) {
            JsonObject balance = stored.getAsJsonObject().deepCopy();
            boolean trips = balance.has("unit") && balance.get("unit").getAsString().equals("trips");
            BigDecimal max = balance.get("maxBalance").getAsBigDecimal();
            BigDecimal limit = balance.has("maxBalanceRollOver") && balance.get("maxBalanceRollOver").getAsBigDecimal().signum() > 0
                    ? balance.get("maxBalanceRollOver").getAsBigDecimal() : max;
            BigDecimal used = balance.get("accumulativeBalance").getAsBigDecimal();
            BigDecimal available = limit.subtract(used).max(BigDecimal.ZERO);
            balance.addProperty("availableBalance", available);
            balance.addProperty("maxBalanceFormatted", trips ? max.toBigInteger().toString() : money.format(limit));
            balance.addProperty("availableBalanceFormatted", trips ? available.toBigInteger().toString() : money.format(available));
            balance.addProperty("totalUsedFormatted", trips ? used.toBigInteger().toString() : money.format(used));
            if (balance.has("accumulated")) {
                balance.addProperty("accumulatedFormatted", money.format(balance.get("accumulated").getAsBigDecimal()));
            }
            answer.add(balance);
        }
        return answer;
    }

    /** A one-page PDF that shows the given lines of text, in base64. */
    private static String pdf(JsonArray lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (JsonElement line : lines) {
            text.append(" (").append(line.getAsString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
