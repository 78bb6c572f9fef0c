/*
 * Stand-in replacement for the card issuer's backend (the REST service the app reaches at
 * Constant.BASE_REST_URL + "FastRestMobileService62/..."), for the tests and the start command.
 * It is not the issuer's code: it was written from the app's own callers, serves HTTPS on
 * 127.0.0.1 with the certificate the app pins, and keeps its state in stubs/backend/data.json.
 * This file: the server, the routing table, sessions, one-time codes, the "sent" log and the
 * helpers the handlers share.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    static final String PREFIX = "[backend] ";
    /** The loopback address it listens on (backend.address; the hosts file must point there). */
    static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final SecureRandom RANDOM = new SecureRandom();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static final Object LOCK = new Object();
    private static final Map<String, Function<Map<String, String>, JsonObject>> ROUTES = new HashMap<>();
    private static final List<String> LOG = new ArrayList<>();
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final Map<String, Code> CODES = new HashMap<>();
    private static final Map<String, String> LAST_CODE_BY = new HashMap<>();
    private static HttpsServer server;
    private static JsonObject data;
    private static String lastCode;

    static {
        String s = "FastRestMobileService62/";
        route(s + "app-status-activity/get-version-status", Accounts::versionStatus);
        route(s + "login-activity/card-connect-login", Accounts::login);
        route(s + "login-userid-activity/card-connect-userid-login", Accounts::login);
        route(s + "biometrics/card-connect-devicetoken-login", Accounts::biometricLogin);
        route(s + "MFALogin", Accounts::mfaLogin);
        route(s + "MFAUserIdLogin", Accounts::mfaLogin);
        route(s + "MFAUserIdLogin/userid-login-auth-code", Accounts::sendAuthCode);
        route(s + "logout-activity/card-connect-logout", Accounts::logout);
        route(s + "pre-login-balance", Accounts::preLoginBalance);
        route(s + "contact-number-activity/contact-us-activity", Accounts::contactNumber);
        route(s + "first-time-login-activity/first-time-login", Accounts::firstTimeLogin);
        route(s + "reset-password-activity/reset-password", Accounts::changePassword);
        route(s + "update-app-language-activity/change-app-language", Accounts::changeLanguage);
        route(s + "unlock-activity/get-card-validation", Accounts::cardValidation);
        route(s + "unlock-activity/unlock", Accounts::unlock);
        route(s + "biometrics/enrollment", Accounts::biometricEnrollment);
        route(s + "biometrics/get-challenge-id", Accounts::challengeId);
        route(s + "card-order-activity/program-list", Accounts::trackerPrograms);
        route(s + "card-order-activity/track-card-shipment", Accounts::trackShipment);

        route(s + "card-activity/get-mob-card-balance", Cards::balance);
        route(s + "card-transaction-activity/get-mob-card-transactions-advance-v2", Cards::transactions);
        route(s + "epaystubv3-activity/get-epaystubv3-transactions", Cards::payStubsV3);
        route(s + "epaystubplus-activity/get-epaystubplus-transactions", Cards::payStubsPlus);
        route(s + "direct-deposit-activity/get-mob-direct-deposit", Cards::directDeposit);
        route(s + "check-savings-enrollment", Cards::savingsEnrollment);
        route(s + "savings-activity/get-savings-activity-transactions", Cards::savingsActivity);
        route(s + "card-to-savings-transfer-activity/transfer-amount-card-to-savings", Cards::cardToSavings);
        route(s + "savings-to-card-transfer-activity/transfer-amount-savings-to-card", Cards::savingsToCard);
        route(s + "card-to-card-transfer-activity/transfer-amount-card-to-card", Cards::cardToCard);
        route(s + "card-to-bank-transfer-activity/transfer-amount-card-to-bank", Cards::cardToBank);
        route(s + "fund-transfer-activity/get-nickname-list", Cards::nicknames);
        route(s + "card-to-card-transfer-activity/delete-nickname-card-to-card", form -> Cards.deleteNickname(form, true));
        route(s + "card-to-bank-transfer-activity/delete-nickname-card-to-bank", form -> Cards.deleteNickname(form, false));
        route(s + "text-alert-activity/get-text-alert-details", Cards::alerts);
        route(s + "text-alert-activity/update-advance-text-alerts", Cards::updateAlerts);
        route(s + "velocity-rules", Cards::velocityRules);

        route(s + "mobile4-locators-state-activity", Services::atmStates);
        route(s + "mobile4-locators-city-list-activity", Services::atmCities);
        route(s + "mobile4-locators-city-activity", Services::atmByCity);
        route(s + "mobile4-locators-zip-activity", Services::atmByZip);
        route(s + "mobile4-nearest-locators-activity", Services::atmNearby);
        route(s + "address-activity/get-countries", Services::countries);
        route(s + "address-activity/get-states", Services::states);
        route(s + "address-activity/update-mailing-address", Services::updateAddress);
        route(s + "card-replacement-activity/check-card-replacement-eligibility", Services::replacementEligibility);
        route(s + "card-replacement-activity/order-card-replacement", Services::orderReplacement);
        route(s + "mfa-activity/get-otp-methods", Services::otpMethods);
        route(s + "mfa-activity/send-otp", Services::sendOtp);
        route(s + "mfa-activity/validate-otp", Services::validateOtp);
        route(s + "insight-activity/insights", Services::insights);
    }

    private Backend() {
    }

    private static void route(String path, Function<Map<String, String>, JsonObject> handler) {
        ROUTES.put(path, handler);
    }

    /**
     * Starts the HTTPS server on 127.0.0.1, port from the system property backend.port (443 when
     * unset). Loads the data file on the first call; later calls do nothing.
     */
    public static void start() {
        synchronized (LOCK) {
            if (server != null) {
                return;
            }
            if (data == null) {
                reset();
            }
            int port = Integer.getInteger("backend.port", 443);
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                char[] pass = "changeme".toCharArray();
                try (InputStream in = Files.newInputStream(locate("backend.keystore", "server.p12").toPath())) {
                    keyStore.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(
                        new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", Backend::handle);
                https.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-https");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so that the server's dispatcher thread, which
                // takes that status from its creator, never keeps the JVM alive.
                Thread starter = new Thread(https::start, "backend-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = https;
                System.out.println(PREFIX + "listening on https://" + ADDRESS + ":" + port + "/");
            } catch (Exception e) {
                throw new IllegalStateException("backend could not start on port " + port, e);
            }
        }
    }

    /**
     * Reloads every account, balance and setting from the data file (system property
     * backend.data, else stubs/backend/data.json), and forgets sessions, codes and the log.
     */
    public static void reset() {
        synchronized (LOCK) {
            try (Reader reader = Files.newBufferedReader(locate("backend.data", "data.json").toPath(),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend data file could not be read", e);
            }
            SESSIONS.clear();
            Accounts.CHALLENGES.clear();
            CODES.clear();
            LAST_CODE_BY.clear();
            LOG.clear();
            lastCode = null;
        }
    }

    /** What the backend has "sent" (authentication codes by text or e-mail), oldest first. */
    public static List<String> log() {
        synchronized (LOCK) {
            return new ArrayList<>(LOG);
        }
    }

    /** The last code sent to anyone, or null. */
    public static String lastCode() {
        synchronized (LOCK) {
            return lastCode;
        }
    }

    /** The last code sent to the cardholder with this user id, card id or card number, or null. */
    public static String lastCode(String userOrCard) {
        synchronized (LOCK) {
            JsonObject holder = data == null ? null : findHolder(userOrCard);
            return holder == null ? null : LAST_CODE_BY.get(str(holder, "userId").toLowerCase());
        }
    }

    /** The live state loaded from the data file; changes take effect on the next request. */
    public static JsonObject data() {
        synchronized (LOCK) {
            if (data == null) {
                reset();
            }
            return data;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static File locate(String property, String name) {
        String configured = System.getProperty(property);
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/backend/" + name);
            if (candidate.isFile()) {
                return candidate;
            }
        }
        return new File("stubs/backend/" + name);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // app.offline = true (set through data()) plays a network failure: no answer at all.
        if (flag(data().getAsJsonObject("app"), "offline")) {
            exchange.close();
            return;
        }
        // A request path that starts with "//" (PRE_LOGIN_BALANCE's URL has one) parses as an
        // authority, so the path is read from the scheme-specific part instead.
        URI uri = exchange.getRequestURI();
        String raw = uri.getScheme() == null ? uri.getRawSchemeSpecificPart() : uri.getRawPath();
        String path = raw.replaceAll("\\?.*$", "").replaceAll("/+", "/")
                .replaceAll("^/", "").replaceAll("/$", "");
        int status = 200;
        JsonObject reply;
        try {
            Map<String, String> form = parseForm(exchange);
            Function<Map<String, String>, JsonObject> handler = ROUTES.get(path);
            if (handler == null) {
                status = 404;
                reply = fail("Unknown service " + path);
            } else {
                synchronized (LOCK) {
                    if (data == null) {
                        reset();
                    }
                    reply = handler.apply(form);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail("The service could not process the request.");
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String charset = "UTF-8";
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
        }
        Map<String, String> form = new LinkedHashMap<>();
        decodeInto(form, exchange.getRequestURI().getRawQuery(), "UTF-8");
        decodeInto(form, buffer.toString(charset), charset);
        return form;
    }

    private static void decodeInto(Map<String, String> form, String encoded, String charset)
            throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
            form.put(key, value);
        }
    }

    // ---- sessions ----

    static final class Session {
        final String key = token(24);
        final String jsession = token(16).toUpperCase();
        final String userId;
        final String cardId;
        long lastUsed = millis();
        long otpVerifiedAt;

        Session(String userId, String cardId) {
            this.userId = userId;
            this.cardId = cardId;
        }

        JsonObject holder() {
            return findHolder(userId);
        }

        JsonObject card() {
            return findCard(cardId);
        }
    }

    static Session openSession(JsonObject holder, JsonObject card) {
        Session session = new Session(str(holder, "userId"), str(card, "cardId"));
        SESSIONS.put(session.key, session);
        return session;
    }

    /** The live session named by the request's sessionKey, or null when unknown or expired. */
    static Session session(Map<String, String> form) {
        String key = form.get("sessionKey");
        Session session = key == null ? null : SESSIONS.get(key);
        if (session == null) {
            return null;
        }
        long now = millis();
        if (now - session.lastUsed >= setting("sessionTimeoutSeconds", 900) * 1000L) {
            SESSIONS.remove(key);
            return null;
        }
        session.lastUsed = now;
        return session;
    }

    static void endSession(String key) {
        SESSIONS.remove(key);
    }

    static JsonObject sessionExpired() {
        JsonObject reply = new JsonObject();
        reply.addProperty("authStatus", "false");
        reply.addProperty("responseStatus", "false");
        reply.addProperty("messageString", "Your session has expired. Please sign in again.");
        reply.addProperty("messageStringSpanish", "Su sesion ha expirado. Inicie sesion de nuevo.");
        reply.addProperty("errorCode", "SESSION_EXPIRED");
        reply.addProperty("sessionkey", "");
        return reply;
    }

    // ---- one-time codes ----

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    /**
     * Makes a new 8-digit code (the length the app reads from a text) for purpose and user,
     * replacing the previous one, and "sends" it.
     */
    static String issueCode(String purpose, JsonObject holder, boolean byEmail) {
        String user = str(holder, "userId").toLowerCase();
        String code = String.format("%08d", RANDOM.nextInt(100_000_000));
        CODES.put(purpose + ":" + user, new Code(code,
                millis() + setting("codeValiditySeconds", 600) * 1000L));
        LAST_CODE_BY.put(user, code);
        lastCode = code;
        String to = byEmail ? "EMAIL to " + str(holder, "email") : "SMS to " + str(holder, "phone");
        send(to + " (user " + str(holder, "userId") + "): your authentication code is " + code);
        return code;
    }

    /** True when value is the live code of purpose for the user; a matching code is used up. */
    static boolean useCode(String purpose, JsonObject holder, String value) {
        String key = purpose + ":" + str(holder, "userId").toLowerCase();
        Code code = CODES.get(key);
        if (code == null || value == null || !code.value.equals(value.trim())) {
            return false;
        }
        CODES.remove(key);
        return code.expires >= millis();
    }

    static void send(String message) {
        LOG.add(message);
        System.out.println(PREFIX + message);
    }

    // ---- data lookups ----

    static JsonObject app() {
        return data.getAsJsonObject("app");
    }

    static long setting(String name, long fallback) {
        JsonElement value = app().get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsLong();
    }

    static Iterable<JsonObject> holders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cardholders")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    static List<JsonObject> objects(JsonObject parent, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement array = parent == null ? null : parent.get(name);
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The cardholder whose user id (any case), card id or card number is account. */
    static JsonObject findHolder(String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String wanted = account.trim();
        for (JsonObject holder : holders()) {
            if (str(holder, "userId").equalsIgnoreCase(wanted)) {
                return holder;
            }
            for (JsonObject card : objects(holder, "cards")) {
                if (str(card, "cardId").equals(wanted) || str(card, "cardNumber").equals(wanted)) {
                    return holder;
                }
            }
        }
        return null;
    }

    static JsonObject findCard(String cardIdOrNumber) {
        for (JsonObject holder : holders()) {
            for (JsonObject card : objects(holder, "cards")) {
                if (str(card, "cardId").equals(cardIdOrNumber) || str(card, "cardNumber").equals(cardIdOrNumber)) {
                    return card;
                }
            }
        }
        return null;
    }

    static JsonObject holderOfCard(JsonObject card) {
        return findHolder(str(card, "cardId"));
    }

    /** The card a sign-in opens: the one named by account if it is a card, else the first one. */
    static JsonObject primaryCard(JsonObject holder, String account) {
        List<JsonObject> cards = objects(holder, "cards");
        for (JsonObject card : cards) {
            if (str(card, "cardId").equals(account) || str(card, "cardNumber").equals(account)) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    static JsonObject program(JsonObject card) {
        JsonObject programs = data.getAsJsonObject("programs");
        JsonElement program = programs.get(str(card, "companyId"));
        return program == null ? new JsonObject() : program.getAsJsonObject();
    }

    // ---- replies ----

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("authStatus", "true");
        reply.addProperty("responseStatus", "true");
        reply.addProperty("messageString", "");
        reply.addProperty("errorCode", "");
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = ok();
        reply.addProperty("responseStatus", "false");
        reply.addProperty("messageString", message);
        return reply;
    }

    /** Adds the session and the card's balances, as strings, to a reply of a RestResponse model. */
    static JsonObject envelope(JsonObject reply, Session session) {
        JsonObject card = session.card();
        JsonObject savings = card.getAsJsonObject("savings");
        reply.addProperty("sessionkey", session.key);
        reply.addProperty("jSessionId", session.jsession);
        reply.addProperty("cardID", session.cardId);
        reply.addProperty("cardBalance", str(card, "balance"));
        reply.addProperty("savingBalance", str(savings, "balance"));
        reply.addProperty("enrolledInSaving", String.valueOf(flag(savings, "enrolled")));
        reply.addProperty("companySavingEligibility", String.valueOf(flag(savings, "eligible")));
        reply.addProperty("appActive", "true");
        return reply;
    }

    /** Session fields only, for replies parsed into models whose balances are numbers. */
    static JsonObject sessionFields(JsonObject reply, Session session) {
        reply.addProperty("sessionkey", session.key);
        reply.addProperty("jSessionId", session.jsession);
        reply.addProperty("cardID", session.cardId);
        return reply;
    }

    // ---- small helpers ----

    static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean flag(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value);
    }

    static String token(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        StringBuilder text = new StringBuilder();
        for (byte b : raw) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** Parses "$1,234.50" or "1234.5" into a 2-decimal amount; null when not a number. */
    static BigDecimal amount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.replace("$", "").replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal money(JsonObject object, String name) {
        BigDecimal value = amount(str(object, name));
        return value == null ? BigDecimal.ZERO.setScale(2) : value;
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String dollars(BigDecimal value) {
        return "$" + String.format("%,.2f", value);
    }

    /**
     * Wall-clock milliseconds. Read through Instant, not System.currentTimeMillis, which
     * Robolectric replaces with its paused test clock in the classes it loads.
     */
    static long millis() {
        return Instant.now().toEpochMilli();
    }

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static List<JsonObject> page(List<JsonObject> rows, String startText, int size) {
        int start = 1;
        try {
            start = Math.max(1, Integer.parseInt(startText.trim()));
        } catch (RuntimeException ignored) {
            // no or bad start row: the first page
        }
        if (start > rows.size()) {
            return Collections.emptyList();
        }
        return rows.subList(start - 1, Math.min(rows.size(), start - 1 + size));
    }
}
