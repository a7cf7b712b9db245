// Stand-in: the app's API server (see README); dashboard: health samples and their charts, followed patients, caregiver requests, subscriptions
package com.lordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import static com.lordalia.stubserver.ApiServer.ok;
import static com.lordalia.stubserver.ApiServer.reply;
import static com.lordalia.stubserver.Store.str;

/**
 * The dashboard paths. Samples are kept as the app sends them (syncHDSSampleFromHealthApp); their
 * times are the device's wall clock ("yyyy-MM-dd'T'HH:mm:ss", as are the from/to of the chart
 * requests, "MM/dd/yyyy HH:mm:ss"), and every chart, table and zone is computed from them on
 * request. HealthDataID.day is the day of the year.
 *
 * A caregiver sees a patient's data only through an accepted relation (Store.Relation) with their
 * free patient, the oldest one; a paid one would need a verified receipt and no receipt verifies
 * here. Codes: 4 = the patient stopped sharing; 1 = no valid receipt (the app's lapsed view).
 */
public class DashboardApi implements Area {

    private static final DateTimeFormatter DEVICE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter RANGE = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /** Counts that add up over an hour, a day or a month (the others are averaged). */
    private static final Set<String> ADDITIVE = Set.of("STEP");
    /** Listed per hour with each reading at its second (the app's table of dense readings). */
    private static final Set<String> BY_SECOND = Set.of("HR", "O2S", "PPI", "R2", "RRA", "PVI", "SPCO", "SPOC", "SPHB", "SPMET");
    /** Listed per day with each count in its hour. */
    private static final Set<String> BY_MINUTE = Set.of("STEP");
    /** A reading stored as two samples: blood pressure is systolic (BPS) and diastolic (BPD). */
    private static final Map<String, List<String>> PARTS = Map.of("BP", List.of("BPS", "BPD"));

    /** One stored sample: what the app sent (plus _id, user, creation_date) and its time on the device clock. */
    public static class Sample {
        public final JsonObject data;
        public final String type;
        public final LocalDateTime start;
        public final LocalDateTime end;
        /** Null when the value is not a number. */
        public final Double value;

        Sample(JsonObject data, String type, LocalDateTime start, LocalDateTime end, Double value) {
            this.data = data;
            this.type = type;
            this.start = start;
            this.end = end;
            this.value = value;
        }
    }

