// Stand-in: the app's API server (see README); what it stores
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Accounts as the app sends them (hashed password, key file, extended attributes), sessions,
 * shared-message codes, and the seed data (stubs/server/resources/seed.json).
 */
public class Store {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** One user. profile holds the fields of the app's UserResponse as the server returns them. */
    public static class Account {
        public final String id;
        public final JsonObject profile = new JsonObject();
        /** SHA-256 of the password, as the app sends it. */
        public String pwd;
        /** The key file list, the app's JSON string as sent. */
        public String khs;
        /** False for someone invited (dashboard, caregiver) who has not signed up yet. */
        public boolean registered;
        public boolean activated;
        /** Key of the activate?usr= link. */
        public String activationKey;
        /** Code of the activation SMS while it is pending. */
        public String smsCode;
        /** Key of the forgot?usr= link while a reset is pending. */
        public String resetKey;
        /** Key and auth of the inv-caregiver?inv_usr=&auth= link. */
        public String inviteKey;
        public String inviteAuth;
        /** Set once the inv-caregiver link was opened: the invitee is signing up from it. */
        public boolean inviteOpened;
        public String deviceToken;
        public final JsonArray activityLog = new JsonArray();

        Account(String id) {
            this.id = id;
        }

        public boolean isEmail() {
            return profile.has("email");
        }

        /** The email address or the phone number the account signs in with. */
        public String contact() {
            return isEmail() ? str(profile, "email") : str(profile, "phone_number");
        }

        public String loginBy() {
            return isEmail() ? "email" : "phone";
        }

        public String name() {
            return (str(profile, "first_name") + " " + str(profile, "last_name")).trim();
        }
    }

    /** A message sent with an email/CODE or sms/CODE link: who it went to and what it carries. */
    public static class Share {
        public final String code;
        public final String contact;
        public final String firstName;
        public final String lastName;
        /** What the sharing area put in (care program, sender ...). */
        public final JsonObject payload;

        Share(String code, String contact, String firstName, String lastName, JsonObject payload) {
            this.code = code;
            this.contact = contact;
            this.firstName = firstName;
            this.lastName = lastName;
            this.payload = payload;
        }
    }

