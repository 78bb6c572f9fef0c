/*
 * Stand-in replacement for the card issuer's backend, for the tests and the start command (see
 * Backend.java). This file: the version check and everything around signing in — password,
 * authentication-code (MFA) and biometric sign-in, failed-attempt counting and locking, first-time
 * login, password and language changes, sign-out, pre-login balance, contact number, account
 * unlock, biometric enrolment and the card tracker.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static final String WRONG_PASSWORD = "The user ID or password you entered is not correct.";
    static final String LOCKED = "Your account is locked after too many failed sign-in attempts. Unlock your account to continue.";
    static final String INACTIVE = "Your card is not active. Please contact customer service";
    static final String INACTIVE_ES = "Su tarjeta no est\u00e1 activa. Por favor contacte al servicio del cliente";

    /** Biometric challenges handed out: challenge id → device token, and when it expires. */
    static final Map<String, String[]> CHALLENGES = new HashMap<>();

    private Accounts() {
    }

    // ---- version check ----

    static JsonObject versionStatus(Map<String, String> form) {
        String version = form.get("appVersion");
        if (version == null || version.isEmpty()) {
            return fail("The app version is missing.");
        }
        JsonObject reply = ok();
        boolean active = compareVersions(version, str(app(), "minimumVersion")) >= 0;
        reply.addProperty("appActive", String.valueOf(active));
        reply.addProperty("appVersion", str(app(), "latestVersion"));
        if (!active) {
            reply.addProperty("authStatus", "false");
            reply.addProperty("messageString", str(app(), "updateMessage"));
            reply.addProperty("messageStringSpanish", str(app(), "updateMessageSpanish"));
        }
        return reply;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- password checks ----

    private static String account(Map<String, String> form) {
        String userId = form.get("userId");
        return userId != null && !userId.isEmpty() ? userId : form.get("accountNumber");
    }

    private static JsonObject signInFailure(String message, int failedCount) {
        JsonObject reply = ok();
        reply.addProperty("authStatus", "false");
        reply.addProperty("responseStatus", "false");
        reply.addProperty("messageString", message);
        reply.addProperty("failedCount", failedCount);
        reply.addProperty("sessionkey", "");
        return reply;
    }

    /**
     * Checks the password of holder. Returns null when it is right (the failed count is cleared),
     * else the failure reply: a wrong password raises the failed count, which locks the account
     * at app.lockAfterFailures; a locked account stays refused until it is unlocked.
     */
    static JsonObject checkPassword(JsonObject holder, String password, String language) {
        if (holder == null) {
            return signInFailure(WRONG_PASSWORD, 0);
        }
        int failed = holder.get("failedCount").getAsInt();
        int lockAt = (int) setting("lockAfterFailures", 5);
        if (failed >= lockAt) {
            return signInFailure(LOCKED, failed);
        }
        if (!str(holder, "password").equals(password)) {
            failed++;
            holder.addProperty("failedCount", failed);
            return signInFailure(failed >= lockAt ? LOCKED : WRONG_PASSWORD, failed);
        }
        holder.addProperty("failedCount", 0);
        JsonObject card = primaryCard(holder, null);
        if ("IA".equals(str(card, "cardStatus"))) {
            return signInFailure("es".equals(language) ? INACTIVE_ES : INACTIVE, 0);
        }
        return null;
    }

    // ---- sign-in ----

    /**
     * Password sign-in (by user id or card number). The sessionKey field carries the
     * authentication code: the one just sent, or one remembered from an earlier sign-in on the
     * device. Right password without a valid code: authStatus true, responseStatus false, and the
     * app asks for a code.
     */
    static JsonObject login(Map<String, String> form) {
        String account = account(form);
        JsonObject holder = findHolder(account);
        JsonObject failure = checkPassword(holder, form.get("password"), form.get("appLanguage"));
        if (failure != null) {
            return failure;
        }
        String code = form.get("sessionKey");
        JsonArray remembered = holder.getAsJsonArray("rememberedAuthKeys");
        boolean codeOk = code != null && !code.isEmpty()
                && (remembered.contains(new JsonPrimitive(code)) || useCode("login", holder, code));
        if (!codeOk) {
            JsonObject reply = fail(code == null || code.isEmpty()
                    ? "Please enter the authentication code we send you."
                    : "The authentication code you entered is not valid.");
            reply.addProperty("cardId", str(primaryCard(holder, account), "cardId"));
            reply.addProperty("failedCount", 0);
            return reply;
        }
        if (!remembered.contains(new JsonPrimitive(code))) {
            remembered.add(code);
        }
        return signedIn(holder, primaryCard(holder, account), "");
    }

    /** The login reply (RestResponseCardLoginDetails) of a new session. */
    static JsonObject signedIn(JsonObject holder, JsonObject card, String ftlInfo) {
        Session session = openSession(holder, card);
        JsonObject program = program(card);
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", "Welcome, " + str(holder, "firstName") + ".");
        reply.addProperty("failedCount", 0);
        reply.addProperty("cardId", str(card, "cardId"));
        reply.addProperty("userId", str(holder, "userId"));
        reply.addProperty("cardStatus", str(card, "cardStatus"));
        String number = str(card, "cardNumber");
        String last4 = number.substring(Math.max(0, number.length() - 4));
        reply.addProperty("cardNumber", "************" + last4);
        reply.addProperty("last4DigitCardNumber", last4);
        reply.addProperty("cardType", str(card, "cardType"));
        reply.addProperty("companyId", str(card, "companyId"));
        reply.addProperty("subCompanyId", str(card, "subCompanyId"));
        reply.addProperty("customerId", str(card, "customerId"));
        reply.addProperty("expirationDate", str(card, "expirationDate"));
        reply.addProperty("customerNumber", str(program, "contactNumber"));
        reply.addProperty("ftlInfo", ftlInfo);
        reply.addProperty("loginWithTemporaryPassword", String.valueOf(flag(holder, "temporaryPassword")));
        reply.addProperty("websiteUrl", str(program, "websiteUrl"));
        reply.addProperty("mobileAppName", str(program, "mobileAppName"));
        reply.addProperty("issuingBankName", str(program, "issuingBankName"));
        reply.addProperty("issuerStatement", str(program, "issuerStatement"));
        reply.addProperty("spanishIssuerStatement", str(program, "spanishIssuerStatement"));
        for (String name : new String[] {"atmEligible", "reloadCntrEligible", "c2bHundredPercentDisb",
                "c2cTransferFee", "c2cTransferDesc", "c2cTransferDescSpanish", "c2bTransferFee",
                "c2bTransferDesc", "c2bTransferDescSpanish", "cardToBankEligible", "cardToCardEligible"}) {
            reply.addProperty(name, str(program, name));
        }
        reply.addProperty("chequeAppUrlAndroid", "com.example.checkload"); // the app launches it as a package
        reply.addProperty("payPerksUrl", str(app(), "webBase") + "group/paysupreme/payperks");
        reply.addProperty("payPerksUrlSpanish", str(app(), "webBase") + "es/group/paysupreme/payperks");
        reply.addProperty("payPerksContent", "Learn about your card and earn rewards.");
        reply.addProperty("payPerksContentSpanish", "Aprenda sobre su tarjeta y gane recompensas.");
        reply.addProperty("migrated", flag(holder, "migrated"));
        reply.addProperty("pilotProgram", flag(holder, "pilotProgram"));
        reply.addProperty("forceMigrate", flag(holder, "forceMigrate"));
        reply.addProperty("migrationAuthCode", str(holder, "migrationAuthCode"));
        reply.addProperty("tabName", "Home");
        JsonObject cardholder = new JsonObject();
        cardholder.addProperty("firstName", str(holder, "firstName"));
        cardholder.addProperty("lastName", str(holder, "lastName"));
        cardholder.addProperty("allowACH", str(program, "allowACH"));
        reply.add("restResponseCardholder", cardholder);
        JsonObject features = data().getAsJsonObject("features");
        boolean savings = flag(card.getAsJsonObject("savings"), "eligible");
        reply.add("homeTabFeatureList", features(features, "homeTab", "Home", "Inicio", savings));
        reply.add("accountsTabFeatureList", features(features, "accountsTab", "Accounts", "Cuentas", savings));
        reply.add("featureTabFeatureList", features(features, "featureTab", "Features", "Funciones", savings));
        reply.add("settingsTabFeatureList", features(features, "settingsTab", "Settings", "Ajustes", savings));
        return reply;
    }

    private static JsonArray features(JsonObject all, String list, String tab, String tabEs, boolean savings) {
        JsonArray out = new JsonArray();
        int sequence = 1;
        for (JsonObject item : objects(all, list)) {
            if (!savings && "20".equals(str(item, "featureId"))) {
                continue;
            }
            String url = str(item, "url").isEmpty() ? "" : str(app(), "webBase") + str(item, "url");
            JsonObject feature = new JsonObject();
            feature.addProperty("featureId", str(item, "featureId"));
            feature.addProperty("mobileAppId", "58");
            feature.addProperty("featureName", str(item, "featureName"));
            feature.addProperty("displayName", str(item, "featureName"));
            feature.addProperty("featureNameSpanish", str(item, "featureNameSpanish"));
            feature.addProperty("displayNameSpanish", str(item, "featureNameSpanish"));
            feature.addProperty("urlToAccessFunctionality", url);
            feature.addProperty("urlForSpanishFunctionality", url);
            for (String image : new String[] {"featureDefaultImageurl", "featureSmallImageurl",
                    "featureMediumImageurl", "featureLargeImageurl", "featureExLargeImageurl", "imageUpdateDate"}) {
                feature.addProperty(image, "");
            }
            feature.addProperty("tabId", item.get("tabId").getAsInt());
            feature.addProperty("tabName", tab);
            feature.addProperty("tabNameSpanish", tabEs);
            feature.addProperty("featureSequence", String.valueOf(sequence++));
            feature.addProperty("accessibleFromNative", String.valueOf(url.isEmpty()));
            feature.addProperty("featureStatus", "A");
            feature.addProperty("ShowOnHomeTab", String.valueOf("homeTab".equals(list)));
            out.add(feature);
        }
        return out;
    }

    /** Password check of the authentication-code flow (MFALogin / MFAUserIdLogin). */
    static JsonObject mfaLogin(Map<String, String> form) {
        JsonObject holder = findHolder(account(form));
        JsonObject failure = checkPassword(holder, form.get("password"), form.get("appLanguage"));
        if (failure != null) {
            return failure;
        }
        if (!isTrue(form.get("ignoreAuthCode"))) {
            issueCode("login", holder, true);
        }
        JsonObject reply = ok();
        reply.addProperty("cardID", str(primaryCard(holder, account(form)), "cardId"));
        reply.addProperty("failedCount", 0);
        reply.addProperty("cardholderEmail", str(holder, "email"));
        reply.addProperty("cardholderMobileNo", str(holder, "phone"));
        reply.addProperty("authByUserId", String.valueOf(form.get("userId") != null));
        reply.addProperty("fromEmailId", str(app(), "fromEmail"));
        return reply;
    }

    /** Sends a sign-in authentication code by text (sendSms) or e-mail (sendEmail). */
    static JsonObject sendAuthCode(Map<String, String> form) {
        JsonObject holder = findHolder(form.get("userId"));
        JsonObject failure = checkPassword(holder, form.get("password"), form.get("appLanguage"));
        if (failure != null) {
            return failure;
        }
        boolean byEmail = isTrue(form.get("sendEmail"));
        if (!byEmail && !isTrue(form.get("sendSms"))) {
            return fail("Choose text message or e-mail.");
        }
        if (!byEmail && str(holder, "phone").isEmpty()) {
            return fail("There is no mobile number on file for this account.");
        }
        issueCode("login", holder, byEmail);
        JsonObject reply = ok();
        reply.addProperty("cardID", str(primaryCard(holder, null), "cardId"));
        reply.addProperty("fromEmailId", str(app(), "fromEmail"));
        reply.addProperty("cardholderEmail", str(holder, "email"));
        reply.addProperty("cardholderMobileNo", str(holder, "phone"));
        return reply;
    }

    // ---- biometrics ----

    /** Enrols (biometricEnrolled "true") or removes the device's public key for the session's user. */
    static JsonObject biometricEnrollment(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject holder = session.holder();
        JsonObject reply = sessionFields(ok(), session);
        reply.addProperty("userId", str(holder, "userId"));
        if (isTrue(form.get("biometricEnrolled"))) {
            try {
                publicKey(form.get("publicKey"));
            } catch (Exception e) {
                reply.addProperty("responseStatus", "false");
                reply.addProperty("errorCode", "31009");
                reply.addProperty("messageString", "The device key could not be read.");
                return reply;
            }
            JsonObject biometric = new JsonObject();
            biometric.addProperty("publicKey", form.get("publicKey"));
            biometric.addProperty("deviceToken", token(16));
            holder.add("biometric", biometric);
            reply.addProperty("deviceToken", str(biometric, "deviceToken"));
            reply.addProperty("messageString", "Biometric sign-in is enabled.");
        } else {
            holder.add("biometric", JsonNull.INSTANCE);
            reply.addProperty("deviceToken", "");
            reply.addProperty("messageString", "Biometric sign-in is disabled.");
        }
        return reply;
    }

    static JsonObject challengeId(Map<String, String> form) {
        JsonObject holder = findHolder(form.get("userId"));
        JsonObject biometric = holder == null || !holder.get("biometric").isJsonObject()
                ? null : holder.getAsJsonObject("biometric");
        if (biometric == null || !str(biometric, "deviceToken").equals(form.get("deviceToken"))) {
            JsonObject reply = fail("Biometric sign-in is not set up on this device. Sign in with your password.");
            reply.addProperty("authStatus", "false");
            reply.addProperty("errorCode", biometric == null ? "31009" : "31004");
            return reply;
        }
        String challenge = token(16);
        CHALLENGES.put(challenge, new String[] {str(biometric, "deviceToken"),
                String.valueOf(millis() + setting("challengeValiditySeconds", 300) * 1000L)});
        JsonObject reply = ok();
        reply.addProperty("challengeId", challenge);
        reply.addProperty("userId", str(holder, "userId"));
        return reply;
    }

    /**
     * Biometric sign-in: the signature must verify, with the enrolled public key, over the UTF-8
     * bytes of a challenge handed to this device token and not used or expired.
     */
    static JsonObject biometricLogin(Map<String, String> form) {
        String deviceToken = form.get("deviceToken");
        JsonObject holder = null;
        for (JsonObject candidate : holders()) {
            JsonElement biometric = candidate.get("biometric");
            if (biometric != null && biometric.isJsonObject() && deviceToken != null
                    && deviceToken.equals(str(biometric.getAsJsonObject(), "deviceToken"))) {
                holder = candidate;
            }
        }
        String account = account(form);
        if (holder == null || (account != null && !account.isEmpty() && holder != findHolder(account))) {
            return biometricFailure("31004", "Biometric sign-in is not set up on this device.");
        }
        int failed = holder.get("failedCount").getAsInt();
        if (failed >= setting("lockAfterFailures", 5)) {
            return signInFailure(LOCKED, failed);
        }
        String challenge = null;
        for (Map.Entry<String, String[]> entry : CHALLENGES.entrySet()) {
            if (entry.getValue()[0].equals(deviceToken)
                    && Long.parseLong(entry.getValue()[1]) >= millis()
                    && verify(str(holder.getAsJsonObject("biometric"), "publicKey"), entry.getKey(), form.get("signature"))) {
                challenge = entry.getKey();
            }
        }
        if (challenge == null) {
            return biometricFailure("31005", "Biometric sign-in could not be verified. Sign in with your password.");
        }
        CHALLENGES.remove(challenge);
        JsonObject card = primaryCard(holder, null);
        if ("IA".equals(str(card, "cardStatus"))) {
            return signInFailure(INACTIVE, 0);
        }
        return signedIn(holder, card, "");
    }

    private static JsonObject biometricFailure(String code, String message) {
        JsonObject reply = signInFailure(message, 0);
        reply.addProperty("errorCode", code);
        return reply;
    }

    private static PublicKey publicKey(String base64) throws Exception {
        byte[] encoded = Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/'));
        for (String algorithm : new String[] {"RSA", "EC"}) {
            try {
                return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
            } catch (Exception tryNext) {
                // not this key type
            }
        }
        throw new IllegalArgumentException("not an RSA or EC X.509 public key");
    }

    static boolean verify(String publicKeyBase64, String challenge, String signatureBase64) {
        try {
            PublicKey key = publicKey(publicKeyBase64);
            Signature signature = Signature.getInstance(
                    "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA");
            signature.initVerify(key);
            signature.update(challenge.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(
                    signatureBase64.replace('-', '+').replace('_', '/')));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- other account services ----

    static JsonObject logout(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        if (!session.cardId.equals(form.get("cardId"))) {
            return fail("That card is not signed in on this session.");
        }
        endSession(session.key);
        JsonObject reply = ok();
        reply.addProperty("messageString", "You have signed out.");
        reply.addProperty("sessionkey", "");
        return reply;
    }

    /** Balance shown on the sign-in screen for a remembered user and device (remembered code). */
    static JsonObject preLoginBalance(Map<String, String> form) {
        JsonObject holder = findHolder(form.get("userID"));
        String key = form.get("sessionKey");
        if (holder == null || key == null
                || !holder.getAsJsonArray("rememberedAuthKeys").contains(new JsonPrimitive(key))) {
            JsonObject reply = fail("Sign in to see your balance.");
            reply.addProperty("authStatus", "false");
            reply.addProperty("appActive", "true");
            return reply;
        }
        JsonObject card = primaryCard(holder, null);
        String number = str(card, "cardNumber");
        JsonObject reply = ok();
        reply.addProperty("appActive", "true");
        reply.addProperty("lastFourCardNumberDigits", Integer.parseInt(number.substring(number.length() - 4)));
        reply.addProperty("cardBalance", str(card, "balance"));
        reply.addProperty("savingBalance", str(card.getAsJsonObject("savings"), "balance"));
        return reply;
    }

    static JsonObject contactNumber(Map<String, String> form) {
        JsonObject holder = findHolder(form.get("accountNumber"));
        if (holder == null) {
            return fail("We could not find an account for that card number or user ID.");
        }
        JsonObject reply = ok();
        reply.addProperty("contactNumber", str(program(primaryCard(holder, form.get("accountNumber"))), "contactNumber"));
        return reply;
    }

    /**
     * First-time login after the web portal's set-up: the ftlKey it handed out must match the
     * cardholder's. The card is activated and a device code (ftlInfo) is remembered.
     */
    static JsonObject firstTimeLogin(Map<String, String> form) {
        JsonObject holder = findHolder(form.get("accountNumber"));
        String ftlKey = form.get("ftlKey");
        if (holder == null || str(holder, "ftlKey").isEmpty() || !str(holder, "ftlKey").equals(ftlKey)) {
            return signInFailure("Your first-time login could not be completed. Please try again.", 0);
        }
        holder.addProperty("ftlKey", "");
        JsonObject card = primaryCard(holder, form.get("accountNumber"));
        if ("IA".equals(str(card, "cardStatus"))) {
            card.addProperty("cardStatus", "AC");
        }
        String deviceCode = String.format("%06d", RANDOM.nextInt(1_000_000));
        holder.getAsJsonArray("rememberedAuthKeys").add(deviceCode);
        return signedIn(holder, card, deviceCode);
    }

    static JsonObject changePassword(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject holder = session.holder();
        String password = form.getOrDefault("newPassword", "");
        JsonObject reply = envelope(ok(), session);
        String problem = null;
        if (!password.equals(form.get("confirmNewPassword"))) {
            problem = "The new passwords do not match.";
        } else if (password.length() < 8 || password.length() > 20 || !password.matches(".*[A-Za-z].*")
                || !password.matches(".*\\d.*")) {
            problem = "Your password must be 8 to 20 characters with at least one letter and one number.";
        } else if (password.equals(str(holder, "password"))) {
            problem = "Your new password must be different from your current password.";
        }
        if (problem != null) {
            reply.addProperty("responseStatus", "false");
            reply.addProperty("messageString", problem);
            return reply;
        }
        holder.addProperty("password", password);
        holder.addProperty("temporaryPassword", false);
        reply.addProperty("loginWithTemporaryPassword", "false");
        reply.addProperty("messageString", "Your password has been changed.");
        return reply;
    }

    static JsonObject changeLanguage(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        String language = form.getOrDefault("appLanguage", "");
        if (!language.equals("en") && !language.equals("es")) {
            return envelope(fail("That language is not offered."), session);
        }
        session.card().addProperty("language", language.equals("es") ? "1" : "0");
        JsonObject reply = envelope(ok(), session);
        reply.addProperty("messageString", language.equals("es") ? "Idioma actualizado." : "Language updated.");
        return reply;
    }

    // ---- unlock ----

    private static JsonObject holderFor(Map<String, String> form) {
        for (String name : new String[] {"cardId", "cardNumber", "accountNumber", "card_id", "userId", "userID", "username"}) {
            JsonObject holder = findHolder(form.get(name));
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /** First unlock step: names the card and returns the fields the cardholder must confirm. */
    static JsonObject cardValidation(Map<String, String> form) {
        JsonObject holder = holderFor(form);
        JsonObject reply = new JsonObject();
        reply.addProperty("messageId", "");
        reply.addProperty("exceptionMessage", "");
        if (holder == null) {
            reply.addProperty("responseStatus", "false");
            reply.addProperty("messageString", "We could not find a card with that number or user ID.");
            reply.addProperty("messageStringSpanish", "No encontramos una tarjeta con ese numero o usuario.");
            return reply;
        }
        reply.addProperty("responseStatus", "true");
        reply.addProperty("messageString", "");
        reply.addProperty("cardId", str(primaryCard(holder, null), "cardId"));
        reply.add("validationForm", app().get("unlockFields").deepCopy());
        return reply;
    }

    /** Second unlock step: every validation field must match; then the failed count is cleared. */
    static JsonObject unlock(Map<String, String> form) {
        JsonObject holder = holderFor(form);
        JsonObject reply = new JsonObject();
        reply.addProperty("messageId", "");
        reply.addProperty("exceptionMessage", "");
        boolean matches = holder != null;
        if (holder != null) {
            reply.addProperty("cardId", str(primaryCard(holder, null), "cardId"));
            for (JsonObject field : objects(app(), "unlockFields")) {
                String name = str(field, "field");
                matches &= expected(holder, name).equals(normalise(name, form.get(name)));
            }
        }
        if (!matches) {
            reply.addProperty("responseStatus", "false");
            reply.addProperty("unlockStatus", "false");
            reply.addProperty("messageString", "The information you entered does not match our records.");
            reply.addProperty("messageStringSpanish", "La informacion no coincide con nuestros registros.");
            return reply;
        }
        holder.addProperty("failedCount", 0);
        reply.addProperty("responseStatus", "true");
        reply.addProperty("unlockStatus", "true");
        reply.addProperty("messageString", "Your account is unlocked. You can sign in now.");
        reply.addProperty("messageStringSpanish", "Su cuenta esta desbloqueada. Ya puede iniciar sesion.");
        return reply;
    }

    private static String expected(JsonObject holder, String field) {
        String dob = str(holder, "dob");
        switch (field) {
            case "last4SSN": return str(holder, "ssn").substring(str(holder, "ssn").length() - 4);
            case "DOB": return dob.replaceAll("\\D", "");
            case "dobMonth": return dob.substring(0, 2);
            case "dobDay": return dob.substring(3, 5);
            case "dobYear": return dob.substring(6);
            case "zip_code": return str(holder.getAsJsonObject("address"), "postalCode");
            case "last4MobilePhone": return str(holder, "phone").substring(str(holder, "phone").length() - 4);
            case "username": return str(holder, "userId").toLowerCase();
            default: return "\u0000unknown field";
        }
    }

    private static String normalise(String field, String value) {
        if (value == null) {
            return "";
        }
        String text = value.trim();
        if (field.equals("DOB")) {
            return text.replaceAll("\\D", "");
        }
        if (field.startsWith("dob") && text.length() == 1) {
            return "0" + text;
        }
        return field.equals("username") ? text.toLowerCase() : text;
    }

    // ---- card tracker (before sign-in) ----

    static JsonObject trackerPrograms(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonObject program : objects(data().getAsJsonObject("cardTracker"), "programs")) {
            list.add(str(program, "programId") + ":" + str(program, "name"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responseStatus", String.valueOf(list.size() > 0));
        reply.addProperty("messageDesc", list.size() > 0 ? "" : "No card programs are available.");
        reply.add("programList", list);
        return reply;
    }

    static JsonObject trackShipment(Map<String, String> form) {
        String ssn = form.getOrDefault("ssn", "").replaceAll("\\D", "");
        List<JsonObject> orders = objects(data().getAsJsonObject("cardTracker"), "orders");
        for (JsonObject order : orders) {
            if (str(order, "programId").equals(form.get("companyId")) && str(order, "dob").equals(form.get("dob"))
                    && str(order, "ssn").equals(ssn)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("responseStatus", "true");
                for (String name : new String[] {"messageTitle", "messageDesc", "activateCard", "trackingURL",
                        "trackingNumber", "vendor"}) {
                    reply.addProperty(name, str(order, name));
                }
                return reply;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responseStatus", "false");
        reply.addProperty("activateCard", "false");
        reply.addProperty("messageTitle", "We could not find your card order");
        reply.addProperty("messageDesc", "Check your program, date of birth and Social Security number and try again.");
        return reply;
    }
}
