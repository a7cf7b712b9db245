// Stand-in: the app's API server (see README); care programs: detail, saving to "my list", item answers, provider changes, continuous monitoring
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lordalia.stubserver.ApiServer.ok;
import static com.lordalia.stubserver.ApiServer.reply;
import static com.lordalia.stubserver.Store.str;

/**
 * The care program paths. A provider's program is a seed "care_programs" entry (SmartListResponse
 * fields, its items as ItemDetail, due_day counted from the anchor date); its day list of pathway
 * attributes is built from the items. Saving it makes the patient's copy (Store.SavedProgram: the
 * program and items as the app sent them, encrypted fields included, with new ids; item_id = the
 * provider's item). The app runs the pathway scripts; the server keeps what they lead to (answers,
 * state logs, pathway logs, labels, recurring metadata, day list) and the provider notifications.
 * Codes as the app reads them: 4 = no such program, 13 = saved already (the copy comes back),
 * 19 = the provider stopped it.
 */
public class CareProgramApi implements Area {

    /** Notifications to providers: provider_id, smartlist_id, patient, order_number, labels, message, date_entered. */
    public final List<JsonObject> providerNotifications = new ArrayList<>();
    /** Saved program id -> its items as shared with the provider's dashboard (in plain text). */
    public final Map<String, JsonArray> sharedRecords = new HashMap<>();