    public final JsonObject seed;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Share> shares = new HashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
    }

    static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed list by name (empty when the seed has none). */
    public JsonArray seedList(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    // ------------------------------------------------------------------ accounts

    /** Email addresses in lower case; phone numbers without spaces, dashes, dots, parentheses. */
    public static String normalize(String account) {
        if (account == null) {
            return "";
        }
        String value = account.trim();
        return value.contains("@") ? value.toLowerCase() : value.replaceAll("[\\s\\-().]", "");
    }

    public static boolean isEmail(String account) {
        return account != null && account.contains("@");
    }

    /** The account signing in with this email or phone number, or null. */
    public Account findAccount(String account) {
        String key = normalize(account);
        if (key.isEmpty()) {
            return null;
        }
        return find(a -> key.equals(normalize(a.contact())));
    }

    public Account accountById(String id) {
        return id == null ? null : accounts.get(id);
    }

    public Account find(Predicate<Account> test) {
        for (Account account : accounts.values()) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    public List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** A new, not yet registered account for this email address or phone number. */
    public Account newAccount(String contact) {
        Account account = new Account(newId());
        String value = normalize(contact);
        account.profile.addProperty(isEmail(value) ? "email" : "phone_number", value);
        account.profile.addProperty("user_name", value);
        account.profile.addProperty("usr_type", "patient");
        account.profile.addProperty("date_entered", now());
        accounts.put(account.id, account);
        return account;
    }

    /**
     * Someone invited by email or phone (dashboard, caregiver): the existing account, or a new
     * unregistered one with an invitation key and auth for the inv-caregiver link.
     */
    public Account invite(String contact) {
        Account account = findAccount(contact);
        if (account == null) {
            account = newAccount(contact);
        }
        if (!account.registered && account.inviteKey == null) {
            account.inviteKey = newKey();
            account.inviteAuth = newKey();
        }
        return account;
    }

    /** The user record as the app reads it (UserResponse), without a token; a password account's sso_id is "0". */
    public JsonObject userJson(Account account) {
        JsonObject user = account.profile.deepCopy();
        user.addProperty("_id", account.id);
        user.addProperty("is_activated", account.activated);
        user.addProperty("login_by", account.loginBy());
        user.add("khs", parseArray(account.khs));
        if (!user.has("sso_id")) {
            user.addProperty("sso_id", "0");
        }
        return user;
    }

    // ------------------------------------------------------------------ sessions

    /** A new session token for this user. */
    public String newSession(Account account) {
        String token = newKey();
        sessions.put(token, account.id);
        return token;
    }

    public Account userOfSession(String token) {
        return token == null ? null : accounts.get(sessions.get(token));
    }

    public void endSession(String token) {
        sessions.remove(token);
    }

    public void endSessions(Account account) {
        sessions.values().removeIf(id -> id.equals(account.id));
    }

    // ------------------------------------------------------------------ shared-message codes

    /** A code for an email/CODE or sms/CODE link sent to this contact. */
    public Share newShare(String contact, String firstName, String lastName, JsonObject payload) {
        Share share = new Share(newKey(), normalize(contact), firstName, lastName, payload);
        shares.put(share.code, share);
        return share;
    }

    public Share share(String code) {
        return code == null ? null : shares.get(code);
    }

    // ------------------------------------------------------------------ saved programs ("my list")

    /**
     * A care program the patient saved to "my list" (their copy of a provider's program). data
     * holds its fields as the app reads them (SmartListResponse: original_sl, sharing_id,
     * disp_name, anchor_date, day_list ...), items its items (ItemDetail) with the answers.
     */
    public static class SavedProgram {
        public final String id;
        public final String userId;
        public final JsonObject data = new JsonObject();
        public final JsonArray items = new JsonArray();

        public SavedProgram(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public final List<SavedProgram> savedPrograms = new ArrayList<>();

    /** The user's saved program with this id, or null. */
    public SavedProgram savedProgram(Account user, String id) {
        for (SavedProgram program : savedPrograms) {
            if (program.userId.equals(user.id) && program.id.equals(id)) {
                return program;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ health data sharing

    /**
     * Who sees whose health data: the owner (the patient) shares with a caregiver account or a
     * provider. Read and changed by the dashboard (caregiver side) and sharing (owner side) areas.
     * Which relation is free is not stored: a caregiver's oldest current one is
     * (DashboardApi.freePatientId); a paid one needs a verified receipt, and none verifies here.
     */
    public static class Relation {
        public static final String CAREGIVER = "caregiver";
        public static final String PROVIDER = "provider";

        public final String id = newId();
        /** Account id of the one whose health data is shared. */
        public final String owner;
        /** Account id of the caregiver (an invited account until they sign up), or the provider's _id. */
        public final String member;
        /** CAREGIVER or PROVIDER. */
        public final String role;
        public String relationship;
        public String customRelationship;
        /** The names the inviter gave for the other person, or null. */
        public String firstName;
        public String lastName;
        /** 0 = waiting for the owner's answer, 1 = the owner accepted. */
        public int patientStatus;
        /** 0 = waiting for the caregiver's answer, 1 = the caregiver accepted. */
        public int status;
        /** 1 = the owner stopped sharing: the caregiver still sees it, removed, until they delete it. */
        public int delState;
        /** 1 once a receipt for it is verified; productPaid and subscriptionName: what the caregiver chose. */
        public int purchaseStatus;
        public String productPaid;
        public String subscriptionName;
        public boolean receiveNotification;
        public String lastViewed;
        public final String creationDate = now();
        public String modificationDate = creationDate;

        public Relation(String owner, String member, String role) {
            this.owner = owner;
            this.member = member;
            this.role = role;
        }
    }

    public final List<Relation> relations = new ArrayList<>();

    /** A new relation, both answers pending (set patientStatus / status for the side that asked). */
    public Relation newRelation(String owner, String member, String role) {
        Relation relation = new Relation(owner, member, role);
        relations.add(relation);
        return relation;
    }

    /** The relation with this id, or null. */
    public Relation relation(String id) {
        for (Relation relation : relations) {
            if (relation.id.equals(id)) {
                return relation;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ values

    /** An id shaped like the server's (24 hex digits: seconds, then random). */
    public static String newId() {
        return String.format("%08x%016x", Instant.now().getEpochSecond(), RANDOM.nextLong());
    }

    /** A random key for links and sessions (32 hex digits). */
    public static String newKey() {
        return String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
    }

    /** A 6-digit SMS code no pending activation uses. */
    public String newSmsCode() {
        while (true) {
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            if (find(a -> code.equals(a.smsCode)) == null) {
                return code;
            }
        }
    }

    public static String now() {
        return DATE.format(Instant.now());
    }

    public static String str(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A JSON string the app sent, as an object (empty when absent or not an object). */
    public static JsonObject parseObject(String json) {
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A JSON string the app sent, as an array (a lone object becomes a one-element array). */
    public static JsonArray parseArray(String json) {
        JsonArray array = new JsonArray();
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            if (element != null && element.isJsonArray()) {
                return element.getAsJsonArray();
            }
            if (element != null && element.isJsonObject()) {
                array.add(element);
            }
        } catch (RuntimeException e) {
            // not JSON: no entries
        }
        return array;
    }
}
