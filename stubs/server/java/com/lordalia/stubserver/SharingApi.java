// Stand-in: the app's API server (see README); sharing my health data: the providers and caregivers I share with
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.lordalia.stubserver.ApiServer.ok;
import static com.lordalia.stubserver.ApiServer.reply;
import static com.lordalia.stubserver.Store.str;

/**
 * The owner's side of the sharing relations (Store.Relation; the caregiver's side is DashboardApi):
 * the list of providers and caregivers the user shares with, the requests waiting for the user's
 * answer, sharing with a seed provider and with a caregiver by email or phone. A caregiver
 * without an account gets the inv-caregiver link (Store.invite); once signed up they find the
 * sharer in their dashboard (loadHDSsharingUsers) and accept there.
 */
public class SharingApi implements Area {

    private ApiServer server;
    private Store store;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.onSigned("loadAccountSharedHDSwith", this::sharedWith);
        server.onSigned("deleteHDSuserSharedWith", this::deleteSharedWith);
        server.onSigned("searchProvider4SharingHDS", this::searchProviders);
        server.onSigned("shareHDSdataWithProvider", this::shareWithProvider);
        server.onSigned("shareHDSdataWithCaregiver", this::shareWithCaregiver);
    }

    /** LoadAccountSharedHDSResponse: the user's current relations, oldest first. */
    private JsonObject sharedWith(ApiServer.Call c) {
        JsonArray providers = new JsonArray();
        JsonArray caregivers = new JsonArray();
        store.relations.stream().filter(r -> r.owner.equals(c.user.id) && r.delState == 0)
                .sorted(Comparator.comparing(r -> r.creationDate))
                .forEach(r -> {
                    if (Store.Relation.PROVIDER.equals(r.role)) {
                        JsonObject provider = provider(r.member);
                        if (provider != null) {
                            JsonObject json = new JsonObject();
                            json.addProperty("_id", r.id);
                            json.add("provider", providerJson(provider));
                            providers.add(json);
                        }
                    } else {
                        caregivers.add(caregiverRecord(r));
                    }
                });
        JsonObject data = new JsonObject();
        data.add("provider", providers);
        data.add("caregivers", caregivers);
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * The owner stops sharing: a provider, or a caregiver not signed up, is dropped; a caregiver
     * with an account sees it removed (del_state 1) until they delete it from their dashboard.
     */
    private JsonObject deleteSharedWith(ApiServer.Call c) {
        Store.Relation relation = store.relation(c.get("record_id"));
        if (relation == null || relation.delState != 0 || !relation.owner.equals(c.user.id)) {
            return reply("1", "You no longer share your health data with this person.");
        }
        if (Store.Relation.PROVIDER.equals(relation.role)) {
            store.relations.remove(relation);
            return ok("You no longer share your health data with " + str(provider(relation.member), "title") + ".");
        }
        Store.Account caregiver = store.accountById(relation.member);
        if (caregiver.registered) {
            relation.delState = 1;
            relation.modificationDate = Store.now();
        } else {
            store.relations.remove(relation);
        }
        return ok("You no longer share your health data with " + name(caregiver) + ".");
    }

    /** Seed providers open to search whose title or practice name holds the text, page by page (page 1 first). */
    private JsonObject searchProviders(ApiServer.Call c) {
        String text = c.has("search") ? c.get("search").trim().toLowerCase(Locale.ROOT) : "";
        if (text.isEmpty()) {
            return reply("1", "Please enter a provider name.");
        }
        int size = Math.max(1, number(c.get("size"), 25));
        int page = Math.max(1, number(c.get("page"), 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : store.seedList("providers")) {
            JsonObject provider = item.getAsJsonObject();
            boolean open = !provider.has("searchable") || provider.get("searchable").getAsBoolean();
            if (open && number(str(provider, "status"), 1) == 1
                    && (str(provider, "title").toLowerCase(Locale.ROOT).contains(text)
                    || str(provider, "practice_name").toLowerCase(Locale.ROOT).contains(text))) {
                found.add(provider);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> number(str(p, "sort_order"), 0))
                .thenComparing(p -> str(p, "title")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject provider = found.get(i);
            JsonObject info = providerJson(provider);
            JsonObject owner = new JsonObject();
            for (String name : new String[]{"_id", "title", "provider_page_id", "provider_page_title",
                    "provider_photo_url", "provider_logo_url"}) {
                owner.add(name, info.get(name));
            }
            JsonObject json = new JsonObject();
            json.addProperty("_id", str(provider, "_id"));
            json.addProperty("name", str(provider, "practice_name").isEmpty() ? str(provider, "title") : str(provider, "practice_name"));
            json.add("owner", owner);
            json.addProperty("isAdded", providerRelation(c.user, str(provider, "_id")) != null);
            data.add(json);
        }
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    /** dashboard_id: the _id of a search result, the seed provider. */
    private JsonObject shareWithProvider(ApiServer.Call c) {
        JsonObject provider = provider(c.get("dashboard_id"));
        if (provider == null) {
            return reply("1", "This provider is not available.");
        }
        if (providerRelation(c.user, str(provider, "_id")) != null) {
            return reply("1", "You already share your health data with " + str(provider, "title") + ".");
        }
        Store.Relation relation = store.newRelation(c.user.id, str(provider, "_id"), Store.Relation.PROVIDER);
        relation.patientStatus = 1;
        relation.status = 1;
        return ok("Your health data is now shared with " + str(provider, "title") + ".");
    }

    /**
     * The user shares with the person of this email or phone number: their account, or an
     * invited one (an inv-caregiver link in the outbox). The caregiver answers in their dashboard.
     */
    private JsonObject shareWithCaregiver(ApiServer.Call c) {
        String contact = contact(c.get("contact"), c.get("iso_code"));
        if (contact.isEmpty()) {
            return reply("1", "Please enter the email address or phone number of your caregiver.");
        }
        if (!contact.matches(Store.isEmail(contact) ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "\\+?[0-9]{6,15}")) {
            return reply("1", contact + " is not a valid email address or phone number.");
        }
        if (!c.has("relationship") && !c.has("custom_relationship")) {
            return reply("1", "Please choose your relationship with " + contact + ".");
        }
        if (contact.equals(Store.normalize(c.user.contact()))) {
            return reply("1", "You cannot share your health data with yourself.");
        }
        Store.Account caregiver = store.invite(contact);
        Store.Relation current = null;
        for (Store.Relation r : store.relations) {
            if (Store.Relation.CAREGIVER.equals(r.role) && r.owner.equals(c.user.id) && r.member.equals(caregiver.id)
                    && r.delState == 0) {
                current = r;
            }
        }
        if (current != null && current.patientStatus == 1) {
            return reply("1", "You already share your health data with " + contact + ".");
        }
        // A sharing stopped before, still shown removed to the caregiver, gives way to the new one.
        store.relations.removeIf(r -> Store.Relation.CAREGIVER.equals(r.role) && r.owner.equals(c.user.id)
                && r.member.equals(caregiver.id) && r.delState != 0);
        if (!caregiver.registered) {
            put(caregiver.profile, "first_name", c.get("first_name"));
            put(caregiver.profile, "last_name", c.get("last_name"));
        }
        // Their own request waiting for the user's answer: sharing accepts it.
        Store.Relation relation = current;
        if (relation == null) {
            relation = store.newRelation(c.user.id, caregiver.id, Store.Relation.CAREGIVER);
            relation.relationship = c.get("relationship");
            relation.customRelationship = c.get("custom_relationship");
        }
        relation.patientStatus = 1;
        relation.modificationDate = Store.now();
        if (caregiver.registered) {
            server.outbox.send(caregiver.contact(), name(c.user)
                    + " shared their health data with you. Open the app to accept it in your dashboard.");
        } else {
            AccountApi.sendInvitation(server, caregiver, name(c.user));
        }
        JsonObject reply = ok(caregiver.registered
                ? "Your health data is now shared with " + name(caregiver) + "."
                : "We sent an invitation to " + contact + ".");
        reply.add("data", caregiverRecord(relation));
        return reply;
    }

    // ------------------------------------------------------------------ JSON as the app reads it

    /** LoadAccountSharedHDSResponse.Caregiver: a relation as its owner sees it. */
    private JsonObject caregiverRecord(Store.Relation relation) {
        Store.Account account = store.accountById(relation.member);
        JsonObject caregiver = new JsonObject();
        caregiver.addProperty("_id", account.id);
        caregiver.addProperty("login_by", account.loginBy());
        caregiver.addProperty("is_activated", account.activated);
        for (String name : new String[]{"user_name", "email", "phone_number", "first_name", "last_name", "photo",
                "usr_type", "sso_id", "date_registered", "address", "address_2", "city", "state", "country", "zipcode",
                "birthdate"}) {
            if (!str(account.profile, name).isEmpty()) {
                caregiver.addProperty(name, str(account.profile, name));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("_id", relation.id);
        json.add("caregiver", caregiver);
        json.addProperty("first_name", str(account.profile, "first_name"));
        json.addProperty("last_name", str(account.profile, "last_name"));
        json.addProperty("relationship", relation.relationship);
        json.addProperty("status", String.valueOf(relation.status));
        json.addProperty("patient_status", relation.patientStatus);
        json.addProperty("purchase_status", relation.purchaseStatus);
        json.addProperty("receiveNotification", relation.receiveNotification);
        json.addProperty("last_viewed", relation.lastViewed);
        json.addProperty("creation_date", relation.creationDate);
        return json;
    }

    /** ProviderInfo: the seed provider; its page is itself, and it has no photo or logo unless the seed gives one. */
    private static JsonObject providerJson(JsonObject provider) {
        JsonObject json = provider.deepCopy();
        for (String[] fallback : new String[][]{{"provider_page_id", str(provider, "_id")},
                {"provider_page_title", str(provider, "title")}, {"provider_photo_url", ""}, {"provider_logo_url", ""}}) {
            if (!json.has(fallback[0])) {
                json.addProperty(fallback[0], fallback[1]);
            }
        }
        return json;
    }

    private JsonObject provider(String id) {
        for (JsonElement item : store.seedList("providers")) {
            if (str(item.getAsJsonObject(), "_id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's current sharing with this provider, or null. */
    private Store.Relation providerRelation(Store.Account user, String providerId) {
        for (Store.Relation relation : store.relations) {
            if (Store.Relation.PROVIDER.equals(relation.role) && relation.owner.equals(user.id)
                    && relation.member.equals(providerId) && relation.delState == 0) {
                return relation;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ values

    /** An email in lower case, or a phone number with the dialing code (iso_code) the app sends. */
    private static String contact(String value, String dialingCode) {
        String contact = Store.normalize(value);
        if (contact.isEmpty() || Store.isEmail(contact) || contact.startsWith("+")) {
            return contact;
        }
        String code = dialingCode == null ? "" : dialingCode.replaceAll("[^0-9]", "");
        return code.isEmpty() ? contact : "+" + code + contact.replaceFirst("^0+", "");
    }

    private static String name(Store.Account account) {
        return account.name().isEmpty() ? account.contact() : account.name();
    }

    /** Sets the field when the value is given and the field is not set yet. */
    private static void put(JsonObject json, String name, String value) {
        if (value != null && !value.trim().isEmpty() && str(json, name).isEmpty()) {
            json.addProperty(name, value.trim());
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null || value.trim().isEmpty() ? otherwise : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
