/*
 * Stand-in replacement for the card issuer's backend, for the tests and the start command (see
 * Backend.java). This file: the money of a signed-in card — balance, transaction history with
 * paging and search, pay stubs, direct deposit, savings, card-to-card, card-to-bank and savings
 * transfers, saved payees (nicknames), text alerts and velocity limits.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Cards {

    static final int PAGE = 20;

    private Cards() {
    }

    static JsonObject balance(Map<String, String> form) {
        Session session = session(form);
        return session == null ? sessionExpired() : envelope(ok(), session);
    }

    // ---- history ----

    static BigDecimal total(JsonObject row) {
        BigDecimal sum = money(row, "baseAmount");
        for (JsonElement fee : row.getAsJsonArray("fees")) {
            BigDecimal value = amount(fee.getAsString());
            sum = sum.add(value == null ? BigDecimal.ZERO : value);
        }
        return sum;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject row) -> str(row, "date")).reversed());
        return sorted;
    }

    /** Running balance after each row, walking back in time from the balance now. */
    private static Map<JsonObject, BigDecimal> runningBalances(List<JsonObject> newestFirst, BigDecimal balance,
            boolean savings) {
        Map<JsonObject, BigDecimal> running = new HashMap<>();
        BigDecimal after = balance;
        for (JsonObject row : newestFirst) {
            running.put(row, after);
            after = after.subtract(savings ? money(row, "amount").add(money(row, "fee")) : total(row));
        }
        return running;
    }

    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{1,3}")) {
            return LocalDate.now().minusDays(Integer.parseInt(value));
        }
        for (String pattern : new String[] {"M/d/yyyy", "yyyy-MM-dd", "MM-dd-yyyy"}) {
            try {
                return LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException tryNext) {
                // next pattern
            }
        }
        throw new IllegalArgumentException("Enter dates as MM/DD/YYYY.");
    }

    /** The search filters of a history request; null from/to/min/max mean no limit. */
    private static final class Filter {
        LocalDate from;
        LocalDate to;
        BigDecimal min;
        BigDecimal max;

        Filter(Map<String, String> form) {
            from = date(form.get("dateFrom"));
            if (from == null) {
                from = date(form.get("dateSelected"));
            }
            to = date(form.get("dateTo"));
            min = amount(form.get("minTransactionAmount"));
            max = amount(form.get("maxTransactionAmount"));
            if (from != null && to != null && from.isAfter(to)) {
                throw new IllegalArgumentException("The start date must be before the end date.");
            }
            if (min != null && max != null && min.compareTo(max) > 0) {
                throw new IllegalArgumentException("The minimum amount must not be more than the maximum amount.");
            }
        }

        boolean accepts(String timestamp, BigDecimal value) {
            LocalDate day = LocalDate.parse(timestamp.substring(0, 10));
            BigDecimal size = value.abs();
            return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))
                    && (min == null || size.compareTo(min) >= 0) && (max == null || size.compareTo(max) <= 0);
        }
    }

    /**
     * History of the session's card, pending rows first. Paged either by pendingStartRow and
     * postedStartRow (the history screen) or by startRow (search), 20 rows a page, filtered by
     * dateFrom/dateTo (or dateSelected) and min/maxTransactionAmount.
     */
    static JsonObject transactions(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject card = session.card();
        Filter filter;
        try {
            filter = new Filter(form);
        } catch (IllegalArgumentException e) {
            return envelope(fail(e.getMessage()), session);
        }
        List<JsonObject> rows = newestFirst(objects(card, "transactions"));
        Map<JsonObject, BigDecimal> running = runningBalances(rows, money(card, "balance"), false);
        List<JsonObject> pending = new ArrayList<>();
        List<JsonObject> posted = new ArrayList<>();
        for (JsonObject row : rows) {
            if (filter.accepts(str(row, "date"), total(row))) {
                (flag(row, "pending") ? pending : posted).add(row);
            }
        }
        List<JsonObject> pagePending;
        List<JsonObject> pagePosted;
        if (form.containsKey("pendingStartRow") || form.containsKey("postedStartRow")) {
            pagePending = page(pending, form.get("pendingStartRow"), PAGE);
            pagePosted = page(posted, form.get("postedStartRow"), PAGE - pagePending.size());
        } else {
            List<JsonObject> both = new ArrayList<>(pending);
            both.addAll(posted);
            List<JsonObject> slice = page(both, form.get("startRow"), PAGE);
            pagePending = new ArrayList<>();
            pagePosted = new ArrayList<>();
            for (JsonObject row : slice) {
                (flag(row, "pending") ? pagePending : pagePosted).add(row);
            }
        }
        JsonObject activities = new JsonObject();
        activities.add("pending", rowsOut(pagePending, running));
        activities.add("posted", rowsOut(pagePosted, running));
        JsonObject reply = envelope(ok(), session);
        reply.add("activities", activities);
        reply.addProperty("total", String.valueOf(pending.size() + posted.size()));
        reply.addProperty("actualPendingCount", pending.size());
        reply.addProperty("actualPostedCount", posted.size());
        reply.addProperty("index", "0");
        reply.addProperty("showInitiatedByField", "true");
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        BigDecimal yearFees = BigDecimal.ZERO;
        BigDecimal monthFees = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            LocalDate day = LocalDate.parse(str(row, "date").substring(0, 10));
            BigDecimal fees = total(row).subtract(money(row, "baseAmount"));
            if (day.getYear() == today.getYear()) {
                yearFees = yearFees.add(fees);
            }
            if (day.getYear() == lastMonth.getYear() && day.getMonth() == lastMonth.getMonth()) {
                monthFees = monthFees.add(fees);
            }
        }
        reply.addProperty("yearToDateFees", text(yearFees));
        reply.addProperty("previousMonthFees", text(monthFees));
        reply.addProperty("updateDate", today.format(US_DATE));
        return reply;
    }

    private static JsonArray rowsOut(List<JsonObject> rows, Map<JsonObject, BigDecimal> running) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            for (String name : new String[] {"date", "transTypeDesc", "merchantName", "merchantCity",
                    "merchantState", "reference40", "baseAmount"}) {
                item.addProperty(name, str(row, name));
            }
            JsonArray fees = row.getAsJsonArray("fees");
            for (int i = 0; i < 9; i++) {
                item.addProperty(String.format("fee%02d", i + 1), i < fees.size() ? fees.get(i).getAsString() : "0.00");
            }
            item.addProperty("runningBalance", text(running.get(row)));
            item.addProperty("initiatedByForMobile", str(row, "initiatedBy"));
            out.add(item);
        }
        return out;
    }

    /** Adds a row to a card's history, dated now; fee is the (negative) fee amount. */
    static void addTransaction(JsonObject card, String type, BigDecimal base, BigDecimal fee, String reference,
            boolean pending) {
        JsonObject row = new JsonObject();
        row.addProperty("date", now());
        row.addProperty("transTypeDesc", type);
        row.addProperty("baseAmount", text(base));
        row.addProperty("merchantName", "");
        row.addProperty("merchantCity", "");
        row.addProperty("merchantState", "");
        row.addProperty("reference40", reference.length() > 40 ? reference.substring(0, 40) : reference);
        row.addProperty("initiatedBy", "Mobile App");
        row.addProperty("pending", pending);
        JsonArray fees = new JsonArray();
        fees.add(text(fee));
        for (int i = 1; i < 9; i++) {
            fees.add("0.00");
        }
        row.add("fees", fees);
        card.getAsJsonArray("transactions").add(row);
        card.addProperty("balance", text(money(card, "balance").add(base).add(fee)));
    }

    // ---- pay stubs ----

    private static List<JsonObject> stubsNewestFirst(JsonObject card, String list, String dateField) {
        List<JsonObject> stubs = new ArrayList<>(objects(card, list));
        stubs.sort(Comparator.comparing((JsonObject stub) -> LocalDate.parse(str(stub, dateField), US_DATE)).reversed());
        return stubs;
    }

    static JsonObject payStubsV3(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        List<JsonObject> stubs = stubsNewestFirst(session.card(), "payStubsV3", "date");
        JsonObject reply = envelope(ok(), session);
        reply.add("epaystubV3Activities", array(copies(page(stubs, form.get("startRecord"), PAGE))));
        reply.addProperty("epaystubsV3Count", String.valueOf(stubs.size()));
        return reply;
    }

    static JsonObject payStubsPlus(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        List<JsonObject> stubs = stubsNewestFirst(session.card(), "payStubsPlus", "payDate");
        JsonObject reply = envelope(ok(), session);
        reply.add("epaystubPlusActivites", array(copies(page(stubs, form.get("startRecord"), PAGE))));
        reply.addProperty("epaystubsPlusCount", String.valueOf(stubs.size()));
        return reply;
    }

    private static List<JsonObject> copies(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        items.forEach(item -> out.add(item.deepCopy()));
        return out;
    }

    // ---- direct deposit ----

    /** Deposit details of the card; the last load is the newest direct deposit in its history. */
    static JsonObject directDeposit(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject card = session.card();
        JsonObject details = card.getAsJsonObject("directDeposit");
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("accountNumber", str(details, "accountNumber"));
        reply.addProperty("routingNumber", str(details, "routingNumber"));
        reply.addProperty("bankName", str(details, "bankName"));
        reply.addProperty("lastLoadDate", "");
        reply.addProperty("loadAmount", "0.00");
        for (JsonObject row : newestFirst(objects(card, "transactions"))) {
            if (str(row, "transTypeDesc").equals("Direct Deposit") && money(row, "baseAmount").signum() > 0) {
                reply.addProperty("lastLoadDate", LocalDate.parse(str(row, "date").substring(0, 10)).format(US_DATE));
                reply.addProperty("loadAmount", str(row, "baseAmount"));
                break;
            }
        }
        return reply;
    }

    // ---- savings ----

    static JsonObject savingsEnrollment(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject savings = session.card().getAsJsonObject("savings");
        JsonObject reply = envelope(ok(), session);
        if (!flag(savings, "eligible")) {
            reply.addProperty("responseStatus", "false");
            reply.addProperty("messageString", "Savings is not offered with your card.");
        }
        String base = str(app(), "webBase") + "group/paysupreme/savings/";
        reply.addProperty("openSavingsUrl", base + "open");
        reply.addProperty("closeSavingsUrl", base + "close");
        reply.addProperty("scheduleAutoTransferUrl", base + "auto-transfer");
        reply.addProperty("savingsFaqUrl", base + "faq");
        return reply;
    }

    /** Savings history, newest first, 20 a page from startRecord, with the same filters as cards. */
    static JsonObject savingsActivity(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject savings = session.card().getAsJsonObject("savings");
        if (!flag(savings, "enrolled")) {
            return envelope(fail("You are not enrolled in savings."), session);
        }
        Filter filter;
        try {
            filter = new Filter(form);
        } catch (IllegalArgumentException e) {
            return envelope(fail(e.getMessage()), session);
        }
        List<JsonObject> rows = newestFirst(objects(savings, "transactions"));
        Map<JsonObject, BigDecimal> running = runningBalances(rows, money(savings, "balance"), true);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject row : rows) {
            if (filter.accepts(str(row, "date"), money(row, "amount"))) {
                matching.add(row);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(matching, form.get("startRecord"), PAGE)) {
            JsonObject item = new JsonObject();
            item.addProperty("transactionDateStr", LocalDate.parse(str(row, "date").substring(0, 10)).format(US_DATE));
            item.addProperty("reference", str(row, "reference"));
            item.addProperty("adjustamt", str(row, "amount"));
            item.addProperty("fee", str(row, "fee"));
            item.addProperty("runningBalance", text(running.get(row)));
            out.add(item);
        }
        JsonObject reply = envelope(ok(), session);
        reply.add("activities", out);
        reply.addProperty("savingsCount", String.valueOf(matching.size()));
        return reply;
    }

    private static void addSavingsRow(JsonObject savings, String reference, BigDecimal amount) {
        JsonObject row = new JsonObject();
        row.addProperty("date", now());
        row.addProperty("reference", reference);
        row.addProperty("amount", text(amount));
        row.addProperty("fee", "0.00");
        savings.getAsJsonArray("transactions").add(row);
        savings.addProperty("balance", text(money(savings, "balance").add(amount)));
    }

    static JsonObject cardToSavings(Map<String, String> form) {
        return savingsTransfer(form, true);
    }

    static JsonObject savingsToCard(Map<String, String> form) {
        return savingsTransfer(form, false);
    }

    private static JsonObject savingsTransfer(Map<String, String> form, boolean toSavings) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject card = session.card();
        JsonObject savings = card.getAsJsonObject("savings");
        BigDecimal amount = amount(form.get("fundAmt"));
        BigDecimal available = toSavings ? money(card, "balance") : money(savings, "balance");
        String problem = !flag(savings, "enrolled") ? "You are not enrolled in savings."
                : amount == null || amount.signum() <= 0 ? "Enter an amount greater than $0.00."
                : amount.compareTo(available) > 0 ? "The amount is more than your available "
                        + (toSavings ? "card" : "savings") + " balance of " + dollars(available) + "."
                : null;
        if (problem != null) {
            return envelope(fail(problem), session);
        }
        if (toSavings) {
            addTransaction(card, "Transfer to Savings", amount.negate(), BigDecimal.ZERO, "TO SAVINGS", false);
            addSavingsRow(savings, "Transfer from Card", amount);
        } else {
            addSavingsRow(savings, "Transfer to Card", amount.negate());
            addTransaction(card, "Transfer from Savings", amount, BigDecimal.ZERO, "FROM SAVINGS", false);
        }
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", "Your transfer of " + dollars(amount) + " is complete.");
        return reply;
    }

    // ---- transfers to others ----

    private static String ending(String number) {
        return "****" + number.substring(Math.max(0, number.length() - 4));
    }

    private static String transferProblem(JsonObject card, BigDecimal amount, BigDecimal fee, String eligibility) {
        JsonObject program = program(card);
        JsonObject rules = program.getAsJsonObject("velocityRules");
        BigDecimal limit = rules == null ? null : amount(str(rules, "maxTransferFromAmount"));
        if (!isTrue(str(program, eligibility))) {
            return "This transfer is not available for your card.";
        }
        if (amount == null || amount.signum() <= 0) {
            return "Enter an amount greater than $0.00.";
        }
        if (limit != null && amount.compareTo(limit) > 0) {
            return "The most you can transfer at one time is " + dollars(limit) + ".";
        }
        if (amount.add(fee).compareTo(money(card, "balance")) > 0) {
            return "The amount plus the " + dollars(fee) + " fee is more than your available balance of "
                    + dollars(money(card, "balance")) + ".";
        }
        return null;
    }

    /** Card-to-card transfer to the card numbered toCardNumber whose holder is recipientLastName. */
    static JsonObject cardToCard(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject card = session.card();
        BigDecimal amount = amount(form.get("fundAmt"));
        BigDecimal fee = money(program(card), "c2cTransferFee");
        String number = form.getOrDefault("toCardNumber", "").replaceAll("\\D", "");
        String lastName = form.getOrDefault("recipientLastName", "").trim();
        // A saved payee is sent by its nickname alone.
        JsonObject saved = number.isEmpty() ? findNickname(card, "C2C", form.getOrDefault("nickName", "").trim()) : null;
        if (saved != null) {
            number = str(saved, "acctNumInBank");
            lastName = str(saved, "fundReceiverLastName");
        }
        JsonObject target = number.isEmpty() ? null : findCard(number);
        String problem = transferProblem(card, amount, fee, "cardToCardEligible");
        if (problem == null && (target == null || !str(target, "cardNumber").equals(number)
                || !str(holderOfCard(target), "lastName").equalsIgnoreCase(lastName))) {
            problem = "The card number and last name do not match a card we can send money to.";
        } else if (problem == null && (target == card || !"AC".equals(str(target, "cardStatus")))) {
            problem = target == card ? "You cannot transfer money to the same card." : "The recipient's card is not active.";
        }
        if (problem != null) {
            return envelope(fail(problem), session);
        }
        String memoFrom = form.getOrDefault("fromDescription", "");
        String memoTo = form.getOrDefault("toDescription", "");
        addTransaction(card, "Card to Card Transfer", amount.negate(), fee.negate(),
                ("TO CARD " + ending(number) + " " + memoFrom).trim(), false);
        addTransaction(target, "Card to Card Transfer", amount, BigDecimal.ZERO,
                ("FROM CARD " + ending(str(card, "cardNumber")) + " " + memoTo).trim(), false);
        String nickName = form.getOrDefault("nickName", "").trim();
        if (!nickName.isEmpty() && findNickname(card, "C2C", nickName) == null) {
            JsonObject payee = new JsonObject();
            payee.addProperty("nickName", nickName);
            payee.addProperty("nickNameType", "C2C");
            payee.addProperty("toCardId", str(target, "cardId"));
            payee.addProperty("acctNumInBank", number);
            payee.addProperty("fundReceiverLastName", str(holderOfCard(target), "lastName"));
            payee.addProperty("memo", memoFrom);
            card.getAsJsonArray("nicknames").add(payee);
        }
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", "You sent " + dollars(amount) + " to the card ending in "
                + number.substring(number.length() - 4) + ".");
        return reply;
    }

    static boolean validRouting(String routing) {
        if (routing == null || !routing.matches("\\d{9}")) {
            return false;
        }
        int[] d = routing.chars().map(c -> c - '0').toArray();
        int sum = 3 * (d[0] + d[3] + d[6]) + 7 * (d[1] + d[4] + d[7]) + (d[2] + d[5] + d[8]);
        return sum % 10 == 0;
    }

    /** Card-to-bank (ACH) transfer; it stays pending in the history like a real ACH payment. */
    static JsonObject cardToBank(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject card = session.card();
        BigDecimal amount = amount(form.get("fundAmt"));
        BigDecimal fee = money(program(card), "c2bTransferFee");
        String account = form.getOrDefault("accountNumber", "").trim();
        String routing = form.getOrDefault("routingNumber", "").trim();
        String name = form.getOrDefault("accountName", "").trim();
        String problem = transferProblem(card, amount, fee, "cardToBankEligible");
        if (problem == null && !validRouting(routing)) {
            problem = "The routing number is not valid.";
        } else if (problem == null && !account.matches("\\d{4,17}")) {
            problem = "The bank account number must be 4 to 17 digits.";
        } else if (problem == null && name.isEmpty()) {
            problem = "Enter the name on the bank account.";
        }
        if (problem != null) {
            return envelope(fail(problem), session);
        }
        addTransaction(card, "Card to Bank Transfer", amount.negate(), fee.negate(),
                ("TO BANK " + ending(account) + " " + form.getOrDefault("memo", "")).trim(), true);
        String nickName = form.getOrDefault("nickName", "").trim();
        if (!nickName.isEmpty() && findNickname(card, "C2B", nickName) == null) {
            JsonObject payee = new JsonObject();
            payee.addProperty("nickName", nickName);
            payee.addProperty("nickNameType", "C2B");
            payee.addProperty("acctNumInBank", account);
            payee.addProperty("acctNameInBank", name);
            payee.addProperty("routingNumber", routing);
            payee.addProperty("memo", form.getOrDefault("memo", ""));
            card.getAsJsonArray("nicknames").add(payee);
        }
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", "Your transfer of " + dollars(amount) + " to the account ending in "
                + account.substring(account.length() - 4) + " is on its way.");
        return reply;
    }

    // ---- saved payees ----

    private static JsonObject findNickname(JsonObject card, String type, String nickName) {
        for (JsonObject payee : objects(card, "nicknames")) {
            if (str(payee, "nickNameType").equals(type) && str(payee, "nickName").equalsIgnoreCase(nickName)) {
                return payee;
            }
        }
        return null;
    }

    private static JsonObject nicknameList(Session session) {
        JsonArray list = new JsonArray();
        for (JsonObject payee : objects(session.card(), "nicknames")) {
            JsonObject item = new JsonObject();
            for (String name : new String[] {"nickName", "nickNameType", "toCardId", "acctNameInBank",
                    "acctNumInBank", "routingNumber", "memo", "fundReceiverLastName"}) {
                item.addProperty(name, str(payee, name));
            }
            item.addProperty("deleted", false);
            item.addProperty("nickNameSavd", true);
            item.addProperty("isNickName", true);
            list.add(item);
        }
        JsonObject reply = envelope(ok(), session);
        reply.add("restResponseNickNameList", list);
        return reply;
    }

    static JsonObject nicknames(Map<String, String> form) {
        Session session = session(form);
        return session == null ? sessionExpired() : nicknameList(session);
    }

    /**
     * Deletes a card payee (card-to-card service: toCardId + nickName) or a bank payee
     * (card-to-bank service: accountNumber + nickName).
     */
    static JsonObject deleteNickname(Map<String, String> form, boolean card) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject payee = findNickname(session.card(), card ? "C2C" : "C2B", form.getOrDefault("nickName", ""));
        String target = card ? form.get("toCardId") : form.get("accountNumber");
        if (payee == null || !str(payee, card ? "toCardId" : "acctNumInBank").equals(target)) {
            JsonObject reply = nicknameList(session);
            reply.addProperty("responseStatus", "false");
            reply.addProperty("messageString", "That saved payee was not found.");
            return reply;
        }
        session.card().getAsJsonArray("nicknames").remove(payee);
        JsonObject reply = nicknameList(session);
        reply.addProperty("messageString", "The saved payee was deleted.");
        return reply;
    }

    // ---- text alerts ----

    static JsonObject alerts(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject alerts = session.card().getAsJsonObject("alerts");
        JsonObject reply = envelope(ok(), session);
        for (String name : new String[] {"mobileNumber", "carrierType", "emailId", "languageCode", "minBalance",
                "customAlertDesc"}) {
            reply.addProperty(name, str(alerts, name));
        }
        reply.add("mobileCarrier", data().get("carriers").deepCopy());
        JsonArray offering = new JsonArray();
        for (JsonElement code : data().getAsJsonArray("alertCodes")) {
            JsonObject item = new JsonObject();
            item.addProperty("alertCode", code.getAsString());
            item.addProperty("offered", String.valueOf(alerts.getAsJsonArray("textAlerts").contains(code)));
            item.addProperty("emailAlertOffered", String.valueOf(alerts.getAsJsonArray("emailAlerts").contains(code)));
            offering.add(item);
        }
        reply.add("alertOffering", offering);
        return reply;
    }

    private static Set<String> codes(String list) {
        Set<String> codes = new LinkedHashSet<>();
        for (String code : (list == null ? "" : list).split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    /** Stores the alert settings after checking the phone, carrier, e-mail and threshold they need. */
    static JsonObject updateAlerts(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        Set<String> text = codes(form.get("alerts"));
        Set<String> email = codes(form.get("emailAlerts"));
        List<String> known = new ArrayList<>();
        data().getAsJsonArray("alertCodes").forEach(code -> known.add(code.getAsString()));
        String mobile = form.getOrDefault("mobileNumber", "").replaceAll("\\D", "");
        String carrier = form.getOrDefault("carrierType", "");
        String address = form.getOrDefault("emailAddress", "").trim();
        String threshold = form.getOrDefault("lowBalanceThreshold", "").trim();
        boolean carrierKnown = false;
        for (JsonObject item : objects(data(), "carriers")) {
            carrierKnown |= str(item, "key").equals(carrier);
        }
        String problem = null;
        if (!known.containsAll(text) || !known.containsAll(email)) {
            problem = "One of the alerts is not offered.";
        } else if (!text.isEmpty() && mobile.length() != 10) {
            problem = "Enter a 10-digit mobile number for text alerts.";
        } else if (!text.isEmpty() && !carrierKnown) {
            problem = "Choose your mobile carrier for text alerts.";
        } else if (!email.isEmpty() && !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            problem = "Enter a valid e-mail address for e-mail alerts.";
        } else if (!threshold.isEmpty() && (amount(threshold) == null || amount(threshold).signum() < 0)) {
            problem = "Enter a valid low balance amount.";
        } else if ((text.contains("1001") || email.contains("1001")) && threshold.isEmpty()) {
            problem = "Enter the low balance amount for the low balance alert.";
        }
        if (problem != null) {
            return envelope(fail(problem), session);
        }
        JsonObject alerts = session.card().getAsJsonObject("alerts");
        alerts.addProperty("mobileNumber", mobile);
        alerts.addProperty("carrierType", carrier);
        alerts.addProperty("emailId", address);
        alerts.addProperty("minBalance", threshold.isEmpty() ? "" : text(amount(threshold)));
        String language = form.getOrDefault("languageCode", str(alerts, "languageCode"));
        alerts.addProperty("languageCode", "1".equals(language) ? "1" : "0");
        JsonArray textArray = new JsonArray();
        text.forEach(textArray::add);
        JsonArray emailArray = new JsonArray();
        email.forEach(emailArray::add);
        alerts.add("textAlerts", textArray);
        alerts.add("emailAlerts", emailArray);
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", "Your alerts have been updated.");
        return reply;
    }

    // ---- velocity limits (no session: the app sends only the card id) ----

    static JsonObject velocityRules(Map<String, String> form) {
        JsonObject card = findCard(form.getOrDefault("cardId", ""));
        JsonObject program = card == null ? null : program(card);
        if (program == null || !program.has("velocityRules")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("responseStatus", "false");
            reply.addProperty("authStatus", "true");
            reply.addProperty("messageString", "Limits are not available for this card.");
            return reply;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responseStatus", "true");
        reply.addProperty("authStatus", "true");
        reply.addProperty("messageString", "");
        reply.addProperty("cardID", str(card, "cardId"));
        JsonObject rules = program.getAsJsonObject("velocityRules").deepCopy();
        rules.addProperty("cardNumber", "************" + ending(str(card, "cardNumber")).substring(4));
        reply.add("velocityRules", rules);
        for (Map.Entry<String, JsonElement> entry : program.getAsJsonObject("billPay").entrySet()) {
            reply.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return reply;
    }
}
