// Stand-in: the app's API server (see README); activity feed: shared programs, feed cards, consents, stopped programs, anchor date requests
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.lordalia.stubserver.ApiServer.ok;
import static com.lordalia.stubserver.ApiServer.reply;
import static com.lordalia.stubserver.Store.str;

/**
 * The activity center's paths. Providers share programs with people by email or phone outside
 * this app (seed "shares"); loadAllUserSharedData lists the user's shares that have no card yet,
 * the app turns them into cards (createUserActivityFeeds: 1 shared, 3 bookmark, 5 saved program),
 * and loadUserActivityFeeds pages the cards with their programs, provider, consent and stop state.
 * Codes as the app reads them: 19 = the provider stopped the program; updatePatientSmartlist 4 =
 * no such saved program.
 */
public class FeedApi implements Area {

    /** One card of a user's feed: the CreateActivityFeedData fields as the app sent them. */
    static class Card {
        final String id;
        final String userId;
        JsonObject data;
        final String dateEntered;
        String modified;

        Card(String id, String userId, JsonObject data) {
            this.id = id;
            this.userId = userId;
            this.data = data;
            this.dateEntered = Store.now();
            this.modified = dateEntered;
        }

        int type() {
            return number(str(data, "activity_feed_type"));
        }

        String sharingId() {
            return str(data, "sharing_id");
        }

        List<String> ids(String name) {
            List<String> ids = new ArrayList<>();
            if (data.has(name) && data.get(name).isJsonArray()) {
                data.getAsJsonArray(name).forEach(id -> ids.add(id.getAsString()));
            }
            return ids;
        }
    }

