/*
 * Stand-in replacement for the card issuer's backend, for the tests and the start command (see
 * Backend.java). This file: ATM and reload-centre locators (by state and city, ZIP code or
 * position), countries, states and the mailing address, card replacement with its one-time
 * code, and the insights shown on the home screen.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class Services {

    private static final double EARTH_MILES = 3958.8;

    private Services() {
    }

    // ---- locators ----

    private static String stateName(String code) {
        String name = str(data().getAsJsonObject("stateNames"), code);
        if (name.isEmpty()) {
            for (JsonObject state : objects(data().getAsJsonObject("states"), "US")) {
                if (str(state, "key").equals(code)) {
                    name = str(state, "value");
                }
            }
        }
        return name.isEmpty() ? code : name;
    }

    private static boolean sameState(JsonObject location, String state) {
        String code = str(location, "state");
        return state != null && (code.equalsIgnoreCase(state.trim()) || stateName(code).equalsIgnoreCase(state.trim()));
    }

    static JsonObject atmStates(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        TreeMap<String, String> states = new TreeMap<>();
        for (JsonObject location : objects(data(), "locations")) {
            states.put(stateName(str(location, "state")), str(location, "state"));
        }
        JsonArray list = new JsonArray();
        states.forEach((name, code) -> {
            JsonObject item = new JsonObject();
            item.addProperty("state", name);
            item.addProperty("code", code);
            list.add(item);
        });
        JsonObject reply = envelope(ok(), session);
        reply.add("restResponseState", list);
        return reply;
    }

    static JsonObject atmCities(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        TreeSet<String> cities = new TreeSet<>();
        for (JsonObject location : objects(data(), "locations")) {
            if (sameState(location, form.get("state"))) {
                cities.add(str(location, "city"));
            }
        }
        JsonArray list = new JsonArray();
        for (String city : cities) {
            JsonObject item = new JsonObject();
            item.addProperty("city", city);
            list.add(item);
        }
        JsonObject reply = envelope(cities.isEmpty() ? fail("There are no locations in that state.") : ok(), session);
        reply.add("restResponseCity", list);
        return reply;
    }

    static JsonObject atmByCity(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : objects(data(), "locations")) {
            if (sameState(location, form.get("state")) && str(location, "city").equalsIgnoreCase(form.getOrDefault("city", "").trim())) {
                found.add(withDistance(location, Double.NaN, Double.NaN));
            }
        }
        return locations(session, found, "There are no ATMs or reload centers in that city.");
    }

    /** Locations within 30 miles of the ZIP code (its position is that of the locations in it). */
    static JsonObject atmByZip(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        String zip = form.getOrDefault("zip", "").trim();
        if (!zip.matches("\\d{5}")) {
            return envelope(fail("Enter a 5-digit ZIP code."), session);
        }
        double lat = 0;
        double lon = 0;
        int count = 0;
        for (JsonObject location : objects(data(), "locations")) {
            if (str(location, "zip").equals(zip)) {
                lat += location.get("latitude").getAsDouble();
                lon += location.get("longitude").getAsDouble();
                count++;
            }
        }
        if (count == 0) {
            return locations(session, new ArrayList<>(), "No ATMs or reload centers were found near ZIP code " + zip + ".");
        }
        return near(session, lat / count, lon / count, 30);
    }

    static JsonObject atmNearby(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        try {
            double lat = Double.parseDouble(form.get("latitude"));
            double lon = Double.parseDouble(form.get("longitude"));
            double miles = form.containsKey("distance") ? Double.parseDouble(form.get("distance")) : 30;
            return near(session, lat, lon, miles);
        } catch (RuntimeException e) {
            return envelope(fail("Your location could not be read."), session);
        }
    }

    private static JsonObject near(Session session, double lat, double lon, double miles) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : objects(data(), "locations")) {
            JsonObject item = withDistance(location, lat, lon);
            if (item.get("distance").getAsDouble() <= miles) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingDouble(item -> item.get("distance").getAsDouble()));
        return locations(session, found, "No ATMs or reload centers were found within " + (int) miles + " miles.");
    }

    private static JsonObject withDistance(JsonObject location, double lat, double lon) {
        JsonObject item = new JsonObject();
        for (String name : new String[] {"locationName", "address", "city", "state", "zip", "atmType"}) {
            item.addProperty(name, str(location, name));
        }
        double la = location.get("latitude").getAsDouble();
        double lo = location.get("longitude").getAsDouble();
        item.addProperty("latitude", la);
        item.addProperty("longitude", lo);
        double distance = 0;
        if (!Double.isNaN(lat)) {
            double dLat = Math.toRadians(la - lat);
            double dLon = Math.toRadians(lo - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLon / 2), 2);
            distance = Math.round(2 * EARTH_MILES * Math.asin(Math.sqrt(h)) * 10) / 10.0;
        }
        item.addProperty("distance", distance);
        item.addProperty("kind", str(location, "kind"));
        return item;
    }

    private static JsonObject locations(Session session, List<JsonObject> found, String noneMessage) {
        JsonArray atms = new JsonArray();
        JsonArray reload = new JsonArray();
        for (JsonObject item : found) {
            boolean isReload = "reload".equals(str(item, "kind"));
            item.remove("kind");
            (isReload ? reload : atms).add(item);
        }
        JsonObject reply = envelope(found.isEmpty() ? fail(noneMessage) : ok(), session);
        reply.add("restResponseAtmLocation", atms);
        reply.add("restResponseReloadCenter", reload);
        return reply;
    }

    // ---- countries, states, mailing address ----

    static JsonObject countries(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject reply = sessionFields(ok(), session);
        reply.add("countries", data().get("countries").deepCopy());
        return reply;
    }

    static JsonObject states(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        String country = form.getOrDefault("countryCode", "");
        if (!data().getAsJsonObject("states").has(country)) {
            return sessionFields(fail("There is no state list for that country."), session);
        }
        JsonObject reply = sessionFields(ok(), session);
        reply.add("states", data().getAsJsonObject("states").get(country).deepCopy());
        return reply;
    }

    static JsonObject updateAddress(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        String country = form.getOrDefault("country", "").trim();
        String state = form.getOrDefault("state", "").trim();
        String postal = form.getOrDefault("postalCode", "").trim();
        boolean countryKnown = false;
        for (JsonObject item : objects(data(), "countries")) {
            countryKnown |= str(item, "key").equals(country);
        }
        boolean stateKnown = !data().getAsJsonObject("states").has(country);
        for (JsonObject item : objects(data().getAsJsonObject("states"), country)) {
            stateKnown |= str(item, "key").equals(state);
        }
        String problem = form.getOrDefault("addressLine1", "").trim().isEmpty() ? "Enter your street address."
                : form.getOrDefault("city", "").trim().isEmpty() ? "Enter your city."
                : !countryKnown ? "Choose a country."
                : !stateKnown ? "Choose a state."
                : country.equals("US") && !postal.matches("\\d{5}(-?\\d{4})?") ? "Enter a 5-digit ZIP code."
                : country.equals("CA") && !postal.toUpperCase().matches("[A-Z]\\d[A-Z] ?\\d[A-Z]\\d") ? "Enter a valid postal code."
                : postal.isEmpty() ? "Enter your postal code."
                : null;
        if (problem != null) {
            JsonObject reply = sessionFields(fail(problem), session);
            reply.addProperty("checkAddressChange", false);
            return reply;
        }
        JsonObject address = new JsonObject();
        for (String name : new String[] {"addressLine1", "addressLine2", "addressLine3", "city"}) {
            address.addProperty(name, form.getOrDefault(name, "").trim());
        }
        address.addProperty("state", state);
        address.addProperty("country", country);
        address.addProperty("postalCode", country.equals("CA") ? postal.toUpperCase() : postal);
        session.holder().add("address", address);
        JsonObject reply = sessionFields(ok(), session);
        reply.addProperty("messageString", "Your mailing address has been updated.");
        reply.addProperty("checkAddressChange", true);
        reply.add("chAddress", address.deepCopy());
        return reply;
    }

    // ---- card replacement ----

    private static String oneLine(JsonObject address) {
        StringBuilder text = new StringBuilder(str(address, "addressLine1"));
        if (!str(address, "addressLine2").isEmpty()) {
            text.append(", ").append(str(address, "addressLine2"));
        }
        return text.append(", ").append(str(address, "city")).append(", ").append(str(address, "state"))
                .append(" ").append(str(address, "postalCode")).toString();
    }

    /** The fee, or null when the card cannot be replaced now (problem says why). */
    private static JsonObject replacementTerms(Session session, String reason) {
        JsonObject card = session.card();
        JsonObject terms = new JsonObject();
        String problem = null;
        JsonObject order = card.get("replacementOrder").isJsonObject() ? card.getAsJsonObject("replacementOrder") : null;
        BigDecimal fee = "LOST".equalsIgnoreCase(reason) ? money(program(card), "replacementFee") : BigDecimal.ZERO.setScale(2);
        if (!"LOST".equalsIgnoreCase(reason) && !"DAMAGED".equalsIgnoreCase(reason)) {
            problem = "Choose why the card needs to be replaced.";
        } else if (!"AC".equals(str(card, "cardStatus"))) {
            problem = "This card cannot be replaced in the app. Please contact customer service.";
        } else if (order != null && LocalDateTime.parse(str(order, "date"), TS).isAfter(LocalDateTime.now().minusDays(30))) {
            problem = "A replacement card was already ordered on "
                    + LocalDateTime.parse(str(order, "date"), TS).toLocalDate().format(US_DATE) + ".";
        } else if (fee.compareTo(money(card, "balance")) > 0) {
            problem = "Your balance is not enough to pay the " + dollars(fee) + " replacement fee.";
        }
        terms.addProperty("problem", problem);
        terms.addProperty("fee", text(fee));
        return terms;
    }

    private static JsonObject replacementReply(Session session, String reason, BigDecimal fee) {
        JsonObject reply = sessionFields(ok(), session);
        boolean waived = fee.signum() == 0;
        reply.addProperty("cardReplacementReason", reason.toUpperCase());
        reply.addProperty("feeWaived", waived);
        reply.addProperty("replacementFee", dollars(fee));
        reply.addProperty("feeWaivedStar", "$0.00*");
        reply.addProperty("feeWaivedInstruction", waived ? "*There is no fee to replace a damaged card."
                : "The " + dollars(fee) + " fee will be taken from your card balance.");
        reply.addProperty("addressInstruction", "Your new card will be mailed to this address:");
        reply.add("chAddress", session.holder().getAsJsonObject("address").deepCopy());
        reply.addProperty("successRemainders", "");
        return reply;
    }

    static JsonObject replacementEligibility(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        String reason = form.getOrDefault("replacementReason", "");
        JsonObject terms = replacementTerms(session, reason);
        if (!str(terms, "problem").isEmpty()) {
            return sessionFields(fail(str(terms, "problem")), session);
        }
        return replacementReply(session, reason, money(terms, "fee"));
    }

    static JsonObject otpMethods(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject holder = session.holder();
        JsonObject reply = sessionFields(ok(), session);
        if (!str(holder, "email").isEmpty()) {
            reply.addProperty("cardholderEmail", str(holder, "email"));
        }
        reply.addProperty("cardholderMobileNum", str(holder, "phone"));
        reply.addProperty("fromEmail", str(app(), "fromEmail"));
        return reply;
    }

    static JsonObject sendOtp(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        JsonObject holder = session.holder();
        boolean byEmail = isTrue(form.get("sendEmail"));
        if (!byEmail && str(holder, "phone").isEmpty()) {
            return sessionFields(fail("There is no mobile number on file."), session);
        }
        issueCode("otp", holder, byEmail);
        JsonObject reply = sessionFields(ok(), session);
        reply.addProperty("fromEmail", str(app(), "fromEmail"));
        reply.addProperty("messageString", byEmail ? "We sent a code to your e-mail address." : "We sent a code to your mobile phone.");
        return reply;
    }

    static JsonObject validateOtp(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        if (!useCode("otp", session.holder(), form.get("authCode"))) {
            return sessionFields(fail("The authentication code you entered is not valid."), session);
        }
        session.otpVerifiedAt = millis();
        return sessionFields(ok(), session);
    }

    /** Orders the replacement; needs a code validated in this session in the last 10 minutes. */
    static JsonObject orderReplacement(Map<String, String> form) {
        Session session = session(form);
        if (session == null) {
            return sessionExpired();
        }
        if (millis() - session.otpVerifiedAt > setting("codeValiditySeconds", 600) * 1000L) {
            JsonObject reply = sessionFields(fail("Please confirm the authentication code first."), session);
            reply.addProperty("errorCode", "OTP_REQUIRED");
            return reply;
        }
        String reason = form.getOrDefault("replacementReason", "");
        JsonObject terms = replacementTerms(session, reason);
        if (!str(terms, "problem").isEmpty()) {
            return sessionFields(fail(str(terms, "problem")), session);
        }
        session.otpVerifiedAt = 0;
        BigDecimal fee = money(terms, "fee");
        JsonObject card = session.card();
        if (fee.signum() > 0) {
            Cards.addTransaction(card, "Card Replacement Fee", BigDecimal.ZERO, fee.negate(), "REPLACEMENT CARD", false);
        }
        JsonObject address = session.holder().getAsJsonObject("address");
        JsonObject order = new JsonObject();
        order.addProperty("date", now());
        order.addProperty("reason", reason.toUpperCase());
        order.addProperty("fee", text(fee));
        order.add("address", address.deepCopy());
        card.add("replacementOrder", order);
        JsonObject reply = replacementReply(session, reason, fee);
        reply.addProperty("messageString", "Your replacement card has been ordered.");
        // "title:line:line", as the status screen splits it
        reply.addProperty("successRemainders", "Reminders:It will be mailed to " + oneLine(address)
                + ".:It should arrive by " + LocalDate.now().plusDays(10).format(US_DATE)
                + ".:Your old card can no longer be used.");
        return reply;
    }

    // ---- insights ----

    static JsonObject insights(Map<String, String> form) {
        String language = "es".equalsIgnoreCase(form.get("appLanguage")) ? "es" : "en";
        JsonArray list = new JsonArray();
        for (JsonObject item : objects(data(), "insights")) {
            if (str(item, "language").equals(language)) {
                JsonObject insight = new JsonObject();
                insight.addProperty("title", str(item, "title"));
                insight.addProperty("description", str(item, "description"));
                list.add(insight);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responseStatus", "true");
        reply.addProperty("authStatus", "true");
        reply.addProperty("messageString", "");
        reply.add("insightsList", list);
        return reply;
    }
}
