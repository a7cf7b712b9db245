// Stand-in: the app's API server (see README); accounts: sign-up, activation, sign-in, passwords, key file, profile
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetAddress;

import static com.lordalia.stubserver.ApiServer.ok;
import static com.lordalia.stubserver.ApiServer.reply;
import static com.lordalia.stubserver.Store.str;

/**
 * The account paths. Codes as the app reads them: signin 3/5 = email/phone not activated;
 * verifyUserAccount 0 (is_exist) / 3 / 5 / 6 = exists, password matches / 7 = exists, password
 * differs (sso_id 1 = Google account) / 18 = invited, not signed up; signup 14 = created already
 * active (its email or phone was proven by the link it came from); sso 17 = the email is a
 * password account.
 */
public class AccountApi implements Area {

    private ApiServer server;
    private Store store;
    /** Usage log entries sent before sign-in (no session). */
    public final JsonArray signedOutActivityLog = new JsonArray();

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.on("signup", this::signup);
        server.on("signin", this::signin);
        server.on("sso", this::sso);
        server.on("verifyUserAccount", this::verifyUserAccount);
        server.on("activateByUserEmail", this::activateByUserEmail);
        server.on("activateByUserPhoneNumber", this::activateByUserPhoneNumber);
        server.on("requestNewActivationLink", c -> requestNewActivation(c, c.get("email")));
        server.on("requestNewActivationCode", c -> requestNewActivation(c, c.get("phone_number")));
        server.on("listSecurityQuestions", this::listSecurityQuestions);
        server.on("detectCountryUsingIPaddress", this::detectCountry);
        server.on("sendAnEmailForResettingPassword", this::sendResetLink);
        server.on("sendAnSMSForResettingPassword", this::sendResetLink);
        server.on("confirmResettingAccountPassword", this::confirmResettingAccountPassword);
        server.on("loadAccountKHS", this::loadAccountKHS);
        server.on("forgotAccountPassword", c -> newPassword(store.findAccount(c.get("account")), c.get("new_pwd"), c));
        server.on("resetAccountPassword", c -> newPassword(store.accountById(c.get("user_id")), c.get("pwd"), c));
        server.on("loadSharedDataUsingCode", this::loadSharedDataUsingCode);
        server.on("loadInvitedUserNeedActivated", this::loadInvitedUserNeedActivated);
        server.on("resendInvitationForDashboardOrCaregiver", this::resendInvitation);
        server.onSigned("signout", this::signout);
        server.onSigned("loadAllAccountInformation", this::loadAllAccountInformation);
        server.onSigned("saveCPNotificationSettings", this::saveNotificationSettings);
        server.onSigned("updateUserInfo", this::updateUserInfo);
        server.onSigned("changeAccountPassword", this::changeAccountPassword);
        server.onSigned("changeAccountKHS", this::changeAccountKHS);
        // The landing screen logs before anyone signs in, with the app token only.
        server.on("addActivityLogUser", this::addActivityLogUser);
    }

    // ------------------------------------------------------------------ messages (also for other areas)

    /** ConfigApi.DOMAIN (seed "domain") + path: the links the app opens. */
    public static String link(ApiServer server, String path) {
        return str(server.store.seed, "domain") + path;
    }

    /** Email: the activate?usr= link; phone: a new SMS code. */
    public static void sendActivation(ApiServer server, Store.Account account) {
        if (account.isEmail()) {
            if (account.activationKey == null) {
                account.activationKey = Store.newKey();
            }
            server.outbox.send(account.contact(), "Welcome " + account.name()
                    + ". Activate your account: " + link(server, "activate?usr=" + account.activationKey));
        } else {
            account.smsCode = server.store.newSmsCode();
            server.outbox.send(account.contact(), "Your activation code is " + account.smsCode);
        }
    }

    /** The inv-caregiver link to someone invited (Store.invite); from may be null. */
    public static void sendInvitation(ApiServer server, Store.Account invited, String from) {
        server.outbox.send(invited.contact(), (from == null || from.isEmpty() ? "You have" : from + " has")
                + " invited you to share health data. Join: "
                + link(server, "inv-caregiver?inv_usr=" + invited.inviteKey + "&auth=" + invited.inviteAuth));
    }

    /** The email/CODE or sms/CODE link of a share (Store.newShare), after the given text. */
    public static void sendShare(ApiServer server, Store.Share share, String text) {
        server.outbox.send(share.contact, text + " "
                + link(server, (Store.isEmail(share.contact) ? "email/" : "sms/") + share.code));
    }

    // ------------------------------------------------------------------ sign-up, sign-in

    private JsonObject signup(ApiServer.Call c) {
        String contact = Store.normalize(c.get("account"));
        if (contact.isEmpty() || !c.has("pwd")) {
            return reply("1", "Please enter your email or phone number and a password.");
        }
        Store.Account account = store.findAccount(contact);
        if (account != null && account.registered) {
            return reply("1", "An account already exists for " + contact + ".");
        }
        if (account == null) {
            account = store.newAccount(contact);
        }
        account.registered = true;
        account.pwd = c.get("pwd");
        account.khs = c.get("khs");
        JsonObject profile = account.profile;
        JsonObject attributes = extendedAttributes(account);
        put(profile, "first_name", c.get("first_name"));
        put(profile, "last_name", c.get("last_name"));
        put(profile, "country_code", c.get("country_code"));
        put(profile, "iso_code", c.get("iso_code"));
        put(profile, "come_from_provider_id", c.get("come_from_provider_id"));
        put(profile, "come_from_site_id", c.get("come_from_site_id"));
        Store.parseObject(c.get("extended_attributes")).entrySet()
                .forEach(e -> attributes.add(e.getKey(), e.getValue()));
        profile.add("notification_sets", notificationSettings(account.isEmail() ? 0 : 1, 0, 1, true,
                c.get("timezone"), c.get("timezone_label")));
        profile.addProperty("date_registered", Store.now());
        profile.addProperty("last_updated", Store.now());

        // A sharing code sent to this contact, or the auth of its invitation, proves it.
        Store.Share share = store.share(c.get("sharing_code"));
        boolean proven = "yes".equalsIgnoreCase(c.get("active"))
                || (share != null && share.contact.equals(contact))
                || (c.has("auth") && c.get("auth").equals(account.inviteAuth));
        JsonObject reply;
        if (proven) {
            account.activated = true;
            reply = reply("14", "Your account has been created.");
        } else {
            sendActivation(server, account);
            reply = ok(account.isEmail()
                    ? "Your account has been created. We sent an activation link to " + contact + "."
                    : "Your account has been created. We sent an activation code to " + contact + ".");
        }
        reply.add("data", store.userJson(account));
        reply.addProperty("login_by", account.loginBy());
        return reply;
    }

    private JsonObject signin(ApiServer.Call c) {
        Store.Account account = store.findAccount(c.get("account"));
        if (account == null || !account.registered || account.pwd == null || !account.pwd.equals(c.get("pwd"))) {
            return reply("1", "The account or password is incorrect.");
        }
        JsonObject pending = notActivated(account);
        return pending != null ? pending : signedIn(account, c);
    }

    private JsonObject sso(ApiServer.Call c) {
        String email = Store.normalize(c.get("email"));
        if (email.isEmpty() || !c.has("pwd")) {
            return reply("1", "The Google account gave no email address.");
        }
        Store.Account account = store.findAccount(email);
        if (account != null && account.registered) {
            if (str(account.profile, "sso_id").isEmpty()) {
                return reply("17", "This email is already registered. Please sign in with your password.");
            }
            if (!c.get("pwd").equals(account.pwd)) {
                return reply("1", "This Google account could not be signed in.");
            }
            return signedIn(account, c);
        }
        if (account == null) {
            account = store.newAccount(email);
        }
        account.registered = true;
        account.activated = true;
        account.pwd = c.get("pwd");
        account.khs = c.get("khs");
        JsonObject profile = account.profile;
        put(profile, "first_name", c.get("first_name"));
        put(profile, "last_name", c.get("last_name"));
        put(profile, "photo", c.get("photo"));
        profile.addProperty("sso_id", c.has("sso_id") ? c.get("sso_id") : "1");
        put(profile, "come_from_site_id", c.get("come_from_site_id"));
        profile.add("notification_sets", notificationSettings(0, 0, 1, true, c.get("timezone"), c.get("timezone_label")));
        profile.addProperty("date_registered", Store.now());
        profile.addProperty("last_updated", Store.now());
        return signedIn(account, c);
    }

    /** Code 3 (email) or 5 (phone) for an account not activated yet, else null. */
    private JsonObject notActivated(Store.Account account) {
        if (account.activated) {
            return null;
        }
        return account.isEmail()
                ? reply("3", "Your account has not been activated yet. Please open the link we sent to " + account.contact() + ".")
                : reply("5", "Your phone number has not been verified yet. Please enter the code we sent to " + account.contact() + ".");
    }

    /** A new session and the sign-in reply (SignInResponse / SignInGoogleResponse). */
    private JsonObject signedIn(Store.Account account, ApiServer.Call c) {
        if (c.has("device_token")) {
            account.deviceToken = c.get("device_token");
        }
        JsonObject user = store.userJson(account);
        user.addProperty("token", store.newSession(account));
        JsonObject reply = ok("Welcome " + account.name() + ".");
        reply.add("data", user);
        reply.addProperty("login_by", account.loginBy());
        reply.add("relationships", store.seedList("relationships"));
        reply.add("sample_types", store.seedList("sample_types"));
        reply.add("hds_settings", new JsonArray());
        reply.addProperty("shared_cp", 0);
        reply.addProperty("af", 0);
        server.addSignInParts(account, reply);
        return reply;
    }

    private JsonObject verifyUserAccount(ApiServer.Call c) {
        String contact = Store.normalize(c.get("account"));
        if (contact.isEmpty()) {
            return reply("1", "Please enter your email or phone number.");
        }
        Store.Account account = store.findAccount(contact);
        JsonObject reply;
        if (account == null) {
            reply = ok("No account was found for " + contact + ".");
        } else if (!account.registered && !account.inviteOpened) {
            reply = reply("18", "You have been invited but have not signed up yet. Please open the invitation we sent to " + contact + ".");
        } else if (!account.registered) {
            reply = ok("No account was found for " + contact + ".");
        } else if (!c.has("pwd")) {
            reply = ok("An account exists for " + contact + ".");
        } else if (!account.activated) {
            reply = notActivated(account);
        } else if (c.get("pwd").equals(account.pwd)) {
            reply = reply("6", "An account already exists for " + contact + ". Do you want to sign in?");
        } else {
            reply = reply("7", "An account already exists for " + contact + ". Did you forget your password?");
        }
        reply.addProperty("is_exist", account != null && (account.registered || !account.inviteOpened));
        reply.addProperty("sso_id", account != null && !str(account.profile, "sso_id").isEmpty() ? 1 : 0);
        return reply;
    }

    // ------------------------------------------------------------------ activation

    private JsonObject activateByUserEmail(ApiServer.Call c) {
        String key = c.get("usr");
        Store.Account account = key == null ? null : store.find(a -> key.equals(a.activationKey));
        if (account == null) {
            return reply("1", "This activation link is not valid.");
        }
        account.activated = true;
        JsonObject user = new JsonObject();
        user.addProperty("_id", account.id);
        user.addProperty("usr_type", str(account.profile, "usr_type"));
        user.addProperty("is_activated", true);
        user.addProperty("email", account.contact());
        JsonObject reply = ok("Your account has been activated.");
        reply.add("user", user);
        return reply;
    }

    private JsonObject activateByUserPhoneNumber(ApiServer.Call c) {
        String code = c.get("code") == null ? null : c.get("code").trim();
        Store.Account account = code == null || code.isEmpty() ? null : store.find(a -> code.equals(a.smsCode));
        if (account == null) {
            return reply("1", "This code is not valid.");
        }
        account.activated = true;
        account.smsCode = null;
        return ok("Your phone number has been verified.");
    }

    private JsonObject requestNewActivation(ApiServer.Call c, String contact) {
        Store.Account account = store.findAccount(contact);
        if (account == null || !account.registered) {
            return reply("1", "No account was found for " + Store.normalize(contact) + ".");
        }
        if (account.activated) {
            return reply("1", "This account is already activated.");
        }
        sendActivation(server, account);
        return ok(account.isEmail()
                ? "We sent a new activation link to " + account.contact() + "."
                : "We sent a new activation code to " + account.contact() + ".");
    }

    // ------------------------------------------------------------------ lists

    private JsonObject listSecurityQuestions(ApiServer.Call c) {
        JsonObject questions = store.seed.getAsJsonObject("security_questions");
        JsonObject reply = ok("");
        reply.add("data", questions.get("data"));
        reply.add("sub_data", questions.get("sub_data"));
        return reply;
    }

    /** A caller on this machine or its network is in the seed's local_country; no other lookup. */
    private JsonObject detectCountry(ApiServer.Call c) {
        InetAddress ip = c.remote;
        if (!(ip.isLoopbackAddress() || ip.isSiteLocalAddress() || ip.isLinkLocalAddress())) {
            return reply("1", "The country of " + ip.getHostAddress() + " could not be detected.");
        }
        String code = str(store.seed, "local_country");
        for (int i = 0; i < store.seedList("countries").size(); i++) {
            JsonObject country = store.seedList("countries").get(i).getAsJsonObject();
            if (code.equals(str(country, "country"))) {
                JsonObject reply = ok("");
                reply.add("data", country.deepCopy());
                return reply;
            }
        }
        return reply("1", "The country could not be detected.");
    }

    // ------------------------------------------------------------------ forgotten password

    /** Both the email and the SMS carry the forgot?usr= link. */
    private JsonObject sendResetLink(ApiServer.Call c) {
        Store.Account account = store.findAccount(c.get("account"));
        if (account == null || !account.registered) {
            return reply("1", "No account was found for " + Store.normalize(c.get("account")) + ".");
        }
        account.resetKey = Store.newKey();
        server.outbox.send(account.contact(), "To reset your password, open "
                + link(server, "forgot?usr=" + account.resetKey));
        return ok("We sent a link for resetting your password to " + account.contact() + ".");
    }

    private JsonObject confirmResettingAccountPassword(ApiServer.Call c) {
        String key = c.get("key");
        Store.Account account = key == null ? null : store.find(a -> key.equals(a.resetKey));
        if (account == null) {
            return reply("1", "This link is not valid or has already been used.");
        }
        JsonObject attributes = extendedAttributes(account);
        JsonObject user = new JsonObject();
        user.addProperty("_id", account.id);
        // Without security questions the key file can't be opened: all encrypted data goes.
        user.addProperty("guest_login", !attributes.has("security_question1") || Store.parseArray(account.khs).size() == 0);
        user.addProperty(account.isEmail() ? "email" : "phone_number", account.contact());
        user.add("extended_attributes", attributes.deepCopy());
        JsonObject reply = ok("");
        reply.add("user", user);
        return reply;
    }

    private JsonObject loadAccountKHS(ApiServer.Call c) {
        Store.Account account = store.findAccount(c.get("account"));
        if (account == null || !account.registered) {
            return reply("1", "No account was found for " + Store.normalize(c.get("account")) + ".");
        }
        JsonObject reply = ok("");
        reply.add("data", Store.parseArray(account.khs));
        return reply;
    }

    /** forgotAccountPassword (keeps the data) and resetAccountPassword (new questions): a reset link must be pending. */
    private JsonObject newPassword(Store.Account account, String pwd, ApiServer.Call c) {
        if (account == null || !account.registered) {
            return reply("1", "No account was found.");
        }
        if (account.resetKey == null) {
            return reply("1", "No password reset was requested for this account.");
        }
        if (pwd == null || pwd.isEmpty()) {
            return reply("1", "Please enter a new password.");
        }
        account.pwd = pwd;
        if (c.has("khs")) {
            account.khs = c.get("khs");
        }
        putQuestions(account, c);
        account.resetKey = null;
        // The link came to its email or phone.
        account.activated = true;
        account.profile.addProperty("last_updated", Store.now());
        store.endSessions(account);
        JsonObject reply = ok("Your password has been reset.");
        reply.addProperty("id", account.id);
        return reply;
    }

    // ------------------------------------------------------------------ links to people not signed up

    private JsonObject loadSharedDataUsingCode(ApiServer.Call c) {
        Store.Share share = store.share(c.get("msg_code"));
        if (share == null) {
            return reply("1", "This link is not valid.");
        }
        Store.Account account = store.findAccount(share.contact);
        JsonObject receiver = new JsonObject();
        receiver.addProperty(Store.isEmail(share.contact) ? "email" : "phone_number", share.contact);
        receiver.addProperty("user_name", share.contact);
        receiver.addProperty("first_name", share.firstName != null ? share.firstName
                : account != null ? str(account.profile, "first_name") : "");
        receiver.addProperty("last_name", share.lastName != null ? share.lastName
                : account != null ? str(account.profile, "last_name") : "");
        if (account != null && account.profile.has("country_code")) {
            receiver.add("country_code", account.profile.get("country_code"));
            receiver.add("iso_code", account.profile.get("iso_code"));
        }
        JsonObject reply = ok("");
        reply.addProperty("req_activation", account == null || !account.registered ? "yes" : "no");
        reply.add("receiver", receiver);
        return reply;
    }

    private JsonObject loadInvitedUserNeedActivated(ApiServer.Call c) {
        String key = c.get("key");
        Store.Account account = key == null ? null : store.find(a -> key.equals(a.inviteKey));
        if (account == null || (c.has("auth") && !c.get("auth").equals(account.inviteAuth))) {
            return reply("1", "This invitation is not valid.");
        }
        account.inviteOpened = true;
        JsonObject data = new JsonObject();
        data.addProperty("_id", account.id);
        data.addProperty("is_activated", account.activated);
        data.addProperty(account.isEmail() ? "email" : "phone_number", account.contact());
        JsonObject reply = ok("");
        reply.addProperty("req_activation", account.registered ? "no" : "yes");
        reply.add("data", data);
        return reply;
    }

    private JsonObject resendInvitation(ApiServer.Call c) {
        Store.Account account = store.findAccount(c.get("account"));
        if (account == null || account.registered || account.inviteKey == null) {
            return reply("1", "There is no pending invitation for " + Store.normalize(c.get("account")) + ".");
        }
        sendInvitation(server, account, null);
        return ok("We sent the invitation to " + account.contact() + " again.");
    }

    // ------------------------------------------------------------------ signed in

    private JsonObject signout(ApiServer.Call c) {
        store.endSession(c.token);
        return ok("You have signed out.");
    }

    private JsonObject loadAllAccountInformation(ApiServer.Call c) {
        JsonObject reply = ok("");
        reply.add("data", store.userJson(c.user));
        return reply;
    }

    private JsonObject saveNotificationSettings(ApiServer.Call c) {
        c.user.profile.add("notification_sets", notificationSettings(number(c.get("type_notification")),
                number(c.get("set_time_before")), number(c.get("active")), "true".equals(c.get("weekly_report")),
                c.get("timezone"), c.get("timezone_label")));
        return ok("Your settings have been saved.");
    }

    /** Fields left out stay as they are; values arrive as the app encrypted them. */
    private JsonObject updateUserInfo(ApiServer.Call c) {
        for (String name : new String[]{"first_name", "last_name", "gender", "birthdate", "country", "state",
                "city", "address", "address_2", "zipcode"}) {
            put(c.user.profile, name, c.get(name));
        }
        c.user.profile.addProperty("last_updated", Store.now());
        return ok("Your profile has been updated.");
    }

    /** Ends every session of the user and answers a new token. */
    private JsonObject changeAccountPassword(ApiServer.Call c) {
        Store.Account account = c.user;
        if (!c.has("old_pwd") || !c.get("old_pwd").equals(account.pwd)) {
            return reply("1", "The current password is incorrect.");
        }
        if (!c.has("new_pwd")) {
            return reply("1", "Please enter a new password.");
        }
        account.pwd = c.get("new_pwd");
        if (c.has("khs")) {
            account.khs = c.get("khs");
        }
        account.profile.addProperty("last_updated", Store.now());
        store.endSessions(account);
        JsonObject reply = ok("Your password has been changed.");
        reply.addProperty("token", store.newSession(account));
        return reply;
    }

    private JsonObject changeAccountKHS(ApiServer.Call c) {
        Store.Account account = c.user;
        if (!c.has("pwd") || !c.get("pwd").equals(account.pwd)) {
            return reply("1", "The password is incorrect.");
        }
        if (c.has("khs")) {
            account.khs = c.get("khs");
        }
        putQuestions(account, c);
        account.profile.addProperty("last_updated", Store.now());
        JsonObject user = store.userJson(account);
        user.addProperty("token", c.token);
        JsonObject reply = ok("Your security questions have been changed.");
        reply.add("data", user);
        reply.addProperty("login_by", account.loginBy());
        return reply;
    }

    private JsonObject addActivityLogUser(ApiServer.Call c) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", number(c.get("status")));
        put(entry, "hds_sample_name", c.get("hds_sample_name"));
        put(entry, "device_info", c.get("device_info"));
        entry.addProperty("date_entered", Store.now());
        Store.Account user = store.userOfSession(c.token);
        (user != null ? user.activityLog : signedOutActivityLog).add(entry);
        return ok("");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject extendedAttributes(Store.Account account) {
        if (!account.profile.has("extended_attributes") || !account.profile.get("extended_attributes").isJsonObject()) {
            account.profile.add("extended_attributes", new JsonObject());
        }
        return account.profile.getAsJsonObject("extended_attributes");
    }

    /** security_question1/2: the question texts the key file's answers go with. */
    private static void putQuestions(Store.Account account, ApiServer.Call c) {
        if (c.has("security_question1")) {
            extendedAttributes(account).addProperty("security_question1", c.get("security_question1"));
        }
        if (c.has("security_question2")) {
            extendedAttributes(account).addProperty("security_question2", c.get("security_question2"));
        }
    }

    /** UserNotificationSetting: type 0 email, 1 SMS, 2 both; set_time_before in minutes. */
    private static JsonObject notificationSettings(int type, int timeBefore, int active, boolean weeklyReport,
                                                   String timezone, String timezoneLabel) {
        JsonObject settings = new JsonObject();
        settings.addProperty("type_notification", type);
        settings.addProperty("set_time_before", timeBefore);
        settings.addProperty("active", active);
        settings.addProperty("weekly_report", weeklyReport);
        put(settings, "timezone", timezone);
        put(settings, "timezone_label", timezoneLabel);
        settings.addProperty("modification_date", Store.now());
        return settings;
    }

    private static void put(JsonObject json, String name, String value) {
        if (value != null) {
            json.addProperty(name, value);
        }
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