    private ApiServer server;
    private Store store;
    private final List<Card> cards = new ArrayList<>();
    /** "user/share": shares already turned into a card (kept when the card is deleted). */
    private final Set<String> takenShares = new HashSet<>();
    /** "user/share" -> what the user answered the provider: opened, granted ... */
    private final Map<String, String> permissions = new HashMap<>();
    /** "user/provider": providers the user let view their health data. */
    private final Set<String> hdsViewers = new HashSet<>();
    /** "user/request" -> accepted or rejected: the user's answers to providers' anchor date requests. */
    private final Map<String, String> answeredRequests = new HashMap<>();
    /** Dates added to dashboard records (addSurgeryDateReq...), by id: record_id, date_req, on_start, status. */
    private final Map<String, JsonObject> dateRequests = new LinkedHashMap<>();

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.onSigned("loadAllUserSharedData", this::loadAllUserSharedData);
        server.onSigned("createUserActivityFeeds", this::createUserActivityFeeds);
        server.onSigned("loadUserActivityFeeds", this::loadUserActivityFeeds);
        server.onSigned("deleteUserActivityFeed", c -> deleteCards(c, List.of(String.valueOf(c.get("id")))));
        server.onSigned("deleteMultiActivityFeeds", c -> deleteCards(c, strings(Store.parseArray(c.get("ids")))));
        server.onSigned("confirmCPstopped", c -> confirmStopped(c, List.of(String.valueOf(c.get("sl_id")))));
        server.onSigned("confirmStoppingMultiCPs", c -> confirmStopped(c, strings(Store.parseArray(c.get("ids")))));
        server.onSigned("checkHDSPermission4Provider", this::checkHDSPermission4Provider);
        server.onSigned("updatePermissionForDbrdRecord", this::updatePermissionForDbrdRecord);
        server.onSigned("updatePermission4MultiDbrdRecords", this::updatePermission4MultiDbrdRecords);
        server.onSigned("setStatusForSurgeryDateReq", this::setStatusForSurgeryDateReq);
        server.onSigned("setStatus4MultiSurgeryDateReq", this::setStatus4MultiSurgeryDateReq);
        server.onSigned("addSurgeryDateReqForDbrdRecord", this::addSurgeryDateReqForDbrdRecord);
        server.onSigned("addSurgeryDateReq4MultiDbrdRecords", this::addSurgeryDateReq4MultiDbrdRecords);
        server.onSigned("updatePatientSmartlist", this::updatePatientSmartlist);
        // af: what the feed holds (cards, and shares that become cards on its first load);
        // shared_cp: the user's programs their provider follows.
        server.onSignIn((user, reply) -> {
            reply.addProperty("af", userCards(user).size() + pendingShares(user).size());
            reply.addProperty("shared_cp", (int) permissions.entrySet().stream()
                    .filter(e -> e.getKey().startsWith(user.id + "/") && "granted".equals(e.getValue())).count());
        });
    }

    // ------------------------------------------------------------------ for other areas

    /** The user's feed cards as loadUserActivityFeeds gives them, in stored order. */
    public List<JsonObject> cards(Store.Account user) {
        List<JsonObject> list = new ArrayList<>();
        userCards(user).forEach(card -> list.add(cardJson(user, card)));
        return list;
    }

    /** The seed share addressed to this user that holds this program, or null. */
    public JsonObject shareOf(Store.Account user, String programId) {
        for (JsonObject share : sharesTo(user)) {
            if (strings(share.getAsJsonArray("smartlist_id")).contains(programId)) {
                return share;
            }
        }
        return null;
    }

    /**
     * A saved program as the app reads it (SmartListResponse): its stored fields with the share
     * it came from (sharing_id, dashboard_enroll), whether its provider follows it or stopped
     * it, and the provider's anchor date request the user has not answered yet.
     */
    public JsonObject savedProgramJson(Store.Account user, Store.SavedProgram program) {
        JsonObject json = program.data.deepCopy();
        json.addProperty("_id", program.id);
        JsonObject share = shareOfSaved(user, program);
        if (share != null) {
            json.addProperty("sharing_id", str(share, "_id"));
            if (!json.has("dashboard_enroll")) {
                json.addProperty("dashboard_enroll", bool(share, "dashboard_enroll"));
            }
            json.addProperty("stopped_by_provider", number(str(share, "stopped_by_provider")));
            if (granted(user, str(share, "_id"))) {
                json.addProperty("followed_by_provider", 1);
            }
            JsonObject request = share.has("anchor_date_req") ? share.getAsJsonObject("anchor_date_req") : null;
            if (request != null && !answeredRequests.containsKey(user.id + "/" + str(request, "_id"))) {
                json.add("anchor_date_req", request.deepCopy());
            }
        }
        JsonObject program0 = seedItem("care_programs", str(json, "original_sl"));
        if (!json.has("provider") && program0 != null) {
            JsonObject provider = new JsonObject();
            provider.addProperty("_id", str(program0, "provider_id"));
            json.add("provider", provider);
        }
        // The app reads a saved program's site as an id.
        if (json.has("site_id") && json.get("site_id").isJsonObject()) {
            json.addProperty("site_id", str(json.getAsJsonObject("site_id"), "_id"));
        }
        return json;
    }

    // ------------------------------------------------------------------ shares and cards

    private JsonObject loadAllUserSharedData(ApiServer.Call c) {
        JsonArray data = new JsonArray();
        for (JsonObject share : pendingShares(c.user)) {
            JsonObject provider = seedItem("providers", str(share, "provider_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", str(share, "_id"));
            entry.addProperty("sharing_id", str(share, "_id"));
            // A provider's share is a shared card.
            entry.addProperty("act_type", "1");
            entry.add("provider_id", providerJson(provider));
            JsonArray programs = new JsonArray();
            for (String id : strings(share.getAsJsonArray("smartlist_id"))) {
                JsonObject program = programJson(c.user, id, share);
                if (program != null) {
                    programs.add(program);
                }
            }
            entry.add("smartlist_id", programs);
            entry.addProperty("dashboard_enroll", bool(share, "dashboard_enroll"));
            copy(share, entry, "anchor_date", "provider_message", "message_from_sender", "date_entered");
            JsonObject info = new JsonObject();
            info.addProperty("header", str(share, "provider_message"));
            if (share.has("message_from_sender")) {
                JsonObject banner = new JsonObject();
                banner.addProperty("text", str(share, "message_from_sender"));
                banner.addProperty("img", provider == null ? "" : str(provider, "provider_logo_url"));
                info.add("banner", banner);
            }
            entry.add("act_info", info);
            entry.addProperty("site_id", provider == null ? "" : str(provider, "site_id"));
            data.add(entry);
        }
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * data: CreateActivityFeedData entries. A card for the same share and program (or the same
     * saved program) is updated; a saved program's card takes the place of its shared card.
     */
    private JsonObject createUserActivityFeeds(ApiServer.Call c) {
        JsonArray entries = Store.parseArray(c.get("data"));
        for (JsonElement element : entries) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("site_id") && c.has("site_id")) {
                entry.addProperty("site_id", c.get("site_id"));
            }
            Card card = new Card(Store.newId(), c.user.id, entry);
            Card existing = null;
            for (Card other : userCards(c.user)) {
                boolean same = card.type() == 5
                        ? other.type() == 5 && other.ids("patient_sl").equals(card.ids("patient_sl"))
                        : other.type() == card.type() && other.sharingId().equals(card.sharingId())
                        && other.ids("smartlist_id").equals(card.ids("smartlist_id"));
                if (same) {
                    existing = other;
                }
            }
            if (existing != null) {
                existing.data = entry;
                existing.modified = Store.now();
            } else {
                cards.add(card);
            }
            if (!card.sharingId().isEmpty()) {
                takenShares.add(c.user.id + "/" + card.sharingId());
            }
            if (card.type() == 5) {
                for (String id : card.ids("patient_sl")) {
                    Store.SavedProgram saved = store.savedProgram(c.user, id);
                    String original = saved == null ? "" : str(saved.data, "original_sl");
                    cards.removeIf(other -> other.userId.equals(c.user.id) && other.type() != 5
                            && other.ids("smartlist_id").contains(original));
                }
            }
        }
        return ok("");
    }

    /** type: "1,3,5"; page from 1; size a number or "all". Newest first. */
    private JsonObject loadUserActivityFeeds(ApiServer.Call c) {
        Set<Integer> types = new HashSet<>();
        for (String type : String.valueOf(c.get("type")).split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(number(type));
            }
        }
        List<Card> list = new ArrayList<>();
        for (Card card : userCards(c.user)) {
            if (types.isEmpty() || types.contains(card.type())) {
                list.add(card);
            }
        }
        list.sort((a, b) -> sortDate(c.user, b).compareTo(sortDate(c.user, a)));
        int page = Math.max(1, number(c.get("page")));
        int size = "all".equals(c.get("size")) || number(c.get("size")) <= 0 ? list.size() : number(c.get("size"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            data.add(cardJson(c.user, list.get(i)));
        }
        JsonObject reply = ok("");
        reply.addProperty("count", list.size());
        reply.add("data", data);
        reply.addProperty("req_time", c.get("req_time"));
        badges(c.user, reply);
        return reply;
    }

    /**
     * The counts the feed's tabs and health data card show: caregivers' requests waiting for the
     * user's answer (sharing tab), patients the user follows who accepted and are not yet seen
     * (dashboard tab: the first one, free, until the user accepts back; others until paid), and
     * the people and providers the user shares health data with.
     */
    private void badges(Store.Account user, JsonObject reply) {
        int requests = 0;
        int accepted = 0;
        int sharedWith = 0;
        String free = server.area(DashboardApi.class).freePatientId(user);
        for (Store.Relation r : store.relations) {
            if (r.owner.equals(user.id) && r.delState == 0) {
                sharedWith++;
                if (Store.Relation.CAREGIVER.equals(r.role) && r.patientStatus == 0) {
                    requests++;
                }
            } else if (Store.Relation.CAREGIVER.equals(r.role) && r.member.equals(user.id) && r.delState == 0
                    && r.patientStatus == 1 && (r.owner.equals(free) ? r.status == 0 : r.purchaseStatus == 0)) {
                accepted++;
            }
        }
        reply.addProperty("hds_req_number", requests);
        reply.addProperty("hds_number_patient_accepted", accepted);
        reply.addProperty("hds_user_number", sharedWith);
    }

    /** Removes the user's cards; a saved program's card takes the saved program with it. */
    private JsonObject deleteCards(ApiServer.Call c, List<String> ids) {
        int removed = 0;
        for (Iterator<Card> it = cards.iterator(); it.hasNext(); ) {
            Card card = it.next();
            if (card.userId.equals(c.user.id) && ids.contains(card.id)) {
                it.remove();
                removed++;
                if (card.type() == 5) {
                    store.savedPrograms.removeIf(p -> p.userId.equals(c.user.id) && card.ids("patient_sl").contains(p.id));
                }
            }
        }
        return removed == 0 ? reply("1", "This card was not found.") : ok("The card has been deleted.");
    }

    /**
     * sl_id / ids: programs (shared ones by their id, saved ones by the saved id) whose provider
     * stopped them; their cards and saved copies go.
     */
    private JsonObject confirmStopped(ApiServer.Call c, List<String> ids) {
        int removed = 0;
        for (String id : ids) {
            Store.SavedProgram saved = store.savedProgram(c.user, id);
            if (saved != null && stopped(shareOfSaved(c.user, saved))) {
                store.savedPrograms.remove(saved);
                removed += removeCards(c.user, card -> card.type() == 5 && card.ids("patient_sl").contains(id));
            }
            removed += removeCards(c.user, card -> card.type() != 5 && card.ids("smartlist_id").contains(id)
                    && stopped(shareById(c.user, card.sharingId())));
        }
        return removed == 0 && !ids.isEmpty()
                ? reply("1", "This care program has not been stopped by its provider.")
                : ok("The care program has been removed.");
    }

    // ------------------------------------------------------------------ consents

    private JsonObject checkHDSPermission4Provider(ApiServer.Call c) {
        JsonObject reply = ok("");
        reply.addProperty("hds", hdsViewers.contains(c.user.id + "/" + c.get("provider_id")));
        return reply;
    }

    private JsonObject updatePermissionForDbrdRecord(ApiServer.Call c) {
        return permission(c.user, c.get("msg_id"), c.get("provider_id"), c.get("status"), c.get("procedure_id"))
                ? ok("") : reply("19", "The provider has stopped this care program.");
    }

    /** data: [{provider_id, msg_id, status}] */
    private JsonObject updatePermission4MultiDbrdRecords(ApiServer.Call c) {
        boolean all = true;
        for (JsonElement record : Store.parseArray(c.get("data"))) {
            JsonObject json = record.getAsJsonObject();
            all &= permission(c.user, str(json, "msg_id"), str(json, "provider_id"), str(json, "status"), null);
        }
        return all ? ok("") : reply("19", "The provider has stopped a care program.");
    }

    /**
     * The user's answer to a provider's share (opened, granted ...); granting a program that asks
     * for health data lets the provider view it. False when the provider stopped the program.
     */
    private boolean permission(Store.Account user, String sharingId, String providerId, String status, String programId) {
        JsonObject share = shareById(user, sharingId);
        Store.SavedProgram saved = programId == null ? null : store.savedProgram(user, programId);
        if (share == null && saved != null) {
            share = shareOfSaved(user, saved);
        }
        if (stopped(share)) {
            return false;
        }
        String key = user.id + "/" + (share != null ? str(share, "_id") : sharingId);
        if (!"granted".equals(permissions.get(key))) {
            permissions.put(key, status);
        }
        if ("granted".equals(status)) {
            boolean healthData = saved != null && healthData(saved.data);
            for (String id : share == null ? List.<String>of() : strings(share.getAsJsonArray("smartlist_id"))) {
                healthData |= healthData(seedItem("care_programs", id));
            }
            if (healthData) {
                hdsViewers.add(user.id + "/" + (providerId != null && !providerId.isEmpty() ? providerId : str(share, "provider_id")));
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ anchor date requests

    private JsonObject setStatusForSurgeryDateReq(ApiServer.Call c) {
        return answer(c.user, c.get("request_id"), c.get("status"))
                ? ok("") : reply("1", "This date request was not found.");
    }

    /** data: [{request_id, status}] */
    private JsonObject setStatus4MultiSurgeryDateReq(ApiServer.Call c) {
        boolean all = true;
        for (JsonElement request : Store.parseArray(c.get("data"))) {
            JsonObject json = request.getAsJsonObject();
            all &= answer(c.user, str(json, "request_id"), str(json, "status"));
        }
        return all ? ok("") : reply("1", "A date request was not found.");
    }

    /**
     * Accepting a date sets it as the saved program's anchor date. The request is a date added to
     * a dashboard record, a provider's request on a share, or (an on-start program shared with the
     * user) the program itself, whose date is the day the user starts it.
     */
    private boolean answer(Store.Account user, String requestId, String status) {
        boolean accepted = "accepted".equals(status);
        JsonObject added = requestId == null ? null : dateRequests.get(requestId);
        if (added != null && user.id.equals(str(added, "user"))) {
            added.addProperty("status", status);
            Store.SavedProgram saved = store.savedProgram(user, str(added, "record_id"));
            if (accepted && saved != null) {
                setAnchorDate(saved, str(added, "date_req"));
            }
            return true;
        }
        for (JsonObject share : sharesTo(user)) {
            JsonObject request = share.has("anchor_date_req") ? share.getAsJsonObject("anchor_date_req") : null;
            if (request != null && str(request, "_id").equals(requestId)) {
                answeredRequests.put(user.id + "/" + requestId, status);
                for (Store.SavedProgram saved : store.savedPrograms) {
                    if (accepted && saved.userId.equals(user.id) && share == shareOfSaved(user, saved)) {
                        setAnchorDate(saved, str(request, "date_req"));
                    }
                }
                return true;
            }
        }
        return shareOf(user, requestId) != null;
    }

    private JsonObject addSurgeryDateReqForDbrdRecord(ApiServer.Call c) {
        String id = addDateRequest(c.user, c.get("record_id"), c.get("date_req_val"), c.get("on_start"));
        if (id == null) {
            return reply("1", "This dashboard record was not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("_id", id);
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    /** data: [{record_id, date_req_val, on_start}] */
    private JsonObject addSurgeryDateReq4MultiDbrdRecords(ApiServer.Call c) {
        boolean all = true;
        for (JsonElement request : Store.parseArray(c.get("data"))) {
            JsonObject json = request.getAsJsonObject();
            all &= addDateRequest(c.user, str(json, "record_id"), str(json, "date_req_val"), str(json, "on_start")) != null;
        }
        return all ? ok("") : reply("1", "A dashboard record was not found.");
    }

    /** A date on the dashboard record of a saved program (its id, or the db_record_id it carries); null when none. */
    private String addDateRequest(Store.Account user, String recordId, String date, String onStart) {
        for (Store.SavedProgram saved : store.savedPrograms) {
            if (saved.userId.equals(user.id) && recordId != null
                    && (saved.id.equals(recordId) || recordId.equals(str(saved.data, "db_record_id")))) {
                JsonObject request = new JsonObject();
                String id = Store.newId();
                request.addProperty("_id", id);
                request.addProperty("user", user.id);
                request.addProperty("record_id", saved.id);
                request.addProperty("date_req", date);
                request.addProperty("on_start", onStart);
                request.addProperty("status", "pending");
                dateRequests.put(id, request);
                return id;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ saved program

    /**
     * Fields left out stay as they are; JSON strings (day_list, path_history, global) are stored
     * as JSON; list_order_disable / list_order_enable turn the pathways of those order numbers off
     * and on.
     */
    private JsonObject updatePatientSmartlist(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("sl_id"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        if (stopped(shareOfSaved(c.user, saved))) {
            return reply("19", "The provider has stopped this care program.");
        }
        JsonObject data = saved.data;
        for (String name : new String[]{"site_id", "disp_name", "note", "anchor_date"}) {
            if (c.get(name) != null) {
                data.addProperty(name, c.get(name));
            }
        }
        for (String name : new String[]{"day_list", "path_history", "global"}) {
            if (c.get(name) != null) {
                data.add(name, json(c.get(name)));
            }
        }
        if (c.get("sl_started") != null) {
            if (!data.has("extended_ui_attributes") || !data.get("extended_ui_attributes").isJsonObject()) {
                data.add("extended_ui_attributes", new JsonObject());
            }
            data.getAsJsonObject("extended_ui_attributes").addProperty("sl_started", "true".equals(c.get("sl_started")));
        }
        setPathwayStatus(saved, strings(Store.parseArray(c.get("list_order_disable"))), false);
        setPathwayStatus(saved, strings(Store.parseArray(c.get("list_order_enable"))), true);
        data.addProperty("modification_date", Store.now());
        JsonObject reply = ok("Your care program has been updated.");
        reply.add("data", savedProgramJson(c.user, saved));
        return reply;
    }

    private static void setAnchorDate(Store.SavedProgram saved, String date) {
        saved.data.addProperty("anchor_date", date);
        saved.data.addProperty("modification_date", Store.now());
    }

    /** pathway_status of the items and day-list entries with these order numbers. */
    private static void setPathwayStatus(Store.SavedProgram saved, List<String> orderNumbers, boolean status) {
        if (orderNumbers.isEmpty()) {
            return;
        }
        List<JsonObject> entries = new ArrayList<>();
        saved.items.forEach(item -> entries.add(item.getAsJsonObject()));
        if (saved.data.has("day_list") && saved.data.get("day_list").isJsonArray()) {
            for (JsonElement day : saved.data.getAsJsonArray("day_list")) {
                JsonObject json = day.getAsJsonObject();
                if (json.has("list") && json.get("list").isJsonArray()) {
                    json.getAsJsonArray("list").forEach(attr -> entries.add(attr.getAsJsonObject()));
                }
            }
        }
        for (JsonObject entry : entries) {
            if (entry.has("order_number") && containsNumber(orderNumbers, entry.get("order_number").getAsDouble())) {
                entry.addProperty("pathway_status", status);
            }
        }
    }

    // ------------------------------------------------------------------ JSON as the app reads it

    /** ActivityFeedData: the card with its provider, site, programs and consent / stop state. */
    private JsonObject cardJson(Store.Account user, Card card) {
        JsonObject json = card.data.deepCopy();
        json.addProperty("_id", card.id);
        json.addProperty("user", user.id);
        json.addProperty("activity_feed_type", card.type());
        json.addProperty("date_entered", card.dateEntered);
        JsonObject share = shareById(user, card.sharingId());
        JsonArray programs = new JsonArray();
        JsonArray saved = new JsonArray();
        String providerId = str(card.data, "provider_id");
        String modified = card.modified;
        if (card.type() == 5) {
            for (String id : card.ids("patient_sl")) {
                Store.SavedProgram program = store.savedProgram(user, id);
                if (program != null) {
                    JsonObject programJson = savedProgramJson(user, program);
                    saved.add(programJson);
                    if (providerId.isEmpty() && programJson.has("provider") && programJson.get("provider").isJsonObject()) {
                        providerId = str(programJson.getAsJsonObject("provider"), "_id");
                    }
                    if (str(programJson, "modification_date").compareTo(modified) > 0) {
                        modified = str(programJson, "modification_date");
                    }
                }
            }
            JsonObject first = saved.size() > 0 ? saved.get(0).getAsJsonObject() : new JsonObject();
            json.addProperty("followed_by_provider", number(str(first, "followed_by_provider")));
            json.addProperty("stopped_by_provider", number(str(first, "stopped_by_provider")));
        } else {
            for (String id : card.ids("smartlist_id")) {
                JsonObject program = programJson(user, id, share);
                if (program != null) {
                    programs.add(program);
                }
            }
            json.addProperty("followed_by_provider", share != null && granted(user, str(share, "_id")) ? 1 : 0);
            json.addProperty("stopped_by_provider", share == null ? 0 : number(str(share, "stopped_by_provider")));
        }
        json.add("smartlist_id", programs);
        json.add("patient_sl", saved);
        json.addProperty("modification_date", modified);
        JsonObject provider = seedItem("providers", providerId);
        json.add("provider_id", providerJson(provider));
        JsonObject site = new JsonObject();
        site.addProperty("_id", !str(card.data, "site_id").isEmpty() ? str(card.data, "site_id")
                : provider == null ? "" : str(provider, "site_id"));
        json.add("site_id", site);
        return json;
    }

    /** ProvidersResponse.Data: the seed provider; its page title is its title. */
    private static JsonElement providerJson(JsonObject provider) {
        if (provider == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject json = provider.deepCopy();
        json.remove("smartlists");
        if (!json.has("provider_page_title")) {
            json.addProperty("provider_page_title", str(provider, "title"));
        }
        return json;
    }

    /** SmartListResponse: a seed program without its items, with its provider and the share it came in. */
    private JsonObject programJson(Store.Account user, String id, JsonObject share) {
        JsonObject program = seedItem("care_programs", id);
        if (program == null) {
            return null;
        }
        JsonObject json = program.deepCopy();
        json.remove("items");
        JsonObject provider = seedItem("providers", str(program, "provider_id"));
        json.remove("provider_id");
        if (provider != null) {
            JsonObject info = new JsonObject();
            copy(provider, info, "_id", "title", "short_alias_names", "site_id");
            json.add("provider", info);
            json.addProperty("site_id", str(provider, "site_id"));
        }
        if (share != null) {
            json.addProperty("sharing_id", str(share, "_id"));
            json.addProperty("dashboard_enroll", bool(share, "dashboard_enroll"));
            json.addProperty("followed_by_provider", granted(user, str(share, "_id")) ? 1 : 0);
            json.addProperty("stopped_by_provider", number(str(share, "stopped_by_provider")));
        }
        return json;
    }

    // ------------------------------------------------------------------ lookups

    private List<Card> userCards(Store.Account user) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards) {
            // A saved program's card lasts as long as the saved program.
            if (card.userId.equals(user.id) && (card.type() != 5
                    || card.ids("patient_sl").stream().anyMatch(id -> store.savedProgram(user, id) != null))) {
                list.add(card);
            }
        }
        return list;
    }

    private int removeCards(Store.Account user, Predicate<Card> test) {
        int before = cards.size();
        cards.removeIf(card -> card.userId.equals(user.id) && test.test(card));
        return before - cards.size();
    }

    /** Seed shares to the user's email or phone number. */
    private List<JsonObject> sharesTo(Store.Account user) {
        List<JsonObject> list = new ArrayList<>();
        String contact = Store.normalize(user.contact());
        for (JsonElement share : store.seedList("shares")) {
            for (String to : strings(share.getAsJsonObject().getAsJsonArray("to"))) {
                if (Store.normalize(to).equals(contact)) {
                    list.add(share.getAsJsonObject());
                    break;
                }
            }
        }
        return list;
    }

    private List<JsonObject> pendingShares(Store.Account user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject share : sharesTo(user)) {
            if (!takenShares.contains(user.id + "/" + str(share, "_id"))) {
                list.add(share);
            }
        }
        return list;
    }

    private JsonObject shareById(Store.Account user, String id) {
        for (JsonObject share : sharesTo(user)) {
            if (str(share, "_id").equals(id)) {
                return share;
            }
        }
        return null;
    }

    /** The share a saved program came from: its sharing_id, else the user's share of its original program. */
    private JsonObject shareOfSaved(Store.Account user, Store.SavedProgram saved) {
        JsonObject share = shareById(user, str(saved.data, "sharing_id"));
        return share != null ? share : shareOf(user, str(saved.data, "original_sl"));
    }

    private boolean granted(Store.Account user, String sharingId) {
        return "granted".equals(permissions.get(user.id + "/" + sharingId));
    }

    private static boolean stopped(JsonObject share) {
        return share != null && number(str(share, "stopped_by_provider")) == 1;
    }

    private static boolean healthData(JsonObject program) {
        return program != null && program.has("extended_ui_attributes") && program.get("extended_ui_attributes").isJsonObject()
                && bool(program.getAsJsonObject("extended_ui_attributes"), "user_health_data");
    }

    private String sortDate(Store.Account user, Card card) {
        if (card.type() == 5) {
            String latest = card.modified;
            for (String id : card.ids("patient_sl")) {
                Store.SavedProgram saved = store.savedProgram(user, id);
                String date = saved == null ? "" : str(saved.data, "modification_date");
                latest = date.compareTo(latest) > 0 ? date : latest;
            }
            return latest;
        }
        String sent = str(card.data, "date_msg_sent");
        return sent.isEmpty() ? card.dateEntered : sent;
    }

    private JsonObject seedItem(String list, String id) {
        for (JsonElement item : store.seedList(list)) {
            if (str(item.getAsJsonObject(), "_id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ values

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            array.forEach(value -> list.add(value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return list;
    }

    private static boolean containsNumber(List<String> values, double number) {
        for (String value : values) {
            try {
                if (Double.parseDouble(value) == number) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return false;
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name).deepCopy());
            }
        }
    }

    /** A JSON string the app sent, as JSON (the text itself when it is not JSON). */
    private static JsonElement json(String value) {
        try {
            return JsonParser.parseString(value);
        } catch (RuntimeException e) {
            return new JsonPrimitive(value);
        }
    }

    private static boolean bool(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() && json.get(name).getAsBoolean();
    }

    private static int number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