    private ApiServer server;
    private Store store;
    private final Map<String, List<Sample>> samples = new HashMap<>();
    /** Per account: its setting for each sample type, by the sample type's _id. */
    private final Map<String, Map<String, JsonObject>> settings = new HashMap<>();
    /** Ids given to the devices samples came from, by their device_details. */
    private final Map<String, String> devices = new HashMap<>();

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.onSigned("syncHDSSampleFromHealthApp", this::sync);
        server.onSigned("updateHDSuserSettings", this::updateSettings);
        server.onSigned("loadHDSSharedSamples4ChartView", this::chartView);
        server.onSigned("loadHDSSharedSamples4TblView", this::tableView);
        server.onSigned("loadData4ActiveHR", this::activeHR);
        server.onSigned("loadData4FitnessTrend", this::fitnessTrend);
        server.onSigned("checkPercentOfHDSSync", this::percentOfSync);
        server.onSigned("loadHDSsharingUsers", this::sharingUsers);
        server.onSigned("loadOneHDSsharingUser", this::oneSharingUser);
        server.onSigned("deleteHDSsharingUser", this::deleteSharingUser);
        server.onSigned("acceptOrIgnoreRequest4HDS", this::acceptOrIgnore);
        server.onSigned("request2BeACaregiver", this::requestToBeCaregiver);
        server.onSigned("resendRequest2BeACaregiver", this::resendRequest);
        server.onSigned("updateHDSUserSharedWith", this::updateSharedWith);
        server.onSigned("verifyReceipt", this::verifyReceipt);
        server.onSigned("verifyReceiptByID", this::verifyReceiptById);
        // The sample types come from the seed (AccountApi); each needs the user's setting.
        server.onSignIn((user, reply) -> reply.add("hds_settings", settingsJson(user)));
    }

    // ------------------------------------------------------------------ samples and settings

    /**
     * Stores a sample of the user as the app sends it; false for a type that is not one of the
     * sample types, without a readable time, or when its uuid is stored already.
     */
    public boolean addSample(Store.Account user, JsonObject sent) {
        String type = str(sent, "unique_sample_type_id");
        LocalDateTime start = deviceTime(str(sent, "start_datetime"));
        LocalDateTime end = deviceTime(str(sent, "end_datetime"));
        if (sampleType(type) == null || (start == null && end == null)) {
            return false;
        }
        List<Sample> list = samples.computeIfAbsent(user.id, id -> new ArrayList<>());
        String uuid = str(sent, "uuid");
        if (!uuid.isEmpty() && list.stream().anyMatch(s -> uuid.equals(str(s.data, "uuid")))) {
            return false;
        }
        JsonObject data = sent.deepCopy();
        data.addProperty("_id", Store.newId());
        data.addProperty("user", user.id);
        data.addProperty("creation_date", Store.now());
        list.add(new Sample(data, type, start != null ? start : end, end != null ? end : start, number(str(sent, "value"))));
        list.sort(Comparator.comparing(s -> s.start));
        return true;
    }

    /** The user's samples, oldest first. */
    public List<Sample> samples(Store.Account user) {
        return new ArrayList<>(samples.getOrDefault(user.id, List.of()));
    }

    private Map<String, JsonObject> settingsOf(Store.Account user) {
        return settings.computeIfAbsent(user.id, id -> {
            Map<String, JsonObject> map = new LinkedHashMap<>();
            for (JsonElement type : store.seedList("sample_types")) {
                JsonObject setting = new JsonObject();
                setting.addProperty("_id", Store.newId());
                setting.addProperty("snapshot_card_order", str(type.getAsJsonObject(), "sort_order"));
                setting.addProperty("new_readings_notif", false);
                map.put(str(type.getAsJsonObject(), "_id"), setting);
            }
            return map;
        });
    }

    /** HDSSetting list: one per sample type, sample_type_id holding the sample type itself. */
    public JsonArray settingsJson(Store.Account user) {
        JsonArray list = new JsonArray();
        for (JsonElement type : store.seedList("sample_types")) {
            JsonObject setting = settingsOf(user).get(str(type.getAsJsonObject(), "_id")).deepCopy();
            setting.add("sample_type_id", type.deepCopy());
            list.add(setting);
        }
        return list;
    }

    private JsonObject sync(ApiServer.Call c) {
        JsonArray sent = Store.parseArray(c.get("data"));
        for (JsonElement element : sent) {
            String owner = element.isJsonObject() ? str(element.getAsJsonObject(), "user") : "";
            if (!owner.isEmpty() && !owner.equals(c.user.id)) {
                return reply("1", "Health data can only be added to your own account.");
            }
        }
        int added = 0;
        for (JsonElement element : sent) {
            if (element.isJsonObject() && addSample(c.user, element.getAsJsonObject())) {
                added++;
            }
        }
        // The sync dates of each sample type (new_readings_notif and the order are not sent here).
        for (JsonElement element : Store.parseArray(c.get("user_settings"))) {
            JsonObject update = element.getAsJsonObject();
            JsonObject setting = settingsOf(c.user).get(str(update, "sample_type_id"));
            if (setting != null) {
                copy(update, setting, "sync_date");
                copy(update, setting, "android_query_date");
            }
        }
        return ok(added + (added == 1 ? " reading was saved." : " readings were saved."));
    }

    /** Card order and new-reading switches (UpdateHDSSetting list). */
    private JsonObject updateSettings(ApiServer.Call c) {
        int saved = 0;
        for (JsonElement element : Store.parseArray(c.get("data"))) {
            JsonObject update = element.getAsJsonObject();
            JsonObject setting = settingsOf(c.user).get(str(update, "sample_type_id"));
            if (setting != null) {
                copy(update, setting, "snapshot_card_order");
                copy(update, setting, "new_readings_notif");
                saved++;
            }
        }
        return saved == 0 ? reply("1", "There were no dashboard settings to save.") : ok("Your dashboard has been saved.");
    }

    // ------------------------------------------------------------------ charts

    /** HealthDataChart list, one per requested type with readings in the range; BP alone gives its BPS and BPD charts. */
    private JsonObject chartView(ApiServer.Call c) {
        Store.Account patient = patientOf(c);
        if (patient == null) {
            return noAccess();
        }
        List<String> ids = idList(c.get("sample_type_id"));
        List<String> types = ids.size() == 1 && PARTS.containsKey(ids.get(0)) ? PARTS.get(ids.get(0)) : ids;
        String group = c.has("group_type") ? c.get("group_type") : "days";
        JsonArray data = new JsonArray();
        for (String type : types) {
            JsonObject chart = chart(type, readings(patient, type, c), group, c.get("body_type"));
            if (chart != null) {
                data.add(chart);
            }
        }
        JsonObject reply = ok("");
        reply.add("data", data);
        JsonArray requested = new JsonArray();
        ids.forEach(requested::add);
        reply.add("sample_type_id", requested);
        return reply;
    }

    /**
     * One type's chart: per group (hour, day or month) an item whose value follows body_type
     * (list_value: every reading, total: the sum, last: the last one, else the group's value: its
     * sum for counts, its average otherwise); top values over the whole range.
     */
    private JsonObject chart(String type, List<Sample> list, String group, String body) {
        if (list.isEmpty()) {
            return null;
        }
        boolean additive = ADDITIVE.contains(type);
        JsonArray items = new JsonArray();
        List<Double> groupValues = new ArrayList<>();
        double total = 0;
        String synced = "";
        for (Map.Entry<LocalDateTime, List<Sample>> entry : groups(list, group).entrySet()) {
            List<Sample> readings = entry.getValue();
            double sum = 0;
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            JsonArray all = new JsonArray();
            for (Sample sample : readings) {
                sum += sample.value;
                min = Math.min(min, sample.value);
                max = Math.max(max, sample.value);
                all.add(num(sample.value));
                String received = str(sample.data, "creation_date");
                synced = received.compareTo(synced) > 0 ? received : synced;
            }
            total += sum;
            // A month of counts is worth its daily average (the app labels it so).
            double value = !additive ? sum / readings.size() : "months".equals(group) ? sum / days(readings) : sum;
            groupValues.add(value);
            JsonObject item = new JsonObject();
            item.add("_id", groupId(entry.getKey(), group));
            item.add("min", num(min));
            item.add("max", num(max));
            item.add("avg", num(value));
            if ("list_value".equals(body)) {
                item.add("value", all);
            } else if ("total".equals(body)) {
                item.add("value", num(sum));
            } else if ("last".equals(body)) {
                item.add("value", num(readings.get(readings.size() - 1).value));
            } else {
                item.add("value", num(value));
            }
            items.add(item);
        }
        // Counts: the hour, day or month with the fewest and most, and the average per hour or per day.
        List<Double> range = additive ? groupValues : list.stream().map(s -> s.value).toList();
        double avg = !additive ? total / list.size() : "hour".equals(group)
                ? groupValues.stream().mapToDouble(d -> d).average().orElse(0) : total / days(list);
        JsonObject chart = new JsonObject();
        chart.addProperty("_id", type);
        chart.add("min", num(range.stream().mapToDouble(d -> d).min().orElse(0)));
        chart.add("max", num(range.stream().mapToDouble(d -> d).max().orElse(0)));
        chart.add("avg", num(avg));
        chart.add("total", num(total));
        chart.add("value", num(avg));
        chart.add("last", healthData(list.get(list.size() - 1)));
        chart.add("items", items);
        chart.addProperty("sync_date", synced);
        return chart;
    }

    /** HealthData list for the "view all" tables, with the devices the readings came from. */
    private JsonObject tableView(ApiServer.Call c) {
        Store.Account patient = patientOf(c);
        if (patient == null) {
            return noAccess();
        }
        String type = c.has("sample_type_id") ? c.get("sample_type_id").trim() : "";
        JsonArray data = new JsonArray();
        Map<String, JsonObject> used = new LinkedHashMap<>();
        if (PARTS.containsKey(type)) {
            bloodPressureRows(patient, c, data, used);
        } else if (BY_SECOND.contains(type) || BY_MINUTE.contains(type)) {
            boolean bySecond = BY_SECOND.contains(type);
            List<Sample> list = readings(patient, type, c);
            for (Map.Entry<LocalDateTime, List<Sample>> entry : groups(list, bySecond ? "hour" : "days").entrySet()) {
                data.add(gridRow(patient, type, entry.getKey(), entry.getValue(), bySecond, used));
            }
        } else {
            for (Sample sample : readings(patient, type, c)) {
                data.add(healthData(sample));
                device(patient, sample, used);
            }
        }
        JsonArray deviceInfo = new JsonArray();
        used.values().forEach(deviceInfo::add);
        JsonObject reply = ok("");
        reply.add("data", data);
        reply.add("device_info", deviceInfo);
        return reply;
    }

    /**
     * One hour of readings by minute and second (values: every "0".."59" minute holds every
     * "0".."59" second's list), or one day of counts by hour (day_values: "0".."23" each with
     * its values): the full grid, as the app walks it from the end.
     */
    private JsonObject gridRow(Store.Account patient, String type, LocalDateTime from, List<Sample> list,
                               boolean bySecond, Map<String, JsonObject> used) {
        JsonObject grid = new JsonObject();
        for (int outer = 0; outer < (bySecond ? 60 : 24); outer++) {
            JsonObject cell = new JsonObject();
            if (bySecond) {
                for (int second = 0; second < 60; second++) {
                    cell.add(String.valueOf(second), new JsonArray());
                }
            } else {
                cell.add("values", new JsonArray());
            }
            grid.add(String.valueOf(outer), cell);
        }
        String synced = "";
        for (Sample sample : list) {
            JsonObject entry = new JsonObject();
            entry.add("v", num(sample.value));
            entry.addProperty("s", OUT.format(sample.start));
            entry.addProperty("e", OUT.format(sample.end));
            putIfSet(entry, "sn", sample.data, "source_name");
            putIfSet(entry, "sv", sample.data, "source_version");
            putIfSet(entry, "c", sample.data, "context");
            String device = device(patient, sample, used);
            if (device != null) {
                entry.addProperty("d", device);
            }
            JsonObject cell = grid.getAsJsonObject(String.valueOf(bySecond ? sample.start.getMinute() : sample.start.getHour()));
            (bySecond ? cell.getAsJsonArray(String.valueOf(sample.start.getSecond())) : cell.getAsJsonArray("values")).add(entry);
            String received = str(sample.data, "creation_date");
            synced = received.compareTo(synced) > 0 ? received : synced;
        }
        Sample last = list.get(list.size() - 1);
        JsonObject row = new JsonObject();
        row.addProperty("_id", type + "-" + OUT.format(from));
        row.addProperty("unique_sample_type_id", type);
        row.addProperty("user", patient.id);
        putIfSet(row, "unit", last.data, "unit");
        putIfSet(row, "source_name", last.data, "source_name");
        row.addProperty("start_at", OUT.format(from));
        row.addProperty("end_at", OUT.format(from.plus(1, bySecond ? ChronoUnit.HOURS : ChronoUnit.DAYS).minusSeconds(1)));
        row.addProperty("sync_date", synced);
        row.addProperty("num_samples", list.size());
        row.add(bySecond ? "values" : "day_values", grid);
        return row;
    }

    /** One row per blood pressure reading (systolic and diastolic taken at the same time): _id is its time, value [systolic, diastolic]. */
    private void bloodPressureRows(Store.Account patient, ApiServer.Call c, JsonArray data, Map<String, JsonObject> used) {
        List<String> parts = PARTS.get("BP");
        Map<LocalDateTime, Sample> diastolic = new HashMap<>();
        readings(patient, parts.get(1), c).forEach(s -> diastolic.put(s.start, s));
        for (Sample systolic : readings(patient, parts.get(0), c)) {
            Sample other = diastolic.get(systolic.start);
            if (other == null) {
                continue;
            }
            JsonObject row = healthData(systolic);
            row.addProperty("_id", OUT.format(systolic.start));
            row.addProperty("unique_sample_type_id", "BP");
            JsonArray value = new JsonArray();
            value.add(num(systolic.value));
            value.add(num(other.value));
            row.add("value", value);
            data.add(row);
            device(patient, systolic, used);
        }
    }

    /** HealthData of one sample. */
    private JsonObject healthData(Sample sample) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", str(sample.data, "_id"));
        json.addProperty("unique_sample_type_id", sample.type);
        json.addProperty("sample_type_id", str(sampleType(sample.type), "_id"));
        json.addProperty("user", str(sample.data, "user"));
        putIfSet(json, "unit", sample.data, "unit");
        json.add("value", sample.value != null ? num(sample.value) : sample.data.get("value"));
        json.addProperty("start_at", OUT.format(sample.start));
        json.addProperty("end_at", OUT.format(sample.end));
        putIfSet(json, "source_name", sample.data, "source_name");
        putIfSet(json, "source_version", sample.data, "source_version");
        putIfSet(json, "context", sample.data, "context");
        json.addProperty("user_entered", sample.data.has("user_entered") && sample.data.get("user_entered").getAsBoolean());
        json.addProperty("sync_date", str(sample.data, "creation_date"));
        json.addProperty("creation_date", str(sample.data, "creation_date"));
        if (sample.data.has("device_details") && sample.data.get("device_details").isJsonObject()) {
            json.add("device_details", sample.data.get("device_details").deepCopy());
        }
        return json;
    }

    /** The id of the sample's device (added to used as DeviceInfoTbView), or null without device_details. */
    private String device(Store.Account patient, Sample sample, Map<String, JsonObject> used) {
        JsonElement details = sample.data.get("device_details");
        if (details == null || !details.isJsonObject()) {
            return null;
        }
        String id = devices.computeIfAbsent(details.toString(), key -> Store.newId());
        if (!used.containsKey(id)) {
            JsonObject info = new JsonObject();
            info.addProperty("_id", id);
            info.addProperty("user", patient.id);
            info.addProperty("sample_type_id", sample.type);
            info.addProperty("creation_date", str(sample.data, "creation_date"));
            for (String name : new String[]{"name", "manufacturer", "model", "model_name", "hardware_version", "software_version"}) {
                putIfSet(info, name, details.getAsJsonObject(), name);
            }
            putIfSet(info, "source", details.getAsJsonObject(), "source_name");
            used.put(id, info);
        }
        return id;
    }

    /**
     * Minutes of heart rate readings (hr_values: per hour, values: minute → {u: readings}) and the
     * zones they fall in as a share of the maximum heart rate (config, in the app's order).
     */
    private JsonObject activeHR(ApiServer.Call c) {
        Store.Account patient = patientOf(c);
        if (patient == null) {
            return noAccess();
        }
        List<Sample> list = readings(patient, "HR", c);
        JsonArray hours = new JsonArray();
        for (Map.Entry<LocalDateTime, List<Sample>> entry : groups(list, "hour").entrySet()) {
            JsonObject minutes = new JsonObject();
            for (Sample sample : entry.getValue()) {
                String minute = String.valueOf(sample.start.getMinute());
                if (!minutes.has(minute)) {
                    JsonObject cell = new JsonObject();
                    cell.add("u", new JsonArray());
                    minutes.add(minute, cell);
                }
                minutes.getAsJsonObject(minute).getAsJsonArray("u").add(num(sample.value));
            }
            JsonObject hour = new JsonObject();
            hour.addProperty("_id", OUT.format(entry.getKey()));
            hour.add("values", minutes);
            hours.add(hour);
        }
        JsonObject reply = ok("");
        reply.addProperty("rhr_avg", String.valueOf(restingHeartRate(list)));
        reply.add("config", zones());
        reply.add("hr_values", hours);
        return reply;
    }

    /** Steps (total) and heart rate (average) per hour, day or month, and the resting heart rate. */
    private JsonObject fitnessTrend(ApiServer.Call c) {
        Store.Account patient = patientOf(c);
        if (patient == null) {
            return noAccess();
        }
        String group = c.has("group_type") ? c.get("group_type") : "days";
        DateTimeFormatter time = DateTimeFormatter.ofPattern(
                "hour".equals(group) ? "yyyy/MM/dd HH" : "months".equals(group) ? "yyyy/MM" : "yyyy/MM/dd");
        List<Sample> heartRate = readings(patient, "HR", c);
        JsonObject reply = ok("");
        reply.add("rhr_avg", num(restingHeartRate(heartRate)));
        reply.add("step_values", trend(readings(patient, "STEP", c), group, time, true));
        reply.add("hr_values", trend(heartRate, group, time, false));
        return reply;
    }

    private JsonArray trend(List<Sample> list, String group, DateTimeFormatter time, boolean sum) {
        JsonArray values = new JsonArray();
        for (Map.Entry<LocalDateTime, List<Sample>> entry : groups(list, group).entrySet()) {
            double total = entry.getValue().stream().mapToDouble(s -> s.value).sum();
            JsonObject value = new JsonObject();
            value.addProperty("time", time.format(entry.getKey()));
            value.add("value", num(sum ? total : total / entry.getValue().size()));
            values.add(value);
        }
        return values;
    }

    /** The average of each day's lowest heart rate reading (0 without readings). */
    private static double restingHeartRate(List<Sample> heartRate) {
        return groups(heartRate, "days").values().stream()
                .mapToDouble(day -> day.stream().mapToDouble(s -> s.value).min().orElse(0))
                .average().orElse(0);
    }

    /** Heart rate zones as a share (%) of the maximum heart rate, 220 minus the age. */
    private static JsonObject zones() {
        Object[][] rows = {
                {"bucket50", 50, 60, "#8FD3F4", "Very light"},
                {"bucket60", 60, 70, "#7ED321", "Light"},
                {"bucket70", 70, 80, "#F8E71C", "Moderate"},
                {"bucket80", 80, 90, "#F5A623", "Hard"},
                {"bucket90", 90, 1000, "#D0021B", "Maximum"}};
        JsonObject config = new JsonObject();
        for (Object[] row : rows) {
            JsonObject bucket = new JsonObject();
            bucket.addProperty("min", (Integer) row[1]);
            bucket.addProperty("max", (Integer) row[2]);
            bucket.addProperty("color", (String) row[3]);
            bucket.addProperty("class_name", (String) row[4]);
            bucket.addProperty("explain", (Integer) row[2] > 100 ? "over " + row[1] + "%" : row[1] + "-" + row[2] + "%");
            bucket.addProperty("time_unit", "hour");
            config.add((String) row[0], bucket);
        }
        return config;
    }

    /** Samples are stored as they arrive and charted on request: nothing is left to process. */
    private JsonObject percentOfSync(ApiServer.Call c) {
        if (patientOf(c) == null) {
            return noAccess();
        }
        JsonObject reply = ok("");
        reply.addProperty("completed", "100");
        return reply;
    }

    // ------------------------------------------------------------------ patients the user follows

    /** The owner of the caregiver's oldest current relation: the one patient followed free, or null. */
    public String freePatientId(Store.Account caregiver) {
        return store.relations.stream()
                .filter(r -> isCaregiverOf(r, caregiver) && r.delState == 0)
                .min(Comparator.comparing(r -> r.creationDate))
                .map(r -> r.owner).orElse(null);
    }

    /**
     * The account whose data the call asks for (patient_ref, the user when absent), or null when
     * the user may not see it: another's data needs an accepted relation with the free patient.
     */
    private Store.Account patientOf(ApiServer.Call c) {
        String ref = c.get("patient_ref");
        if (ref == null || ref.isEmpty() || ref.equals(c.user.id)) {
            return c.user;
        }
        if (!ref.equals(freePatientId(c.user))) {
            return null;
        }
        for (Store.Relation relation : store.relations) {
            if (isCaregiverOf(relation, c.user) && relation.owner.equals(ref) && relation.delState == 0
                    && relation.patientStatus == 1 && relation.status == 1) {
                relation.lastViewed = Store.now();
                return store.accountById(ref);
            }
        }
        return null;
    }

    private JsonObject sharingUsers(ApiServer.Call c) {
        String free = freePatientId(c.user);
        JsonArray data = new JsonArray();
        store.relations.stream().filter(r -> isCaregiverOf(r, c.user))
                .sorted(Comparator.comparing(r -> r.creationDate))
                .forEach(r -> data.add(patientRecord(r, free)));
        long requests = store.relations.stream()
                .filter(r -> Store.Relation.CAREGIVER.equals(r.role) && r.owner.equals(c.user.id)
                        && r.patientStatus == 0 && r.delState == 0)
                .count();
        JsonObject reply = ok("");
        reply.add("data", data);
        if (free != null) {
            reply.addProperty("free_patient_id", free);
        }
        reply.addProperty("hds_req_number", requests);
        // The user's verified receipts: none verifies here.
        reply.add("receipts", new JsonArray());
        return reply;
    }

    private JsonObject oneSharingUser(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null || relation.delState != 0) {
            return stopped(relation);
        }
        String free = freePatientId(c.user);
        JsonObject reply = ok("");
        reply.add("data", patientRecord(relation, free));
        if (free != null) {
            reply.addProperty("free_patient_id", free);
        }
        return reply;
    }

    private JsonObject deleteSharingUser(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null) {
            return reply("1", "This patient is no longer on your dashboard.");
        }
        store.relations.remove(relation);
        return ok(name(store.accountById(relation.owner)) + " has been removed from your dashboard.");
    }

    /**
     * apply_4 "1": the owner answers a caregiver's pending request (accept; ignore ends it, the caregiver
     * sees it removed); "0": the caregiver answers a patient's pending invitation (ignore deletes it).
     */
    private JsonObject acceptOrIgnore(ApiServer.Call c) {
        Store.Relation relation = store.relation(c.get("record_id"));
        boolean accept = "1".equals(c.get("accept"));
        boolean byOwner = "1".equals(c.get("apply_4"));
        if (relation == null || relation.delState != 0 || !Store.Relation.CAREGIVER.equals(relation.role)
                || !(byOwner ? relation.owner : relation.member).equals(c.user.id)
                || (byOwner ? relation.patientStatus : relation.status) != 0) {
            return reply("1", "This request is no longer available.");
        }
        relation.modificationDate = Store.now();
        Store.Account caregiver = store.accountById(relation.member);
        if (byOwner && accept) {
            relation.patientStatus = 1;
            server.outbox.send(caregiver.contact(), name(c.user) + " accepted your request to see their health data.");
            return ok("You are now sharing your health data with " + name(caregiver) + ".");
        } else if (byOwner) {
            relation.delState = 1;
            return ok("The request from " + name(caregiver) + " was ignored.");
        } else if (accept) {
            relation.status = 1;
            return ok("You can now see the health data of " + name(store.accountById(relation.owner)) + ".");
        }
        store.relations.remove(relation);
        return ok("The invitation was ignored.");
    }

    /** The caregiver (the user) asks the person with this email or phone number to share their health data. */
    private JsonObject requestToBeCaregiver(ApiServer.Call c) {
        String contact = contact(c.get("contact"), c.get("iso_code"));
        if (contact.isEmpty()) {
            return reply("1", "Please enter the email address or phone number of the person you care for.");
        }
        if (!contact.matches(Store.isEmail(contact) ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "\\+?[0-9]{6,15}")) {
            return reply("1", contact + " is not a valid email address or phone number.");
        }
        if (contact.equals(Store.normalize(c.user.contact()))) {
            return reply("1", "You cannot send a caregiver request to yourself.");
        }
        Store.Account known = store.findAccount(contact);
        if (known != null && store.relations.stream().anyMatch(r -> isCaregiverOf(r, c.user)
                && r.owner.equals(known.id) && r.delState == 0)) {
            return reply("1", "You have already sent a request to " + contact + ".");
        }
        Store.Account patient = store.invite(contact);
        Store.Relation relation = store.newRelation(patient.id, c.user.id, Store.Relation.CAREGIVER);
        relation.relationship = c.get("relationship");
        relation.customRelationship = c.get("custom_relationship");
        relation.status = 1;
        sendRequest(patient, c.user);
        JsonObject reply = ok("Your request was sent to " + contact + ".");
        reply.add("data", patientRecord(relation, freePatientId(c.user)));
        return reply;
    }

    private JsonObject resendRequest(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null || relation.delState != 0 || relation.patientStatus != 0) {
            return reply("1", "There is no pending request to send again.");
        }
        sendRequest(store.accountById(relation.owner), c.user);
        relation.modificationDate = Store.now();
        JsonObject data = new JsonObject();
        data.addProperty("modification_date", relation.modificationDate);
        JsonObject reply = ok("Your request was sent again.");
        reply.add("data", data);
        return reply;
    }

    /** The subscription the caregiver is about to buy for this patient; it stays unpaid until a receipt verifies. */
    private JsonObject updateSharedWith(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null || relation.delState != 0) {
            return stopped(relation);
        }
        relation.productPaid = c.get("product_paid");
        relation.subscriptionName = c.get("subscription_name");
        relation.modificationDate = Store.now();
        return ok("");
    }

    /** No store receipt can be checked here: never valid, the patient stays unpaid. */
    private JsonObject verifyReceipt(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null || relation.delState != 0) {
            return stopped(relation);
        }
        return reply("1", "The purchase could not be verified. " + name(store.accountById(relation.owner)) + " is not unlocked.");
    }

    /** Code 1 (the app's lapsed view): no valid receipt is held for any patient. */
    private JsonObject verifyReceiptById(ApiServer.Call c) {
        Store.Relation relation = followed(c);
        if (relation == null || relation.delState != 0) {
            return stopped(relation);
        }
        return reply("1", "There is no valid subscription for " + name(store.accountById(relation.owner)) + ".");
    }

    /** HDSPatient: a relation as its caregiver sees it. */
    private JsonObject patientRecord(Store.Relation relation, String free) {
        Store.Account owner = store.accountById(relation.owner);
        JsonObject patient = new JsonObject();
        patient.addProperty("_id", owner.id);
        patient.addProperty("login_by", owner.loginBy());
        patient.addProperty("is_activated", owner.activated);
        for (String name : new String[]{"user_name", "email", "phone_number", "first_name", "last_name", "gender",
                "birthdate", "sso_id", "photo"}) {
            putIfSet(patient, name, owner.profile, name);
        }
        JsonObject json = new JsonObject();
        json.addProperty("_id", relation.id);
        json.add("patient", patient);
        json.addProperty("relationship", relation.relationship);
        json.addProperty("custom_relationship", relation.customRelationship);
        json.addProperty("purchase_status", relation.purchaseStatus);
        json.addProperty("subscription_name", relation.subscriptionName);
        json.addProperty("product_paid", relation.productPaid);
        json.addProperty("free_patient", relation.owner.equals(free));
        json.addProperty("caregiver", relation.member);
        json.addProperty("first_name", relation.firstName != null ? relation.firstName : str(owner.profile, "first_name"));
        json.addProperty("last_name", relation.lastName != null ? relation.lastName : str(owner.profile, "last_name"));
        json.addProperty("del_state", relation.delState);
        json.addProperty("creation_date", relation.creationDate);
        json.addProperty("modification_date", relation.modificationDate);
        json.addProperty("status", relation.status);
        json.addProperty("patient_status", relation.patientStatus);
        return json;
    }

    /** The caregiver relation of the user named by record_id, or null. */
    private Store.Relation followed(ApiServer.Call c) {
        Store.Relation relation = store.relation(c.get("record_id"));
        return relation != null && isCaregiverOf(relation, c.user) ? relation : null;
    }

    private static boolean isCaregiverOf(Store.Relation relation, Store.Account user) {
        return Store.Relation.CAREGIVER.equals(relation.role) && relation.member.equals(user.id);
    }

    private JsonObject stopped(Store.Relation relation) {
        return reply("4", relation == null ? "This patient no longer shares health data with you."
                : name(store.accountById(relation.owner)) + " has stopped sharing health data with you.");
    }

    /** To the patient: the app's notice when they have an account, else the invitation to sign up. */
    private void sendRequest(Store.Account patient, Store.Account caregiver) {
        if (patient.registered) {
            server.outbox.send(patient.contact(), name(caregiver)
                    + " asked to see your health data. Open the app to accept or ignore the request.");
        } else {
            AccountApi.sendInvitation(server, patient, name(caregiver));
        }
    }

    private static JsonObject noAccess() {
        return reply("1", "You do not have access to this health data.");
    }

    // ------------------------------------------------------------------ helpers

    /** The patient's numeric readings of a type within the call's from/to, oldest first. */
    private List<Sample> readings(Store.Account patient, String type, ApiServer.Call c) {
        LocalDateTime from = rangeTime(c.get("from"));
        LocalDateTime to = rangeTime(c.get("to"));
        List<Sample> list = new ArrayList<>();
        for (Sample sample : samples.getOrDefault(patient.id, List.of())) {
            if (sample.type.equals(type) && sample.value != null
                    && (from == null || !sample.start.isBefore(from)) && (to == null || !sample.start.isAfter(to))) {
                list.add(sample);
            }
        }
        return list;
    }

    /** Samples by the start of their hour ("hour"), month ("months") or day (any other group). */
    private static TreeMap<LocalDateTime, List<Sample>> groups(List<Sample> list, String group) {
        Function<LocalDateTime, LocalDateTime> key = "hour".equals(group) ? t -> t.truncatedTo(ChronoUnit.HOURS)
                : "months".equals(group) ? t -> t.toLocalDate().withDayOfMonth(1).atStartOfDay()
                : t -> t.toLocalDate().atStartOfDay();
        TreeMap<LocalDateTime, List<Sample>> groups = new TreeMap<>();
        for (Sample sample : list) {
            groups.computeIfAbsent(key.apply(sample.start), k -> new ArrayList<>()).add(sample);
        }
        return groups;
    }

    /** The number of days the readings were taken on. */
    private static long days(List<Sample> list) {
        return list.stream().map(s -> s.start.toLocalDate()).distinct().count();
    }

    /** HealthDataID: day is the day of the year, day_of_week 1 = Sunday. */
    private static JsonObject groupId(LocalDateTime time, String group) {
        JsonObject id = new JsonObject();
        id.addProperty("year", time.getYear());
        id.addProperty("month", time.getMonthValue());
        if (!"months".equals(group)) {
            id.addProperty("day", time.getDayOfYear());
            id.addProperty("day_of_month", time.getDayOfMonth());
            id.addProperty("day_of_week", time.getDayOfWeek().getValue() % 7 + 1);
        }
        if ("hour".equals(group)) {
            id.addProperty("hour", time.getHour());
        }
        return id;
    }

    /** The sample type (seed sample_types) with this unique_sample_type_id, or null. */
    private JsonObject sampleType(String id) {
        for (JsonElement type : store.seedList("sample_types")) {
            if (id.equals(str(type.getAsJsonObject(), "unique_sample_type_id"))) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> idList(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** An email in lower case, or a phone number with its dialing code (as the app writes numbers). */
    private static String contact(String value, String dialingCode) {
        String contact = Store.normalize(value);
        if (contact.isEmpty() || Store.isEmail(contact) || contact.startsWith("+")) {
            return contact;
        }
        if (contact.startsWith("00")) {
            return "+" + contact.substring(2);
        }
        String code = dialingCode == null ? "" : dialingCode.replaceAll("[^0-9]", "");
        return code.isEmpty() ? contact : "+" + code + contact.replaceFirst("^0+", "");
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" (anything after the seconds is ignored), or null. */
    private static LocalDateTime deviceTime(String value) {
        try {
            return value.length() < 19 ? null : LocalDateTime.parse(value.substring(0, 19).replace(' ', 'T'), DEVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "MM/dd/yyyy HH:mm:ss", or null (no bound). */
    private static LocalDateTime rangeTime(String value) {
        try {
            return value == null ? null : LocalDateTime.parse(value.trim(), RANGE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double number(String value) {
        try {
            return value.isEmpty() ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whole numbers without a fraction. */
    private static JsonPrimitive num(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }

    private static String name(Store.Account account) {
        return account.name().isEmpty() ? account.contact() : account.name();
    }

    private static void copy(JsonObject from, JsonObject to, String name) {
        if (from.has(name) && !from.get(name).isJsonNull()) {
            to.add(name, from.get(name).deepCopy());
        }
    }

    private static void putIfSet(JsonObject to, String name, JsonObject from, String field) {
        String value = str(from, field);
        if (!value.isEmpty()) {
            to.addProperty(name, value);
        }
    }
}
