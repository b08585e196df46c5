package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * OTC and "A Tu Mesa" shopping: catalogs, balance, delivery addresses, orders and their history,
 * the wallet, the card payment (the pin-pad page of the app's WebView) and the vending-machine
 * code. Shared data is under the top-level "otc" key of data.json, a member's own under the
 * member's "otc" key. Prices, taxes and balances are worked out here from the catalog, not taken
 * from the request.
 */
final class OtcRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private OtcRoutes() {
    }

    static void register() {
        // catalogs: type 1 OTC, 2 "A Tu Mesa"
        StubServer.route("GET", "/api/catalogs/beneficiary/{id}/{type}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 1));
            JsonObject catalog = catalog(server, segment(path, 0));
            if (target == null || catalog == null) {
                return null;
            }
            JsonObject provider = new JsonObject();
            provider.add("providerId", catalog.get("providerId"));
            provider.add("providerIdProtected", catalog.get("providerIdProtected"));
            JsonObject entry = new JsonObject();
            entry.add("catalogId", catalog.get("catalogId"));
            entry.add("categories", catalog.get("categories"));
            JsonArray catalogs = new JsonArray();
            catalogs.add(entry);
            provider.add("catalogs", catalogs);
            JsonObject answer = Routes.ok(true, null);
            JsonArray providers = new JsonArray();
            providers.add(provider);
            answer.add("providers", providers);
            return answer;
        });
        StubServer.route("GET", "/api/otc/getDiscount/{id}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 0));
            if (target == null) {
                return null;
            }
            JsonObject answer = Routes.ok(true, null);
            JsonObject discount = otc(target).getAsJsonObject("discount");
            answer.addProperty("amount", "0.00");
            if (discount != null) {
                discount.keySet().forEach(key -> answer.add(key, discount.get(key)));
            }
            return answer;
        });
        StubServer.route("GET", "/api/otc/catalog/balance/{id}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 0));
            if (target == null) {
                return null;
            }
            JsonObject catalog = catalog(server, "1");
            JsonObject balance = new JsonObject();
            balance.add("catalogId", catalog.get("catalogId"));
            balance.add("providerId", catalog.get("providerId"));
            balance.add("balance", otc(target).get("balance"));
            JsonArray balances = new JsonArray();
            balances.add(balance);
            JsonObject answer = Routes.ok(true, null);
            answer.add("balances", balances);
            return answer;
        });

        // delivery: the member's addresses and phones, and the extra OTC addresses kept here
        StubServer.route("GET", "/api/otc/GetCounties", (server, member, body, path) -> {
            JsonObject answer = new JsonObject();
            answer.add("state", shared(server).get("state"));
            return answer;
        });
        StubServer.route("GET", "/api/otc/deliveryInfo/beneficiary/{id}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 0));
            if (target == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("beneficiary", otc(target).get("delivery"));
            answer.add("limitOtcAddresses", shared(server).get("limitOtcAddresses"));
            return answer;
        });
        StubServer.route("POST", "/api/otc/beneficiary/{id}/addAddress", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 1));
            JsonObject sent = body.getAsJsonObject();
            if (target == null || text(sent, "address1").isEmpty() || text(sent, "zipCode").isEmpty()) {
                return null;
            }
            JsonArray addresses = otc(target).getAsJsonObject("delivery").getAsJsonArray("otcAddresses");
            if (sent.has("otcBeneficiaryAddressId") && !sent.get("otcBeneficiaryAddressId").isJsonNull()) {
                JsonObject kept = find(addresses, "otcBeneficiaryAddressId", sent.get("otcBeneficiaryAddressId").getAsString());
                if (kept == null) {
                    return null;
                }
                sent.keySet().forEach(key -> kept.add(key, sent.get(key)));
                return kept;
            }
            if (addresses.size() >= shared(server).get("limitOtcAddresses").getAsInt()) {
                return null;
            }
            int id = 0;
            for (JsonElement address : addresses) {
                id = Math.max(id, address.getAsJsonObject().get("otcBeneficiaryAddressId").getAsInt());
            }
            sent.addProperty("otcBeneficiaryAddressId", id + 1);
            addresses.add(sent);
            return sent;
        });

        // OTC order: paid from the member's OTC balance
        StubServer.route("POST", "/api/otc/submit/order/{id}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 0));
            if (target == null) {
                return null;
            }
            JsonObject order = body.getAsJsonArray().get(0).getAsJsonObject();
            JsonObject priced = price(server, target, "1", order, null);
            if (priced == null) {
                return null;
            }
            if (priced.has("invalidItems")) {
                return refusal(server, "outOfStock", priced);
            }
            BigDecimal balance = otc(target).get("balance").getAsBigDecimal();
            if (priced.get("totalAmount").getAsBigDecimal().compareTo(balance) > 0) {
                return refusal(server, "insufficientBalance", null);
            }
            BigDecimal left = balance.subtract(priced.get("totalAmount").getAsBigDecimal());
            otc(target).addProperty("balance", left.toPlainString());
            JsonObject kept = keep(server, target, "orders", "OTC", order, priced);
            JsonObject placed = new JsonObject();
            placed.add("providerId", order.get("providerId"));
            placed.add("orderNumber", kept.get("orderNumber"));
            placed.add("processedDate", kept.get("date"));
            placed.add("status", kept.get("status"));
            placed.addProperty("balance", left.toPlainString());
            JsonObject answer = Routes.ok(true, null);
            JsonArray orders = new JsonArray();
            orders.add(placed);
            answer.add("orders", orders);
            return answer;
        });

        // order history, latest first, and one order by its number (for the order-status pushes)
        StubServer.route("GET", "/api/otc/order/history/{id}", (server, member, body, path) ->
                history(target(server, member, segment(path, 0)), "orders"));
        StubServer.route("GET", "/api/catalogs/order/history/{id}/{type}", (server, member, body, path) ->
                history(target(server, member, segment(path, 1)), "2".equals(segment(path, 0)) ? "aTuMesaOrders" : "orders"));
        StubServer.route("POST", "/api/otc/order", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject target = target(server, member, text(sent, "beneficiaryIdProtected"));
            if (target == null) {
                return null;
            }
            for (String list : new String[] {"orders", "aTuMesaOrders"}) {
                JsonObject order = find(otc(target).getAsJsonArray(list), "orderNumber", text(sent, "orderNumber"));
                if (order != null) {
                    JsonObject answer = Routes.ok(true, null);
                    answer.add("lastOrder", order);
                    return answer;
                }
            }
            return null;
        });

        // wallet: saved payment cards; only the last digits of a number are kept
        StubServer.route("GET", "/api/wallet/get/{id}", (server, member, body, path) -> {
            JsonObject target = target(server, member, segment(path, 0));
            if (target == null) {
                return null;
            }
            JsonArray wallets = otc(target).getAsJsonArray("wallets");
            for (JsonElement wallet : wallets) {
                JsonObject card = wallet.getAsJsonObject();
                card.addProperty("expired", !card.get("isCOD").getAsBoolean() && !validExpiry(text(card, "expirationMonth"), text(card, "expirationYear")));
            }
            JsonObject answer = new JsonObject();
            answer.add("wallets", wallets);
            return answer;
        });
        StubServer.route("GET", "/api/CardType/GetActive", (server, member, body, path) -> {
            JsonObject answer = Routes.ok(true, null);
            answer.add("cards", shared(server).get("cardTypes"));
            return answer;
        });
        StubServer.route("POST", "/api/wallet/add", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject target = byBeneficiaryId(server, member, sent.get("beneficiaryId").getAsInt());
            JsonObject type = find(shared(server).getAsJsonArray("cardTypes"), "id", text(sent, "cardType"));
            if (target == null || type == null || type.get("isCOD").getAsBoolean()) {
                return null;
            }
            String number = text(sent, "cardNumber").replace(" ", "");
            if (!luhn(number) || !validExpiry(text(sent, "expirationMonth"), text(sent, "expirationYear"))) {
                return refusal(server, "invalidCard", null);
            }
            JsonArray wallets = otc(target).getAsJsonArray("wallets");
            JsonObject wallet = new JsonObject();
            wallet.addProperty("walletId", "W-" + (server.posted.get("/api/wallet/add").size() + 1));
            wallet.add("firstName", sent.get("cardHolderFirstName"));
            wallet.add("lastName", sent.get("cardHolderLastName"));
            wallet.add("expirationMonth", sent.get("expirationMonth"));
            wallet.add("expirationYear", sent.get("expirationYear"));
            wallet.addProperty("lastCardNumbers", number.substring(number.length() - 4));
            wallet.add("cardType", type.get("id"));
            wallet.add("cardTypeName", type.get("name"));
            wallet.add("cardTypeUrlImage", type.get("urlImage"));
            wallet.addProperty("expired", false);
            wallet.addProperty("isCOD", false);
            wallets.add(wallet);
            return Routes.ok(true, null);
        });
        StubServer.route("POST", "/api/wallet/delete", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject target = byBeneficiaryId(server, member, sent.get("beneficiaryId").getAsInt());
            if (target == null) {
                return null;
            }
            JsonArray wallets = otc(target).getAsJsonArray("wallets");
            JsonObject wallet = find(wallets, "walletId", text(sent, "walletId"));
            return wallet != null && wallets.remove(wallet) ? sent : null;
        });

        // "A Tu Mesa" order: amounts, then a card payment on the pin-pad page, then its confirmation
        StubServer.route("POST", "/api/payment/orderdetail", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            return member == null || !member.has("otc") ? null
                    : price(server, member, "2", sent.getAsJsonArray("orders").get(0).getAsJsonObject(), sent.get("discountId"));
        });
        StubServer.route("POST", "/api/payment/add", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject target = target(server, member, text(sent, "beneficiaryIdProtected"));
            if (target == null) {
                return null;
            }
            JsonObject wallet = find(otc(target).getAsJsonArray("wallets"), "walletId", text(sent, "walletId"));
            if (wallet == null || wallet.get("expired").getAsBoolean()) {
                return refusal(server, "unknownWallet", null);
            }
            JsonObject order = sent.getAsJsonArray("orders").get(0).getAsJsonObject();
            JsonObject priced = price(server, target, "2", order, sent.get("discountId"));
            if (priced == null) {
                return null;
            }
            if (priced.has("invalidItems")) {
                return refusal(server, "outOfStock", priced);
            }
            String minimum = server.data().getAsJsonObject("settings").getAsJsonObject("103").get("A2MESA_MINIMUM_PURCHASE_AMOUNT").getAsString();
            if (priced.get("subTotalAmount").getAsBigDecimal().compareTo(new BigDecimal(minimum)) < 0) {
                return refusal(server, "belowMinimum", null);
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("trxID", 700000 + server.posted.get("/api/payment/add").size());
            payment.add("walletId", wallet.get("walletId"));
            payment.add("order", order);
            payment.add("priced", priced);
            payment.addProperty("status", "pending");
            if (!otc(target).has("payments")) {
                otc(target).add("payments", new JsonArray());
            }
            otc(target).getAsJsonArray("payments").add(payment);
            JsonObject answer = Routes.ok(true, null);
            answer.add("trxID", payment.get("trxID"));
            answer.add("cardType", wallet.get("cardType"));
            answer.addProperty("urlPinPad", server.baseUrl() + "/payment/pinpad/" + payment.get("trxID").getAsString());
            return answer;
        });
        StubServer.page("GET", "/payment/pinpad/{trx}", (server, form, path) -> {
            JsonObject payment = payment(server, segment(path, 0));
            if (payment == null || !"pending".equals(text(payment, "status"))) {
                return page("Transacción no disponible", "<p>Esta transacción no existe o ya fue procesada.</p>");
            }
            return page("Pago A Tu Mesa", "<p>Total: $" + payment.getAsJsonObject("priced").get("totalAmount").getAsString() + "</p>"
                    + "<form method=\"post\" action=\"/payment/pinpad/" + segment(path, 0) + "/pay\">"
                    + "<label>PIN de la tarjeta <input name=\"pin\" type=\"password\" inputmode=\"numeric\"></label>"
                    + "<button type=\"submit\">Pagar</button></form>");
        });
        // a PIN of four digits is approved; the page hands the outcome to the app in the query
        StubServer.page("POST", "/payment/pinpad/{trx}/pay", (server, form, path) -> {
            JsonObject payment = payment(server, segment(path, 1));
            if (payment == null || !"pending".equals(text(payment, "status"))) {
                return page("Transacción no disponible", "<p>Esta transacción no existe o ya fue procesada.</p>");
            }
            String outcome;
            if (String.valueOf(form.get("pin")).matches("\\d{4}")) {
                payment.addProperty("status", "approved");
                payment.addProperty("apprCode", String.format("%06d", RANDOM.nextInt(1000000)));
                outcome = "apprCode=" + payment.get("apprCode").getAsString();
            } else {
                payment.addProperty("status", "declined");
                outcome = "errCode=55";
            }
            String next = "/payment/pinpad/" + segment(path, 1) + "/done?" + outcome;
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head><body>"
                    + "<a href=\"" + next + "\">Continuar</a></body></html>";
        });
        StubServer.page("GET", "/payment/pinpad/{trx}/done", (server, form, path) ->
                page("Pago A Tu Mesa", form.containsKey("apprCode") ? "<p>Pago aprobado.</p>" : "<p>Pago rechazado.</p>"));
        StubServer.route("POST", "/api/payment/confirmation", (server, member, body, path) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonObject target = target(server, member, text(sent, "beneficiaryIdProtected"));
            JsonObject payment = payment(server, text(sent, "trxID"));
            if (target == null || payment == null || !otc(target).getAsJsonArray("payments").contains(payment)) {
                return null;
            }
            if (!"approved".equals(text(payment, "status")) || !text(payment, "apprCode").equals(text(sent, "apprCode"))) {
                payment.addProperty("status", "declined");
                return refusal(server, "paymentDeclined", null);
            }
            payment.addProperty("status", "paid");
            JsonObject kept = keep(server, target, "aTuMesaOrders", "ATM", payment.getAsJsonObject("order"), payment.getAsJsonObject("priced"));
            JsonObject messages = shared(server).getAsJsonObject("messages");
            JsonObject answer = Routes.ok(true, String.format(messages.get("orderReceivedDescription").getAsString(), text(kept, "orderNumber")));
            answer.add("responseTitle", messages.get("orderReceived"));
            return answer;
        });

        // vending machine: the card number and the member's data, then a code and the OTC balance
        StubServer.route("GET", "/registration/memberId/{memberId}/kiosk/validation", (server, member, body, path) -> {
            JsonObject owner = byCard(server, segment(path, 2));
            return owner != null && owner.getAsJsonObject("plan").getAsJsonObject("beneficiaryProduct").get("isOTC").getAsBoolean()
                    ? Routes.ok(true, null) : refusal(server, "unknownCard", null);
        });
        StubServer.route("POST", "/registration/beneficiaryInfo/validation", (server, member, body, path) ->
                kioskMember(server, body.getAsJsonObject(), "memberId", "birthDate", "zipCode", "phoneNumber") != null
                        ? Routes.ok(true, null) : refusal(server, "wrongData", null));
        StubServer.route("POST", "/api/authorization/beneficiary/authcode", (server, member, body, path) -> {
            JsonObject owner = kioskMember(server, body.getAsJsonObject(), "MemberId", "BirthDate", "ZipCode", "PhoneNumber");
            if (owner == null) {
                return null;
            }
            JsonObject kiosk = otc(owner).getAsJsonObject("kiosk");
            if (!kiosk.has("codes")) {
                kiosk.add("codes", new JsonArray());
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            kiosk.getAsJsonArray("codes").add(code);
            JsonObject answer = new JsonObject();
            answer.add("codeType", body.getAsJsonObject().get("CodeType"));
            answer.addProperty("authorizationCode", code);
            answer.addProperty("expirationDate", LocalDateTime.now().plusMinutes(30).truncatedTo(ChronoUnit.SECONDS).toString());
            return answer;
        });
        StubServer.route("DELETE", "/api/otc/beneficiary/{authCode}", (server, member, body, path) -> {
            for (JsonObject owner : server.members()) {
                JsonObject kiosk = owner.has("otc") ? otc(owner).getAsJsonObject("kiosk") : null;
                if (kiosk != null && kiosk.has("codes") && kiosk.getAsJsonArray("codes").remove(new com.google.gson.JsonPrimitive(segment(path, 0)))) {
                    return Routes.ok(true, null);
                }
            }
            return null;
        });
        StubServer.route("POST", "/api/kiosko/documents", (server, member, body, path) -> {
            JsonObject owner = byCard(server, text(body.getAsJsonObject(), "cardNumber"));
            if (owner == null || !owner.has("otc")) {
                return null;
            }
            JsonObject balance = new JsonObject();
            balance.add("today", otc(owner).get("balance"));
            balance.add("benefit", otc(owner).get("benefit"));
            JsonObject answer = new JsonObject();
            answer.add("otcBalance", balance);
            return answer;
        });
    }

    /** The top-level "otc" data: catalogs, counties, card types, limits, messages. */
    private static JsonObject shared(StubServer server) {
        return server.data().getAsJsonObject("otc");
    }

    private static JsonObject otc(JsonObject member) {
        return member.getAsJsonObject("otc");
    }

    private static JsonObject catalog(StubServer server, String type) {
        return shared(server).getAsJsonObject("catalogs").getAsJsonObject(type);
    }

    /** The path's segment counted from its end, 0 being the last. */
    private static String segment(String path, int fromEnd) {
        String[] parts = path.split("/");
        return parts[parts.length - 1 - fromEnd];
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (text(element.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The member a request is about: the one of the token, or one under the token member's care;
     * null for anybody else.
     */
    private static JsonObject target(StubServer server, JsonObject member, String protectedId) {
        if (member == null) {
            return null;
        }
        for (JsonObject candidate : server.members()) {
            if (text(candidate.getAsJsonObject("profile"), "beneficiaryProtectedId").equals(protectedId) && candidate.has("otc")
                    && (candidate == member || (member.has("caregiverMembers")
                    && member.getAsJsonArray("caregiverMembers").contains(candidate.get("username"))))) {
                return candidate;
            }
        }
        return null;
    }

    private static JsonObject byBeneficiaryId(StubServer server, JsonObject member, int beneficiaryId) {
        for (JsonObject candidate : server.members()) {
            if (candidate.getAsJsonObject("profile").get("beneficiaryId").getAsInt() == beneficiaryId) {
                return target(server, member, text(candidate.getAsJsonObject("profile"), "beneficiaryProtectedId"));
            }
        }
        return null;
    }

    private static JsonObject byCard(StubServer server, String cardNumber) {
        for (JsonObject candidate : server.members()) {
            if (text(candidate.getAsJsonObject("profile"), "cardNumber").equalsIgnoreCase(cardNumber.trim())) {
                return candidate;
            }
        }
        return null;
    }

    /** The member of the card number whose birth date, zip code and phone digits match. */
    private static JsonObject kioskMember(StubServer server, JsonObject sent, String card, String birthDate, String zipCode, String phone) {
        JsonObject owner = byCard(server, text(sent, card));
        if (owner == null || !owner.has("otc")) {
            return null;
        }
        JsonObject kiosk = otc(owner).getAsJsonObject("kiosk");
        boolean same = text(kiosk, "birthDate").equals(text(sent, birthDate)) && text(kiosk, "zipCode").equals(text(sent, zipCode).trim())
                && text(kiosk, "phoneNumber").equals(text(sent, phone).replaceAll("\\D", ""));
        return same ? owner : null;
    }

    /**
     * The amounts of an order from the catalog's prices: subtotal, tax, municipal tax, the member's
     * discount when the order names it, total; or the items short of stock ("invalidItems"); null
     * when the order names a provider or an item the catalog does not hold.
     */
    private static JsonObject price(StubServer server, JsonObject member, String type, JsonObject order, JsonElement discountId) {
        JsonObject catalog = catalog(server, type);
        if (!text(catalog, "providerId").equals(text(order, "providerId")) || !order.has("items")) {
            return null;
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        JsonArray detail = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonElement line : order.getAsJsonArray("items")) {
            JsonObject item = item(catalog, text(line.getAsJsonObject(), "itemId"));
            int quantity = line.getAsJsonObject().get("quantity").getAsInt();
            if (item == null || quantity <= 0) {
                return null;
            }
            if (quantity > item.get("stockQty").getAsInt()) {
                JsonObject short_ = new JsonObject();
                short_.add("code", item.get("itemCode"));
                short_.add("available", item.get("stockQty"));
                invalid.add(short_);
            }
            subtotal = subtotal.add(item.get("msrp").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            tax = tax.add(item.get("taxAmount").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            JsonObject bought = item.deepCopy();
            bought.addProperty("quantity", quantity);
            detail.add(bought);
        }
        JsonObject priced = new JsonObject();
        if (invalid.size() > 0) {
            priced.add("invalidItems", invalid);
            return priced;
        }
        BigDecimal municipal = "2".equals(type)
                ? subtotal.multiply(shared(server).get("municipalTaxRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        JsonObject offered = otc(member).getAsJsonObject("discount");
        if (offered != null && discountId != null && !discountId.isJsonNull() && discountId.getAsInt() == offered.get("discountId").getAsInt()) {
            discount = offered.get("amount").getAsBigDecimal().min(subtotal);
            priced.add("discountDescription", offered.get("name"));
        }
        priced.addProperty("subTotalAmount", subtotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
        priced.addProperty("taxAmount", tax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        priced.addProperty("taxAmountMun", municipal.toPlainString());
        priced.addProperty("discountAmount", discount.toPlainString());
        priced.addProperty("totalAmount", subtotal.add(tax).add(municipal).subtract(discount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        priced.add("detail", detail);
        return priced;
    }

    private static JsonObject item(JsonObject catalog, String code) {
        for (JsonElement category : catalog.getAsJsonArray("categories")) {
            JsonObject item = find(category.getAsJsonObject().getAsJsonArray("items"), "itemCode", code);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Keeps a placed order in the member's history (status 1, new) and takes its items from stock. */
    private static JsonObject keep(StubServer server, JsonObject member, String list, String prefix, JsonObject order, JsonObject priced) {
        JsonArray orders = otc(member).getAsJsonArray(list);
        JsonObject kept = new JsonObject();
        kept.addProperty("orderNumber", String.format("%s-%d-%04d", prefix, LocalDate.now().getYear(), orders.size() + 1));
        kept.addProperty("status", "1");
        kept.addProperty("date", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        priced.keySet().forEach(key -> kept.add(key, priced.get(key)));
        kept.add("discount", priced.get("discountAmount"));
        kept.remove("discountAmount");
        JsonObject shipping = order.getAsJsonObject("shippingAddress");
        JsonObject address = new JsonObject();
        address.addProperty("addressLine1", text(shipping, "address1"));
        address.addProperty("addressLine2", text(shipping, "address2"));
        address.addProperty("countryName", text(shipping, "city"));
        address.addProperty("stateName", text(shipping, "state"));
        address.addProperty("zipCode", text(shipping, "zipCode"));
        JsonObject delivery = new JsonObject();
        delivery.add("beneficiaryAddress", address);
        delivery.add("primaryPhone", order.get("primaryPhone"));
        delivery.add("secondaryPhone", order.get("secondaryPhone"));
        kept.add("address", delivery);
        for (JsonElement line : priced.getAsJsonArray("detail")) {
            JsonObject item = item(catalog(server, "OTC".equals(prefix) ? "1" : "2"), text(line.getAsJsonObject(), "itemCode"));
            item.addProperty("stockQty", item.get("stockQty").getAsInt() - line.getAsJsonObject().get("quantity").getAsInt());
        }
        orders.add(kept);
        return kept;
    }

    private static JsonObject history(JsonObject member, String list) {
        if (member == null) {
            return null;
        }
        JsonArray orders = new JsonArray();
        JsonArray kept = otc(member).getAsJsonArray(list);
        for (int i = kept.size() - 1; i >= 0; i--) {
            orders.add(kept.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", orders);
        return answer;
    }

    private static JsonObject payment(StubServer server, String trxId) {
        for (JsonObject member : server.members()) {
            if (member.has("otc") && otc(member).has("payments")) {
                JsonObject payment = find(otc(member).getAsJsonArray("payments"), "trxID", trxId);
                if (payment != null) {
                    return payment;
                }
            }
        }
        return null;
    }

    /** A refusal in the shape the app reads: isValid false, a title and a description. */
    private static JsonObject refusal(StubServer server, String message, JsonObject invalidItems) {
        JsonObject messages = shared(server).getAsJsonObject("messages");
        JsonObject answer = Routes.ok(false, messages.get(message + "Description").getAsString());
        answer.add("responseTitle", messages.get(message));
        if (invalidItems != null) {
            JsonArray orders = new JsonArray();
            orders.add(invalidItems);
            answer.add("orders", orders);
        }
        return answer;
    }

    /** Month "01".."12" and a four-digit year not yet past. */
    private static boolean validExpiry(String month, String year) {
        if (!month.matches("0?[1-9]|1[0-2]") || !year.matches("\\d{4}")) {
            return false;
        }
        LocalDate today = LocalDate.now();
        return LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), 1).plusMonths(1).isAfter(today);
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private static String page(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
    }
}