    private ApiServer server;
    private Store store;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.onSigned("loadSmartlistDetails", this::loadSmartlistDetails);
        server.onSigned("loadDetailMultiCPs", this::loadDetailMultiCPs);
        server.onSigned("loadDetailInfoAboutPatientSL", this::loadDetailInfoAboutPatientSL);
        server.onSigned("savePatientSmartlist", this::savePatientSmartlist);
        server.onSigned("saveMultiCPs", this::saveMultiCPs);
        server.onSigned("createSharedMylistRecords", c -> shareRecords(c, List.of(record(c.get("mylist"), c.get("item")))));
        server.onSigned("createMultiSharedMylistRecords", this::createMultiSharedMylistRecords);
        server.onSigned("updateCPChangesFromProvider", this::updateCPChangesFromProvider);
        server.onSigned("updatePatientSmartlistItem", this::updatePatientSmartlistItem);
        server.onSigned("updateMultiPatientSmartlistItems", this::updateMultiPatientSmartlistItems);
        server.onSigned("createProviderNotification", this::createProviderNotification);
        server.onSigned("updateRecurringMetadata", this::updateRecurringMetadata);
        server.onSigned("createNewContinuousMonitoringItems", this::createNewContinuousMonitoringItems);
    }

    // ------------------------------------------------------------------ provider's programs

    /** sl_id (the app asks for all the items: page 1, size "all"). */
    private JsonObject loadSmartlistDetails(ApiServer.Call c) {
        JsonObject detail = detail(c.user, c.get("sl_id"), !"false".equals(c.get("site_info")));
        if (detail == null) {
            return reply("4", "This care program was not found.");
        }
        JsonObject reply = ok("");
        detail.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    /** sl_id: a JSON array of program ids. */
    private JsonObject loadDetailMultiCPs(ApiServer.Call c) {
        JsonArray data = new JsonArray();
        for (JsonElement id : Store.parseArray(c.get("sl_id"))) {
            JsonObject detail = detail(c.user, id.getAsString(), !"false".equals(c.get("site_info")));
            if (detail != null) {
                data.add(detail);
            }
        }
        if (data.size() == 0) {
            return reply("4", "These care programs were not found.");
        }
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    /** SmartListDetailResponse fields of a seed program: smartlist and items; null when there is none. */
    private JsonObject detail(Store.Account user, String id, boolean siteInfo) {
        JsonObject program = seedItem("care_programs", id);
        if (program == null) {
            return null;
        }
        JsonObject provider = seedItem("providers", str(program, "provider_id"));
        JsonObject smartlist = program.deepCopy();
        smartlist.remove("items");
        JsonObject providerJson = providerJson(provider);
        smartlist.add("provider", providerJson);
        // The app reads provider_id as the provider itself.
        smartlist.add("provider_id", providerJson.deepCopy());
        String siteId = str(providerJson, "site_id");
        smartlist.add("site_id", siteInfo ? siteJson(siteId) : new JsonPrimitive(siteId));
        FeedApi feed = server.area(FeedApi.class);
        JsonObject share = feed == null ? null : feed.shareOf(user, id);
        if (share != null) {
            smartlist.addProperty("sharing_id", str(share, "_id"));
            smartlist.addProperty("dashboard_enroll", bool(share, "dashboard_enroll"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : itemsOf(program)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("smartlist", id);
            items.add(item);
        }
        smartlist.add("day_list", dayList(items));
        defaults(smartlist);
        JsonObject detail = new JsonObject();
        detail.add("smartlist", smartlist);
        detail.add("items", items);
        return detail;
    }

    // ------------------------------------------------------------------ saving to "my list"

    /** pro_obj, item: the program and its items as the app sends them (original_sl = the provider's program). */
    private JsonObject savePatientSmartlist(ApiServer.Call c) {
        JsonObject program = Store.parseObject(c.get("pro_obj"));
        Store.SavedProgram existing = savedCopyOf(c.user, original(program));
        Store.SavedProgram saved = existing != null ? existing
                : save(c.user, program, Store.parseArray(c.get("item")), c.get("site_id"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        JsonObject reply = existing != null
                ? reply("13", "This care program is in your list already.") : ok("The care program has been saved.");
        // The app reads the site of a program it just saved as an id.
        reply.add("data", savedJson(c.user, saved, false));
        return reply;
    }

    /** data: [{pro_obj, item}] as CareProgramInfo. */
    private JsonObject saveMultiCPs(ApiServer.Call c) {
        JsonArray success = new JsonArray();
        JsonArray failures = new JsonArray();
        for (JsonElement element : Store.parseArray(c.get("data"))) {
            JsonObject info = element.getAsJsonObject();
            JsonObject program = info.has("pro_obj") && info.get("pro_obj").isJsonObject()
                    ? info.getAsJsonObject("pro_obj") : new JsonObject();
            Store.SavedProgram saved = savedCopyOf(c.user, original(program));
            if (saved == null) {
                saved = save(c.user, program, info.has("item") && info.get("item").isJsonArray()
                        ? info.getAsJsonArray("item") : new JsonArray(), null);
            }
            if (saved == null) {
                JsonObject failure = new JsonObject();
                failure.addProperty("_id", original(program));
                failure.addProperty("msg", "This care program was not found.");
                failures.add(failure);
                continue;
            }
            JsonObject data = savedJson(c.user, saved, false);
            JsonObject options = new JsonObject();
            options.addProperty("followed_by_provider", number(str(data, "followed_by_provider")));
            options.addProperty("dashboard_enroll", bool(data, "dashboard_enroll"));
            if (saved.data.has("db_record_id")) {
                options.addProperty("db_record_id", str(saved.data, "db_record_id"));
            }
            JsonObject entry = new JsonObject();
            entry.add("options", options);
            entry.add("data", data);
            success.add(entry);
        }
        JsonObject reply = success.size() == 0 ? reply("4", "These care programs were not found.") : ok("The care programs have been saved.");
        reply.add("success", success);
        reply.add("failures", failures);
        return reply;
    }

    /**
     * The user's copy of the provider's program, saved as the app saves it (for tests): anchored
     * at anchorDate (MM/dd/yyyy), or today for an on-start program when null. Null when there is
     * no such program.
     */
    public Store.SavedProgram saveCopy(Store.Account user, String programId, String anchorDate) {
        Store.SavedProgram existing = savedCopyOf(user, programId);
        JsonObject detail = existing != null ? null : detail(user, programId, false);
        if (detail == null) {
            return existing;
        }
        JsonObject program = detail.getAsJsonObject("smartlist");
        program.addProperty("original_sl", programId);
        if (anchorDate != null || "on_start".equals(str(program, "anchor_date_type"))) {
            program.addProperty("anchor_date", anchorDate != null ? anchorDate
                    : LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        }
        return save(user, program, detail.getAsJsonArray("items"), null);
    }

    /**
     * The patient's copy: the program as sent with a new id, its items with new ids (item_id = the
     * provider's item, also in the day list). A program the provider enrolls in a dashboard gets its
     * dashboard record. Null when the provider's program does not exist.
     */
    private Store.SavedProgram save(Store.Account user, JsonObject program, JsonArray items, String siteId) {
        String originalId = original(program);
        if (seedItem("care_programs", originalId) == null) {
            return null;
        }
        Store.SavedProgram saved = new Store.SavedProgram(Store.newId(), user.id);
        program.entrySet().forEach(e -> saved.data.add(e.getKey(), e.getValue()));
        saved.data.remove("_id");
        saved.data.addProperty("original_sl", originalId);
        saved.data.addProperty("user_id", user.id);
        JsonElement site = saved.data.get("site_id");
        saved.data.addProperty("site_id", site != null && site.isJsonObject() ? str(site.getAsJsonObject(), "_id")
                : site != null && !site.isJsonNull() ? site.getAsString() : siteId == null ? "" : siteId);
        String now = Store.now();
        saved.data.addProperty("creation_date", now);
        saved.data.addProperty("date_entered", now);
        saved.data.addProperty("modification_date", now);
        saved.data.addProperty("rev_date", now);
        defaults(saved.data);
        Map<String, String> newIds = new HashMap<>();
        for (JsonElement element : items) {
            JsonObject item = newItem(saved, element.getAsJsonObject());
            newIds.put(str(item, "item_id"), str(item, "_id"));
            saved.items.add(item);
        }
        for (JsonObject attribute : attributes(saved.data)) {
            if (newIds.containsKey(str(attribute, "_id"))) {
                attribute.addProperty("_id", newIds.get(str(attribute, "_id")));
            }
        }
        store.savedPrograms.add(saved);
        FeedApi feed = server.area(FeedApi.class);
        if (bool(feed == null ? saved.data : feed.savedProgramJson(user, saved), "dashboard_enroll")) {
            saved.data.addProperty("db_record_id", Store.newId());
        }
        return saved;
    }

    /** An item of the copy: new id, item_id = the item it copies, smartlist = the copy. */
    private static JsonObject newItem(Store.SavedProgram saved, JsonObject from) {
        JsonObject item = from.deepCopy();
        if (str(item, "item_id").isEmpty()) {
            item.addProperty("item_id", str(from, "_id"));
        }
        item.addProperty("_id", Store.newId());
        item.addProperty("smartlist", saved.id);
        item.addProperty("user_id", saved.userId);
        item.addProperty("date_entered", Store.now());
        item.addProperty("modification_date", Store.now());
        return item;
    }

    // ------------------------------------------------------------------ the patient's copy

    /**
     * UserCareProgramResponse: the copy and its items; saved_info the user's other copies of the
     * same provider and of patient_cp_4_validating, deleted_info those of the latter that are gone;
     * cp_changes what the provider changed in the program since the copy was made or last synced.
     */
    private JsonObject loadDetailInfoAboutPatientSL(ApiServer.Call c) {
        boolean siteInfo = !"false".equals(c.get("site_info"));
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("sl_id"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        JsonObject smartlist = savedJson(c.user, saved, siteInfo);
        if (number(str(smartlist, "stopped_by_provider")) == 1) {
            return reply("19", "The provider has stopped this care program.");
        }
        JsonObject reply = ok("");
        reply.add("smartlist", smartlist);
        reply.add("items", saved.items.deepCopy());
        if (saved.data.has("db_record_id")) {
            reply.addProperty("db_record_id", str(saved.data, "db_record_id"));
        }
        JsonArray savedInfo = new JsonArray();
        JsonArray deletedInfo = new JsonArray();
        List<String> validating = strings(Store.parseArray(c.get("patient_cp_4_validating")));
        String providerId = providerIdOf(saved);
        for (Store.SavedProgram other : store.savedPrograms) {
            if (other != saved && other.userId.equals(c.user.id)
                    && (validating.contains(other.id) || providerId.equals(providerIdOf(other)))) {
                JsonObject entry = new JsonObject();
                entry.add("smartlist", savedJson(c.user, other, siteInfo));
                entry.add("items", other.items.deepCopy());
                savedInfo.add(entry);
            }
        }
        for (String id : validating) {
            if (!id.equals(saved.id) && store.savedProgram(c.user, id) == null) {
                deletedInfo.add(id);
            }
        }
        reply.add("saved_info", savedInfo);
        reply.add("deleted_info", deletedInfo);
        reply.add("cp_changes", changes(saved));
        return reply;
    }

    /**
     * When the provider's program has a newer rev_number than the copy: {action: add | update |
     * remove, item} for its items the copy lacks, those modified (modification_date) since the
     * copy's last sync, and the copy's items whose original is gone. Items made by continuous
     * monitoring are left out.
     */
    private JsonArray changes(Store.SavedProgram saved) {
        JsonArray changes = new JsonArray();
        JsonObject program = seedItem("care_programs", str(saved.data, "original_sl"));
        if (program == null || number(str(program, "rev_number")) <= number(str(saved.data, "rev_number"))) {
            return changes;
        }
        Map<String, JsonObject> copies = new LinkedHashMap<>();
        for (JsonElement element : saved.items) {
            JsonObject item = element.getAsJsonObject();
            if (number(str(item, "continuous_type_checkout")) <= 0) {
                copies.put(str(item, "item_id"), item);
            }
        }
        for (JsonElement element : itemsOf(program)) {
            JsonObject original = element.getAsJsonObject();
            JsonObject copy = copies.remove(str(original, "_id"));
            if (copy == null || str(original, "modification_date").compareTo(str(saved.data, "rev_date")) > 0) {
                JsonObject item = original.deepCopy();
                item.addProperty("smartlist", saved.id);
                if (copy != null) {
                    item.addProperty("_id", str(copy, "_id"));
                }
                changes.add(change(copy == null ? "add" : "update", item));
            }
        }
        for (JsonObject gone : copies.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", str(gone, "_id"));
            changes.add(change("remove", item));
        }
        return changes;
    }

    /**
     * data: the changes the app kept (its content encrypted). Adds become items of the copy (and
     * day-list entries), updates take the new content and keep the patient's answers, removals
     * go; the copy is then in sync with the provider's program.
     */
    private JsonObject updateCPChangesFromProvider(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("patient_sl"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        for (JsonElement element : Store.parseArray(c.get("data"))) {
            JsonObject change = element.getAsJsonObject();
            JsonObject item = change.has("item") && change.get("item").isJsonObject() ? change.getAsJsonObject("item") : null;
            if (item == null) {
                continue;
            }
            JsonObject held = item(saved, str(item, "_id"));
            switch (str(change, "action")) {
                case "add":
                    if (held == null) {
                        JsonObject added = newItem(saved, item);
                        saved.items.add(added);
                        addAttribute(saved.data, added);
                    }
                    break;
                case "update":
                    if (held != null) {
                        JsonObject updated = item.deepCopy();
                        for (String name : new String[]{"_id", "item_id", "smartlist", "user_id", "date_entered", "labels",
                                "state_log", "user_response_val", "pathway_log", "pathway_status", "metadata", "note",
                                "continuous_manual_input", "continuous_type_checkout"}) {
                            if (held.has(name)) {
                                updated.add(name, held.get(name));
                            }
                        }
                        JsonObject heldAttributes = object(held, "ext_attributes");
                        if (heldAttributes.has("device_info")) {
                            object(updated, "ext_attributes").add("device_info", heldAttributes.get("device_info"));
                        }
                        updated.addProperty("modification_date", Store.now());
                        replaceItem(saved, held, updated);
                    }
                    break;
                case "remove":
                    if (held != null) {
                        saved.items.remove(held);
                        for (JsonElement day : array(saved.data, "day_list")) {
                            array(day.getAsJsonObject(), "list").asList()
                                    .removeIf(attribute -> str(attribute.getAsJsonObject(), "_id").equals(str(held, "_id")));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        JsonObject program = seedItem("care_programs", str(saved.data, "original_sl"));
        if (program != null && program.has("rev_number")) {
            saved.data.add("rev_number", program.get("rev_number"));
        }
        saved.data.addProperty("rev_date", Store.now());
        saved.data.addProperty("modification_date", Store.now());
        return ok("Your care program has been updated.");
    }

    /** A record: mylist = the saved program, item = its items (decrypted) as a JSON array string. */
    private static JsonObject record(String programId, String items) {
        JsonObject record = new JsonObject();
        record.addProperty("mylist", programId);
        record.addProperty("item", items);
        return record;
    }

    /** data: [{mylist, item}] as DashboardRecordData. */
    private JsonObject createMultiSharedMylistRecords(ApiServer.Call c) {
        List<JsonObject> records = new ArrayList<>();
        Store.parseArray(c.get("data")).forEach(record -> records.add(record.getAsJsonObject()));
        return shareRecords(c, records);
    }

    /** The items of the user's saved programs as the provider's dashboard shows them. */
    private JsonObject shareRecords(ApiServer.Call c, List<JsonObject> records) {
        for (JsonObject record : records) {
            Store.SavedProgram saved = store.savedProgram(c.user, str(record, "mylist"));
            if (saved == null) {
                return reply("4", "This care program was not found.");
            }
            sharedRecords.put(saved.id, Store.parseArray(str(record, "item")));
        }
        return ok("");
    }

    // ------------------------------------------------------------------ answers

    /**
     * encrypted / un_encrypted: UserCareProgramItemData (state_log, user_response_val, pathway_log,
     * device_info, input_val, labels = a label a pathway script added). The item keeps the
     * encrypted form; the dashboard record the plain one. data: the item's labels when one was
     * added, and its modification date.
     */
    private JsonObject updatePatientSmartlistItem(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("sl_id"));
        JsonObject item = saved == null ? null : item(saved, c.get("item_id"));
        if (item == null) {
            return reply("4", "This care program item was not found.");
        }
        if (stopped(c.user, saved)) {
            return reply("19", "The provider has stopped this care program.");
        }
        JsonObject data = Store.parseObject(c.get("encrypted"));
        boolean labelled = answer(saved, item, data, Store.parseObject(c.get("un_encrypted")));
        JsonObject result = new JsonObject();
        if (labelled) {
            result.add("labels", item.get("labels").deepCopy());
        }
        result.addProperty("modification_date", str(item, "modification_date"));
        JsonObject reply = ok("");
        reply.add("data", result);
        return reply;
    }

    /** data: [{_id, encrypted, un_encrypted}] as UpdateMultiItemData (items reset by a pathway). */
    private JsonObject updateMultiPatientSmartlistItems(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("sl_id"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        if (stopped(c.user, saved)) {
            return reply("19", "The provider has stopped this care program.");
        }
        for (JsonElement element : Store.parseArray(c.get("data"))) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject item = item(saved, str(entry, "_id"));
            if (item != null) {
                answer(saved, item, object(entry, "encrypted"), object(entry, "un_encrypted"));
            }
        }
        return ok("");
    }

    /** Applies an answer to an item; true when a pathway script's label was added to it. */
    private boolean answer(Store.SavedProgram saved, JsonObject item, JsonObject data, JsonObject plain) {
        for (String name : new String[]{"state_log", "user_response_val", "pathway_log", "continuous_manual_input", "input_data_type"}) {
            if (data.has(name) && !data.get(name).isJsonNull()) {
                item.add(name, data.get(name).deepCopy());
            }
        }
        JsonObject attributes = object(item, "ext_attributes");
        if (data.has("input_val") && !data.get("input_val").isJsonNull()) {
            attributes.add("input_val", data.get("input_val").deepCopy());
        }
        if (data.has("device_info") && data.get("device_info").isJsonObject()) {
            attributes.add("device_info", data.get("device_info").deepCopy());
            latestValue(saved, str(data, "input_data_type"), data.getAsJsonObject("device_info"));
        }
        item.addProperty("modification_date", Store.now());
        saved.data.addProperty("modification_date", Store.now());
        JsonArray shared = sharedRecords.get(saved.id);
        if (shared != null) {
            for (JsonElement element : shared) {
                JsonObject sharedItem = element.getAsJsonObject();
                if (str(sharedItem, "_id").equals(str(item, "_id"))) {
                    plain.entrySet().forEach(e -> sharedItem.add(e.getKey(), e.getValue().deepCopy()));
                }
            }
        }
        return addLabel(item, str(data, "labels"));
    }

    /** A label a pathway script added (init_type 1, taken off again when its branch is reset). */
    private static boolean addLabel(JsonObject item, String name) {
        if (name.isEmpty()) {
            return false;
        }
        JsonArray labels = array(item, "labels");
        for (JsonElement label : labels) {
            if (name.equals(str(label.getAsJsonObject(), "label"))) {
                return true;
            }
        }
        JsonObject label = new JsonObject();
        label.addProperty("_id", Store.newId());
        label.addProperty("label", name);
        label.addProperty("init_type", 1);
        labels.add(label);
        return true;
    }

    /** smartlist_id, provider_id, order_number, labels (a JSON array), message: what a pathway script tells the provider. */
    private JsonObject createProviderNotification(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("smartlist_id"));
        if (saved == null) {
            return reply("4", "This care program was not found.");
        }
        JsonElement labels = c.has("labels") ? json(c.get("labels")) : new JsonArray();
        notifyProvider(c.user, saved, c.has("provider_id") ? c.get("provider_id") : providerIdOf(saved),
                c.get("order_number"), labels, c.get("message"));
        return ok("");
    }

    private void notifyProvider(Store.Account user, Store.SavedProgram saved, String providerId, String orderNumber,
                                JsonElement labels, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("provider_id", providerId);
        notification.addProperty("smartlist_id", saved.id);
        notification.addProperty("patient", user.id);
        notification.addProperty("order_number", orderNumber);
        notification.add("labels", labels == null ? new JsonArray() : labels.deepCopy());
        notification.addProperty("message", message == null ? "" : message);
        notification.addProperty("date_entered", Store.now());
        providerNotifications.add(notification);
    }

    /**
     * sl_id, order_number: a recurring item; data: the RecurringMetaData of one due day, which
     * takes the place of that day's entry; day_list: the program's day list with that day's
     * status. metadata: all the item's entries.
     */
    private JsonObject updateRecurringMetadata(ApiServer.Call c) {
        Store.SavedProgram saved = store.savedProgram(c.user, c.get("sl_id"));
        JsonObject item = saved == null ? null : itemByOrder(saved, decimal(c.get("order_number")));
        if (item == null) {
            return reply("4", "This care program item was not found.");
        }
        if (stopped(c.user, saved)) {
            return reply("19", "The provider has stopped this care program.");
        }
        JsonObject entry = Store.parseObject(c.get("data"));
        entry.addProperty("modification_date", Store.now());
        JsonArray metadata = array(item, "metadata");
        metadata.asList().removeIf(other -> decimal(str(other.getAsJsonObject(), "due_day")) == decimal(str(entry, "due_day")));
        metadata.add(entry);
        item.addProperty("modification_date", Store.now());
        JsonElement dayList = c.has("day_list") ? json(c.get("day_list")) : null;
        if (dayList != null && dayList.isJsonArray()) {
            saved.data.add("day_list", dayList);
        }
        saved.data.addProperty("modification_date", Store.now());
        JsonObject reply = ok("");
        reply.add("metadata", metadata.deepCopy());
        return reply;
    }

    // ------------------------------------------------------------------ continuous monitoring

    /**
     * data: [ContinuousMonitoringData]: a reading of a monitoring item (root_item); its pathway
     * script's target (return_item) and the items under it (child_items) when the reading is out
     * of range (continuous_type_checkout 1, else 2). Each becomes a new item of the copy on the
     * reading's due day; the reading becomes the program's latest value of its kind, and its
     * provider notification is sent. monitor: per program, the readings out of range and in all.
     */
    private JsonObject createNewContinuousMonitoringItems(ApiServer.Call c) {
        JsonArray succeed = new JsonArray();
        JsonArray failures = new JsonArray();
        Map<String, Store.SavedProgram> programs = new LinkedHashMap<>();
        for (JsonElement element : Store.parseArray(c.get("data"))) {
            JsonObject data = element.getAsJsonObject();
            Store.SavedProgram saved = store.savedProgram(c.user, str(data, "sl_id"));
            JsonObject root = object(data, "root_item");
            JsonObject template = saved == null ? null : itemByOrder(saved, decimal(str(root, "order_number")));
            if (template == null || stopped(c.user, saved)) {
                JsonObject failure = new JsonObject();
                failure.addProperty("sl_id", str(data, "sl_id"));
                failure.addProperty("msg", template == null ? "This care program item was not found."
                        : "The provider has stopped this care program.");
                failures.add(failure);
                continue;
            }
            int checkout = number(str(data, "continuous_type_checkout"));
            JsonObject done = reading(saved, template, template, root, checkout);
            done.addProperty("user_response_val", str(root, "value"));
            done.addProperty("continuous_manual_input", bool(data, "continuous_manual_input"));
            if (root.has("device_info") && root.get("device_info").isJsonObject()) {
                object(done, "ext_attributes").add("device_info", root.get("device_info").deepCopy());
                JsonObject original = originalItem(saved, template);
                latestValue(saved, str(object(original, "ext_attributes"), "input_data_type"), root.getAsJsonObject("device_info"));
            }
            addLabel(done, str(root, "labels"));
            JsonObject result = new JsonObject();
            result.addProperty("sl_id", saved.id);
            result.add("done_item", done.deepCopy());
            JsonObject back = object(data, "return_item");
            JsonObject target = back.size() == 0 ? null : itemByOrder(saved, decimal(str(back, "order_number")));
            if (target != null) {
                JsonObject returned = reading(saved, target, template, back, checkout);
                returned.add("pathway_log", json(str(back, "pathway_log")));
                result.add("return_item", returned.deepCopy());
                JsonArray children = new JsonArray();
                for (JsonElement child : array(data, "child_items")) {
                    JsonObject childItem = itemByOrder(saved, decimal(str(child.getAsJsonObject(), "order_number")));
                    if (childItem != null) {
                        children.add(reading(saved, childItem, template, child.getAsJsonObject(), checkout).deepCopy());
                    }
                }
                result.add("child_items", children);
            }
            JsonObject notification = object(root, "provider_notification");
            if (notification.size() > 0) {
                notifyProvider(c.user, saved, str(root, "provider_id").isEmpty() ? providerIdOf(saved) : str(root, "provider_id"),
                        str(root, "order_number"), notification.get("label"), str(notification, "message"));
            }
            saved.data.addProperty("modification_date", Store.now());
            programs.put(saved.id, saved);
            succeed.add(result);
        }
        JsonArray monitor = new JsonArray();
        for (Store.SavedProgram saved : programs.values()) {
            int outOfRange = 0;
            int total = 0;
            for (JsonElement element : saved.items) {
                JsonObject item = element.getAsJsonObject();
                if ("done".equals(str(item, "state_log")) && number(str(item, "continuous_type_checkout")) > 0) {
                    total++;
                    outOfRange += number(str(item, "continuous_type_checkout")) == 1 ? 1 : 0;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", saved.id);
            entry.addProperty("number_out_of_range_samples", outOfRange);
            entry.addProperty("total_samples_monitored", total);
            monitor.add(entry);
        }
        JsonObject reply = succeed.size() == 0 ? reply("1", "The reading could not be saved.") : ok("");
        reply.add("succeed", succeed);
        reply.add("monitor", monitor);
        reply.add("failures", failures);
        return reply;
    }

    /**
     * A new item of the copy made from one of its items for a reading: on the reading's due day,
     * with its state, under a sub-category (the item's own, else the monitoring item's).
     */
    private static JsonObject reading(Store.SavedProgram saved, JsonObject from, JsonObject root, JsonObject data, int checkout) {
        JsonObject item = newItem(saved, from);
        // The monitoring item keeps its reminders; the items of a reading have none.
        for (String name : new String[]{"state_log", "user_response_val", "pathway_log", "metadata", "notification_settings"}) {
            item.remove(name);
        }
        item.addProperty("due_day", number(str(data, "due_day")));
        if (!str(data, "state_log").isEmpty()) {
            item.addProperty("state_log", str(data, "state_log"));
        }
        item.addProperty("continuous_type_checkout", checkout);
        if (!item.has("sub_category") || !item.get("sub_category").isJsonObject()) {
            item.add("sub_category", object(root, "sub_category").deepCopy());
        }
        saved.items.add(item);
        return item;
    }

    /**
     * cm_item_latest_val: the latest reading (DeviceInfo as a JSON string) by the kind of health
     * data the item's input type records (the app's sample type ids).
     */
    private static void latestValue(Store.SavedProgram saved, String inputDataType, JsonObject deviceInfo) {
        String key = SAMPLE_TYPES.get(inputDataType.toLowerCase());
        if (key != null) {
            object(saved.data, "cm_item_latest_val").addProperty(key, deviceInfo.toString());
        }
    }

    private static final Map<String, String> SAMPLE_TYPES = Map.ofEntries(
            Map.entry("steps count", "STEP"), Map.entry("heart rate", "HR"), Map.entry("weight", "WEIGHT"),
            Map.entry("height", "HEIGHT"), Map.entry("blood pressure", "BP"), Map.entry("blood glucose", "BLOOD_GLUCOSE"),
            Map.entry("oxygen saturation", "O2S"), Map.entry("body temperature", "BODY_TEMPER"),
            Map.entry("body fat percentage", "BFP"), Map.entry("lean body mass", "LBM"), Map.entry("perfusion index", "PPI"));

    // ------------------------------------------------------------------ JSON as the app reads it

    /** ProviderInfo: the seed provider, its page title its title. */
    private static JsonObject providerJson(JsonObject provider) {
        JsonObject json = provider == null ? new JsonObject() : provider.deepCopy();
        if (!json.has("provider_page_title")) {
            json.addProperty("provider_page_title", str(json, "title"));
        }
        return json;
    }

    /** UserActivityFeedsResponse.SiteInfo: the seed "sites" entry, else just the id. */
    private JsonObject siteJson(String siteId) {
        JsonObject site = seedItem("sites", siteId);
        if (site != null) {
            return site.deepCopy();
        }
        JsonObject json = new JsonObject();
        json.addProperty("_id", siteId);
        return json;
    }

    /** The saved program as the activity feed shows it, its site as an object when site_info. */
    private JsonObject savedJson(Store.Account user, Store.SavedProgram saved, boolean siteInfo) {
        FeedApi feed = server.area(FeedApi.class);
        JsonObject json = feed != null ? feed.savedProgramJson(user, saved) : saved.data.deepCopy();
        json.addProperty("_id", saved.id);
        if (siteInfo) {
            JsonElement site = json.get("site_id");
            json.add("site_id", site != null && site.isJsonObject() ? site
                    : siteJson(site == null || site.isJsonNull() ? "" : site.getAsString()));
        }
        return json;
    }

    /** Values the app parses whatever the program holds: its global variables, latest readings, path history. */
    private static void defaults(JsonObject program) {
        object(program, "global");
        object(program, "cm_item_latest_val");
        array(program, "path_history");
    }

    /**
     * day_list: the items by due day, each a PathwayAttribute; a pathway item other than a root
     * waits (P) until a pathway leads to it, the others are to do (N).
     */
    private static JsonArray dayList(JsonArray items) {
        JsonObject program = new JsonObject();
        for (JsonElement element : items) {
            addAttribute(program, element.getAsJsonObject());
        }
        return array(program, "day_list");
    }

    private static void addAttribute(JsonObject program, JsonObject item) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("_id", str(item, "_id"));
        for (String name : new String[]{"order_number", "sort_order", "item_type", "root_path", "has_pathway", "response_req",
                "show_due_day", "due_time", "alert_or_reminder", "recurring", "labels", "pathway_status"}) {
            if (item.has(name)) {
                attribute.add(name, item.get(name).deepCopy());
            }
        }
        int day = number(str(item, "due_day"));
        attribute.addProperty("due_day", String.valueOf(day));
        attribute.addProperty("status", bool(item, "has_pathway") && !bool(item, "root_path") ? "P" : "N");
        attribute.add("pathlog", new JsonArray());
        attribute.add("prev", new JsonArray());
        attribute.add("next", new JsonArray());
        JsonArray days = array(program, "day_list");
        for (JsonElement element : days) {
            if (number(str(element.getAsJsonObject(), "day")) == day) {
                array(element.getAsJsonObject(), "list").add(attribute);
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("day", day);
        entry.add("list", new JsonArray());
        entry.getAsJsonArray("list").add(attribute);
        days.add(entry);
    }

    private static List<JsonObject> attributes(JsonObject program) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement day : array(program, "day_list")) {
            array(day.getAsJsonObject(), "list").forEach(attribute -> list.add(attribute.getAsJsonObject()));
        }
        return list;
    }

    private static JsonObject change(String action, JsonObject item) {
        JsonObject change = new JsonObject();
        change.addProperty("action", action);
        change.add("item", item);
        return change;
    }

    // ------------------------------------------------------------------ lookups

    /** The provider's program a program the app sends copies. */
    private static String original(JsonObject program) {
        return str(program, "original_sl").isEmpty() ? str(program, "_id") : str(program, "original_sl");
    }

    /** The user's copy of the provider's program, or null. */
    private Store.SavedProgram savedCopyOf(Store.Account user, String originalId) {
        for (Store.SavedProgram saved : store.savedPrograms) {
            if (saved.userId.equals(user.id) && str(saved.data, "original_sl").equals(originalId)) {
                return saved;
            }
        }
        return null;
    }

    private String providerIdOf(Store.SavedProgram saved) {
        JsonObject program = seedItem("care_programs", str(saved.data, "original_sl"));
        return program == null ? "" : str(program, "provider_id");
    }

    private boolean stopped(Store.Account user, Store.SavedProgram saved) {
        return number(str(savedJson(user, saved, false), "stopped_by_provider")) == 1;
    }

    private static JsonObject item(Store.SavedProgram saved, String id) {
        for (JsonElement element : saved.items) {
            if (str(element.getAsJsonObject(), "_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The program's own item with this order number (not one made for a reading). */
    private static JsonObject itemByOrder(Store.SavedProgram saved, double orderNumber) {
        for (JsonElement element : saved.items) {
            JsonObject item = element.getAsJsonObject();
            if (decimal(str(item, "order_number")) == orderNumber && number(str(item, "continuous_type_checkout")) <= 0) {
                return item;
            }
        }
        return null;
    }

    /** The provider's item a copy's item was made from (empty when gone). */
    private JsonObject originalItem(Store.SavedProgram saved, JsonObject item) {
        JsonObject program = seedItem("care_programs", str(saved.data, "original_sl"));
        for (JsonElement element : program == null ? new JsonArray() : itemsOf(program)) {
            if (str(element.getAsJsonObject(), "_id").equals(str(item, "item_id"))) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A seed program's items (none when it lists none). */
    private static JsonArray itemsOf(JsonObject program) {
        return program.has("items") && program.get("items").isJsonArray() ? program.getAsJsonArray("items") : new JsonArray();
    }

    private static void replaceItem(Store.SavedProgram saved, JsonObject item, JsonObject with) {
        for (int i = 0; i < saved.items.size(); i++) {
            if (saved.items.get(i) == item) {
                saved.items.set(i, with);
            }
        }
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

    /** The object member, added empty when missing or not an object. */
    private static JsonObject object(JsonObject json, String name) {
        if (!json.has(name) || !json.get(name).isJsonObject()) {
            json.add(name, new JsonObject());
        }
        return json.getAsJsonObject(name);
    }

    /** The array member, added empty when missing or not an array. */
    private static JsonArray array(JsonObject json, String name) {
        if (!json.has(name) || !json.get(name).isJsonArray()) {
            json.add(name, new JsonArray());
        }
        return json.getAsJsonArray(name);
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(value -> list.add(value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        return list;
    }

    /** A JSON string the app sent, as JSON (the text itself when it is not JSON). */
    private static JsonElement json(String value) {
        try {
            JsonElement element = JsonParser.parseString(value);
            return element == null ? new JsonPrimitive("") : element;
        } catch (RuntimeException e) {
            return new JsonPrimitive(value == null ? "" : value);
        }
    }

    private static boolean bool(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() && json.get(name).getAsBoolean();
    }

    private static int number(String value) {
        return (int) decimal(value);
    }

    private static double decimal(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
