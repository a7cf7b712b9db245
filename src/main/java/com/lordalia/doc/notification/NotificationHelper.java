/*
 * Schedules and cancels local reminder alarms for a user's care programs through AlarmManager,
 * each aimed at AlarmReceiver. The add entry points read the user's notification setting (minutes
 * before, time zone) and build an Intent and a Calendar. They pass these to
 * addAlarmsForCareProgram, which splits a program's care items into continuous, date-and-time and
 * date-only groups and hands each group to its scheduler. Every scheduler goes through addAlarm,
 * which drops past times, drops repeated times for two of its types, picks a request code, records
 * a NotificationModel row in Realm and sets an exact alarm. The remove methods read those rows
 * back, cancel by the stored id and delete the rows.
 */
package com.lordalia.doc.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.filter.FilterUtils;
import com.lordalia.doc.filter.Predicate;
import com.lordalia.doc.network.vo.NotificationSetting;
import com.lordalia.doc.network.vo.UserNotificationSetting;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.NotificationModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class NotificationHelper {

    /**
     * Created lazily by getInstance. The constructor is also public, so other instances with their
     * own duplicate lists can exist.
     */
    private static NotificationHelper instance;
    private Context context;
    private AlarmManager alarmManager;
    /**
     * Times already scheduled as type 1 in the current program pass, held as Date.toString()
     * values. These have one-second resolution, so times that differ only in milliseconds count as
     * equal.
     */
    private List<String> listDateTime = new ArrayList<>();
    /**
     * Same as listDateTime, but for type 2 date-only alarms. Both lists are cleared at the start
     * of each addAlarmsForCareProgram.
     */
    private List<String> listDate = new ArrayList<>();
    /**
     * Last request code handed out by addAlarm. It is static, so every instance in the process
     * shares it, and starting at Integer.MIN_VALUE lets the first clock-derived id through
     * unchanged.
     */
    private static int lastAlarmId = Integer.MIN_VALUE;

    public static String TAG = NotificationHelper.class.getSimpleName();

    public NotificationHelper(Context context) {
        this.context = context;

        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Creates the instance from MyApplication.getContext() on the first call; later calls return
     * that same object.
     */
    public static NotificationHelper getInstance() {
        if (instance == null)
            instance = new NotificationHelper(MyApplication.getContext());
        return instance;
    }

    //-------------------------- NOTIFICATION CALENDER ---------------
    public void addLocalAlarms() {
        //Enable Receiver
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        // AlarmReceiver is enabled before any alarm targets it, and DONT_KILL_APP keeps the
        // running app alive while the component state changes.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // get all Care-Programs of user
        String userId = GlobalSingleton.INSTANCE.getUserId();
        // Alarms are rebuilt for every care program of the current user; with no programs, nothing
        // is scheduled.
        ArrayList<UserCareProgramModel> all_care_programs = RealmHelper.getPatientSmartlistOfUser(userId);
        if (Utils.isEmptyList(all_care_programs)) return;

        // Defaults when the user has no notification setting: alarms fall exactly at the due time
        // and use the device time zone.
        int timeBefore = 0;
        boolean isAutoTimezone = true;
        String timezoneId = TimeZone.getDefault().getID();
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            UserNotificationSetting notificationSetting = GlobalSingleton.INSTANCE.getUserNotificationSetting();
            timeBefore = notificationSetting.getTimeBefore();
            isAutoTimezone = notificationSetting.isSetTimeZoneAuto();
            timezoneId = notificationSetting.getTimeZoneId();
        }

        // One Intent is reused for all programs and items. Each scheduler overwrites the extras
        // before each addAlarm, and each PendingIntent keeps the extras present when it was
        // created.
        Intent intent = new Intent(context, AlarmReceiver.class);
        Calendar calendar = Calendar.getInstance();
        // The zone changes only when automatic zone is off. The Calendar is shared by all programs
        // in the loop, and each scheduler resets its time before using it.
        if (!isAutoTimezone)
            calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));

        for (UserCareProgramModel cp : all_care_programs) {
            ArrayList<ItemDetailModel> all_items = RealmHelper.getItemListOfCareProgram(cp.getId());
            addAlarmsForCareProgram(cp, intent, calendar, timeBefore, all_items);
        }
    }

    /**
     * Entry point for a program whose items are already in hand. It stops early without an anchor
     * date or items, then prepares the user extras, the settings and the Calendar the same way as
     * addAlarmsForOldCareProgram.
     */
    public void addAlarmsForNewCareProgram(final UserCareProgramModel careProgramModel, List<ItemDetailModel> all_items) {
        if (Utils.isEmptyString(careProgramModel.getAnchorDate()) || Utils.isEmptyList(all_items)) {
            Log.d(TAG, "add alarms for new CP: this CP has no anchor date or has no item.");
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("user_id", GlobalSingleton.INSTANCE.getUserId());
        intent.putExtra("account", GlobalSingleton.INSTANCE.getUser().getAccount());
        int timeBefore = 0;
        boolean isAutoTimezone = true;
        String timezoneId = TimeZone.getDefault().getID();
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            UserNotificationSetting notificationSetting = GlobalSingleton.INSTANCE.getUserNotificationSetting();
            timeBefore = notificationSetting.getTimeBefore();
            isAutoTimezone = notificationSetting.isSetTimeZoneAuto();
            timezoneId = notificationSetting.getTimeZoneId();
        }
        Calendar calendar = Calendar.getInstance();
        if (!isAutoTimezone)
            calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));
        addAlarmsForCareProgram(careProgramModel, intent, calendar, timeBefore, all_items);
    }

    /**
     * Same as addAlarmsForNewCareProgram, except the items are loaded from Realm by program id.
     */
    public void addAlarmsForOldCareProgram(final UserCareProgramModel careProgramModel) {
        if (Utils.isEmptyString(careProgramModel.getAnchorDate())) {
            Log.d(TAG, "add alarms for old CP: this CP has no anchor date.");
            return;
        }
        ArrayList<ItemDetailModel> all_items = RealmHelper.getItemListOfCareProgram(careProgramModel.getId());
        if (Utils.isEmptyList(all_items)) {
            Log.d(TAG, "add alarms for old CP: this CP has no item");
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("user_id", GlobalSingleton.INSTANCE.getUserId());
        intent.putExtra("account", GlobalSingleton.INSTANCE.getUser().getAccount());
        int timeBefore = 0;
        boolean isAutoTimezone = true;
        String timezoneId = TimeZone.getDefault().getID();
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            UserNotificationSetting notificationSetting = GlobalSingleton.INSTANCE.getUserNotificationSetting();
            timeBefore = notificationSetting.getTimeBefore();
            isAutoTimezone = notificationSetting.isSetTimeZoneAuto();
            timezoneId = notificationSetting.getTimeZoneId();
        }
        Calendar calendar = Calendar.getInstance();
        if (!isAutoTimezone)
            calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));
        addAlarmsForCareProgram(careProgramModel, intent, calendar, timeBefore, all_items);
    }

    /**
     * Schedules one program: GlobalSingleton.getCareItems narrows the items, three filters sort
     * them, and each non-empty group goes to its scheduler. An anchor date and at least one care
     * item are required.
     */
    public void addAlarmsForCareProgram(final UserCareProgramModel careProgramModel, Intent intent, Calendar calendar, int timeBefore, List<ItemDetailModel> all_care_items) {
        if (Utils.isEmptyString(careProgramModel.getAnchorDate())) {
            Log.d(TAG, "Add local alarms for CP: CP has no Anchor Date.");
            return;
        }
        if (Utils.isEmptyList(all_care_items)) {
            Log.d(TAG, "Add local alarms for CP: CP has no item.");
            return;
        }

        ArrayList<ItemDetailModel> care_items = GlobalSingleton.INSTANCE.getCareItems(all_care_items);
        if (Utils.isEmptyList(care_items)) {
            Log.d(TAG, "Add local alarms for CP: CP has no care item.");
            return;
        }

        // differenceDays is compared with each item's due day, and getDateOfItem adds dueDay minus
        // differenceDays days to today. For example, differenceDays 10 and due day 12 give a date
        // two days from now, and due day 10 gives today.
        final long differenceDays = DateTimeUtils.getDifferenceDays(new Date(), careProgramModel.getAnchorDateOfCareProgram());
        String cp_name = careProgramModel.getDisplayName();

        Log.d(TAG, "CareProgram: " + cp_name + ", id: " + careProgramModel.getId() + ", anchor_date: " + careProgramModel.getAnchorDate());

        // Cleared for each program, so the duplicate check in addAlarm only spans this program and
        // a time used by an earlier program can be scheduled again here.
        listDateTime.clear();
        listDate.clear();

        // open, non-continuous, non-recurring items due within the next two days are split by whether they have a due time
        Predicate<ItemDetailModel> isContinuous = new Predicate<ItemDetailModel>() {
            @Override
            public boolean apply(ItemDetailModel model) {
                // Continuous items are taken whatever their done, recurring or due state.
                return model.isContinuous();
            }
        };
        Predicate<ItemDetailModel> isDateAndTime = new Predicate<ItemDetailModel>() {
            @Override
            public boolean apply(ItemDetailModel itemDetailModel) {
                // The window is inclusive. With differenceDays 10, due days 10, 11 and 12 pass
                // while 9 and 13 fail, and isShowDueDay must also be true.
                return !itemDetailModel.isDone() && !itemDetailModel.isContinuous() && !itemDetailModel.isRecurring() && itemDetailModel.isShowDueDay() && !Utils.isEmptyString(itemDetailModel.getDueTime()) && itemDetailModel.getDueDay() >= differenceDays && itemDetailModel.getDueDay() <= (differenceDays + 2);
            }
        };
        Predicate<ItemDetailModel> isOnlyDate = new Predicate<ItemDetailModel>() {
            @Override
            public boolean apply(ItemDetailModel itemDetailModel) {
                // Same conditions as isDateAndTime, except the due time must be empty, so no item
                // lands in both lists.
                return !itemDetailModel.isDone() && !itemDetailModel.isContinuous() && !itemDetailModel.isRecurring() && (itemDetailModel.isShowDueDay() && Utils.isEmptyString(itemDetailModel.getDueTime())) && (itemDetailModel.getDueDay() >= differenceDays && itemDetailModel.getDueDay() <= (differenceDays + 2));
            }
        };

        ArrayList<ItemDetailModel> list_continuous_items = (ArrayList<ItemDetailModel>) FilterUtils.filter((List) care_items, isContinuous);
        ArrayList<ItemDetailModel> list_has_date_time = (ArrayList<ItemDetailModel>) FilterUtils.filter((List) care_items, isDateAndTime);
        ArrayList<ItemDetailModel> list_has_only_date = (ArrayList<ItemDetailModel>) FilterUtils.filter((List) care_items, isOnlyDate);

        // The three groups are scheduled in this order with the same Intent and Calendar. Each
        // scheduler overwrites the item-level extras (name, ids, title, message, flags) before its
        // addAlarm calls.
        if (!Utils.isEmptyList(list_continuous_items))
            addAlarmForContinuousItems(careProgramModel, list_continuous_items, calendar, intent);

        if (!Utils.isEmptyList(list_has_date_time))
            addAlarmForItemsHaveDateTime(careProgramModel, list_has_date_time, calendar, intent, differenceDays, timeBefore);

        if (!Utils.isEmptyList(list_has_only_date))
            addAlarmForItemsHaveOnlyDate(careProgramModel, list_has_only_date, calendar, intent, differenceDays);
    }

    /**
     * Only the first notification setting of each continuous item is used. It gives a daily type 3
     * alarm at the setting's time of day for scheduleNumber days, and type 3 is not checked
     * against the duplicate lists.
     */
    private void addAlarmForContinuousItems(final UserCareProgramModel careProgramModel, final ArrayList<ItemDetailModel> continuous_items, Calendar calendar, Intent intent) {
        Log.d(TAG, "-----> Set alarm for continuous items");
        String cp_name = careProgramModel.getDisplayName();

        for (ItemDetailModel item : continuous_items) {
            Log.d(TAG, "---------------------");
            Log.d(TAG, "CM item: " + item.getInputDataType() + "; id: " + item.getId());
            if (Utils.isEmptyList(item.getNotificationSettingList()))
                continue;

            intent.putExtra("care_program_name", cp_name);
            intent.putExtra("smartlist_id", careProgramModel.getId());
            intent.putExtra("item_id", item.getId());

            NotificationSetting notificationSetting = (NotificationSetting) item.getNotificationSettingList().get(0);

            intent.putExtra("title", notificationSetting.name);
            intent.putExtra("message", notificationSetting.message);
            intent.putExtra("increase_badge", true);
            intent.putExtra("cm_notification", true);

            Date notifyTime = DateTimeUtils.getTimeOfNotificationForCMItem(notificationSetting.time);
            //add alarm today
            calendar.setTime(new Date());
            // Only the hour and minute of the parsed time are used; the day is today in the
            // Calendar's zone.
            calendar.set(Calendar.HOUR_OF_DAY, notifyTime.getHours());
            calendar.set(Calendar.MINUTE, notifyTime.getMinutes());
            calendar.set(Calendar.SECOND, 0);

            int indexDay = 0;

            // If Utils.needAddCMNotifyForToday accepts today's time for this data type, latest
            // value and offset, today counts as day 0 and the loop starts at 1; otherwise the loop
            // starts tomorrow. With scheduleNumber 3 that gives today, +1 and +2, or else +1, +2
            // and +3. addAlarm still drops a time that has already passed.
            if (Utils.needAddCMNotifyForToday(item.getInputDataType(), careProgramModel.getLatestContinuousValue(), calendar.getTime(), notificationSetting.offset)) {
                indexDay = 1;
                addAlarm(intent, calendar, 3, item.getCareProgramObjectId(), item.getId());
            }

            //add other alarms
            for (int day = indexDay; day < notificationSetting.scheduleNumber; day++) {
                // Each pass moves the same Calendar one more day and keeps the hour and minute.
                calendar.add(Calendar.DATE, 1);
                addAlarm(intent, calendar, 3, item.getCareProgramObjectId(), item.getId());
            }
        }
    }

    /**
     * Each item due on a date and time gets two type 1 alarms: one timeBefore minutes before the
     * due time, and a follow-up 5 minutes after the first.
     */
    private void addAlarmForItemsHaveDateTime(final UserCareProgramModel careProgramModel, final ArrayList<ItemDetailModel> items_have_date_time, Calendar calendar, Intent intent, long differenceDays, int timeBefore) {
        Log.d(TAG, "-----> set alarm for items have due_day & due_time");
        for (ItemDetailModel item : items_have_date_time) {

            intent.putExtra("care_program_name", CryptoHelper.decryptData(careProgramModel.getDisplayName()));
            intent.putExtra("smartlist_id", careProgramModel.getId());
            intent.putExtra("item_id", item.getId());

            Date dateOfItem = getDateOfItem(item, differenceDays);
            calendar.setTime(dateOfItem);

            // With timeBefore 15 and a due time of 14:00, the alarms fall at 13:45 and 13:50; with
            // timeBefore 0 they fall at 14:00 and 14:05.
            calendar.add(Calendar.MINUTE, -timeBefore);

            //add alarm timeBefore minutes ahead of the due time
            intent.putExtra("title", context.getString(2131690159));
            // Both messages show the due time from dateOfItem, not the time the alarm fires.
            intent.putExtra("message", String.format(context.getString(2131690155), careProgramModel.getSiteInfoObj().getSiteName(), DateTimeUtils.parseDateToString(dateOfItem, "h:mm a")));

            intent.putExtra("increase_badge", true);
            intent.putExtra("cm_notification", false);

            // A time already in listDateTime is skipped, so two items due at the same minute in
            // one program get one pair of alarms, carrying the first item's id.
            addAlarm(intent, calendar, 1, item.getCareProgramObjectId(), item.getId());

            //add follow-up alarm 5 minutes later
            calendar.add(Calendar.MINUTE, 5);
            // The follow-up keeps the ids and cm_notification from the first alarm and swaps only
            // the title and message.
            intent.putExtra("title", context.getString(2131690162));
            intent.putExtra("message", String.format(context.getString(2131690155), careProgramModel.getSiteInfoObj().getSiteName(), DateTimeUtils.parseDateToString(dateOfItem, "h:mm a")));

            intent.putExtra("increase_badge", true);

            addAlarm(intent, calendar, 1, item.getCareProgramObjectId(), item.getId());
        }
    }

    /**
     * Date-only items are grouped by due day. Each day gets three type 2 alarms, at 9:00, 12:00
     * and 17:00 in the Calendar's zone, all built from the first item of that day; the message
     * names the site, not the items.
     */
    private void addAlarmForItemsHaveOnlyDate(final UserCareProgramModel careProgramModel, ArrayList<ItemDetailModel> items_have_only_date, Calendar calendar, Intent intent, long differenceDays) {
        Log.d(TAG, "-----> set alarm for items have only due_day (no due_time)");

        HashMap<Integer, List<ItemDetailModel>> map_date_items = new HashMap<>();

        //list of items that have the same due_day will have the same alarm_notification messages
        for (ItemDetailModel item : items_have_only_date) {
            // Items keep their list order within a day, so the first matching item in the list
            // supplies the id and date for that day.
            if (map_date_items.get(item.getDueDay()) == null) {
                List<ItemDetailModel> list_items = new ArrayList<>();
                list_items.add(item);
                map_date_items.put(item.getDueDay(), list_items);
            } else
                map_date_items.get(item.getDueDay()).add(item);
        }

        String cp_name = careProgramModel.getDisplayName();

        // HashMap returns the days in no fixed order. Since each day's times differ from every
        // other day's, the order does not change which alarms are set.
        for (Integer due_day : map_date_items.keySet()) {

            ItemDetailModel firstItem = map_date_items.get(due_day).get(0);

            intent.putExtra("care_program_name", cp_name);
            intent.putExtra("smartlist_id", careProgramModel.getId());
            intent.putExtra("item_id", firstItem.getId());

            intent.putExtra("message", String.format(context.getString(2131690157), careProgramModel.getSiteInfoObj().getSiteName()));

            Date dateOfItem = getDateOfItem(firstItem, differenceDays);
            // getDateOfItem returns the due day at the current time of day with seconds zeroed.
            // The hour and minute are overwritten below.
            calendar.setTime(dateOfItem);

            //add morning alarm
            intent.putExtra("title", context.getString(2131690163));

            intent.putExtra("increase_badge", true);
            intent.putExtra("cm_notification", false);

            // The three alarms change only HOUR_OF_DAY, so they all fall on minute 0 of the same
            // day, and a slot that has already passed is dropped by addAlarm.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);

            addAlarm(intent, calendar, 2, firstItem.getCareProgramObjectId(), firstItem.getId());

            //add noon alarm
            intent.putExtra("title", context.getString(2131690160));

            intent.putExtra("increase_badge", true);

            calendar.set(Calendar.HOUR_OF_DAY, 12);

            addAlarm(intent, calendar, 2, firstItem.getCareProgramObjectId(), firstItem.getId());

            //add evening alarm
            intent.putExtra("title", context.getString(2131690161));

            intent.putExtra("increase_badge", true);

            calendar.set(Calendar.HOUR_OF_DAY, 17);

            addAlarm(intent, calendar, 2, firstItem.getCareProgramObjectId(), firstItem.getId());
        }
    }

    /**
     * Finds the program's continuous item by input data type, cancels its alarms and deletes their
     * rows, then schedules it again. Nothing happens if no such item exists.
     */
    public void resetAlarmForContinuousItem(UserCareProgramModel careProgramModel, String input_data_type) {
        ItemDetailModel continuousItem = RealmHelper.getContinuousItem(careProgramModel.getId(), input_data_type);
        if (continuousItem == null) {
            Log.d(TAG, "Cannot found continuous item: " + input_data_type);
            return;
        }

        removeAllAlarmsOfItem(continuousItem.getId());
        resetAlarmForContinuousItem(careProgramModel, continuousItem);
    }

    /**
     * Schedules one continuous item outside a program pass, building its own Calendar and Intent
     * from the user settings, with the same steps as addAlarmForContinuousItems. It does not
     * cancel older alarms itself, so calling it without removeAllAlarmsOfItem first leaves earlier
     * type 3 alarms in place.
     */
    public void resetAlarmForContinuousItem(final UserCareProgramModel careProgramModel, ItemDetailModel continuousItem) {
        Log.d(TAG, "-----> Reset alarm for continuous item: " + continuousItem.getInputDataType() + "; id: " + continuousItem.getId());
        String cp_name = careProgramModel.getDisplayName();

        if (Utils.isEmptyList(continuousItem.getNotificationSettingList()))
            return;

        NotificationSetting notificationSetting = continuousItem.getNotificationSettingList().get(0);

        //get time zone of user
        Calendar calendar = Calendar.getInstance();
        // Only the time zone is read from the setting here; timeBefore does not apply to
        // continuous items.
        String timezoneId = TimeZone.getDefault().getID();
        boolean isAutoTimezone = true;
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            UserNotificationSetting notificationSetting2 = GlobalSingleton.INSTANCE.getUserNotificationSetting();
            isAutoTimezone = notificationSetting2.isSetTimeZoneAuto();
            timezoneId = notificationSetting2.getTimeZoneId();
        }
        if (!isAutoTimezone)
            calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));

        //set alarm intent
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("user_id", GlobalSingleton.INSTANCE.getUserId());
        intent.putExtra("account", GlobalSingleton.INSTANCE.getUser().getAccount());
        intent.putExtra("care_program_name", cp_name);
        intent.putExtra("smartlist_id", careProgramModel.getId());
        intent.putExtra("item_id", continuousItem.getId());
        intent.putExtra("title", notificationSetting.name);
        intent.putExtra("message", notificationSetting.message);
        intent.putExtra("increase_badge", true);
        intent.putExtra("cm_notification", true);

        Date notifyTime = DateTimeUtils.getTimeOfNotificationForCMItem(notificationSetting.time);
        //add alarm today
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, notifyTime.getHours());
        calendar.set(Calendar.MINUTE, notifyTime.getMinutes());
        calendar.set(Calendar.SECOND, 0);

        int indexDay = 0;

        // Same today-or-tomorrow choice as in addAlarmForContinuousItems, giving scheduleNumber
        // daily alarms in total at most.
        if (Utils.needAddCMNotifyForToday(continuousItem.getInputDataType(), careProgramModel.getLatestContinuousValue(), calendar.getTime(), notificationSetting.offset)) {
            indexDay = 1;
            addAlarm(intent, calendar, 3, continuousItem.getCareProgramObjectId(), continuousItem.getId());
        }

        //add other alarms
        for (int day = indexDay; day < notificationSetting.scheduleNumber; day++) {
            calendar.add(Calendar.DATE, 1);
            addAlarm(intent, calendar, 3, continuousItem.getCareProgramObjectId(), continuousItem.getId());
        }
    }

    /**
     * Schedules one exact wake-up alarm for the Calendar's time. Callers pass type 1 for
     * date-and-time items, 2 for date-only items and 3 for continuous items. The NotificationModel
     * row stores the request code, so the remove methods can rebuild a matching PendingIntent
     * later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addAlarm(Intent intent, Calendar calendar, int type, String cp_id, String item_id) {

        // This check runs before the duplicate lists, so a past time is never recorded in them; a
        // time equal to now is kept.
        if (calendar.getTime().before(new Date())) {
            Log.d(TAG, "Alarm type " + type + " at: " + calendar.getTime() + " is before current time => Does not add alarm");
            return;
        }
        // types 1 and 2 skip duplicate times within one care program pass
        if (type == 1) {
            if (listDateTime.contains(calendar.getTime().toString())) {
                Log.d(TAG, "Alarm type " + type + " at: " + calendar.getTime() + " is exist => Does not add alarm");
                return;
            } else {
                listDateTime.add(calendar.getTime().toString());
            }
        } else if (type == 2) {
            if (listDate.contains(calendar.getTime().toString())) {
                Log.d(TAG, "Alarm type " + type + " at: " + calendar.getTime() + " is exist => Does not add alarm");
                return;
            } else {
                listDate.add(calendar.getTime().toString());
            }
        }

        // The request code comes from the clock, truncated to int. Alarms made in the same
        // millisecond get the next free id, so FLAG_UPDATE_CURRENT does not replace an earlier one.
        int id = (int) System.currentTimeMillis();
        if (id <= lastAlarmId)
            id = lastAlarmId + 1;
        lastAlarmId = id;

        //insert to database
        String time = DateTimeUtils.parseDateToString(calendar.getTime(), "MM/dd/yyyy h:mm a");
        NotificationModel notification = new NotificationModel(id, cp_id, item_id, String.valueOf(calendar.getTimeInMillis()), type, time);
        RealmHelper.insertOrUpdateNotification(notification);

        // Set last, just before getBroadcast, so this alarm's PendingIntent carries its own time.
        intent.putExtra("date", String.valueOf(calendar.getTimeInMillis()));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire while the device is idle in
        // Doze; older versions use setExact.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        Log.d(TAG, "Add alarm type " + type + " at: " + calendar.getTime());
    }

    /**
     * Each stored alarm of the program is cancelled by its id, then all of its rows are deleted in
     * one call. With no rows, nothing is cancelled or deleted.
     */
    public void removeAllAlarmsOfCareProgram(String cp_id) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        List<NotificationModel> listNotification = RealmHelper.getNotificationsOfCareProgram(cp_id);
        if (Utils.isEmptyList(listNotification)) return;
        Log.d(TAG, "Remove all notifications for CP: " + cp_id);
        for (NotificationModel notify : listNotification) {
            removeAlarm(myIntent, notify.getId());
        }
        RealmHelper.deleteAllNotificationsOfCareProgram(cp_id);
    }

    /**
     * Like removeAllAlarmsOfCareProgram, but limited to the rows returned by
     * RealmHelper.getReminderNotificationsOfCareProgram.
     */
    public void removeAllReminderAlarmsOfCareProgram(String careProgramId) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        List<NotificationModel> listNotification = RealmHelper.getReminderNotificationsOfCareProgram(careProgramId);
        if (Utils.isEmptyList(listNotification)) return;
        Log.d(TAG, "Remove all notifications for CP: " + careProgramId);
        for (NotificationModel notify : listNotification) {
            removeAlarm(myIntent, notify.getId());
            // Only the reminder rows go, so the program's other alarms can still be cancelled.
            RealmHelper.deleteNotification(notify.getId());
        }
    }

    /**
     * Cancels and deletes one item's alarms; resetAlarmForContinuousItem calls it before
     * scheduling again.
     */
    public void removeAllAlarmsOfItem(String itemId) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        List<NotificationModel> listNotification = RealmHelper.getNotificationByItemId(itemId);
        if (Utils.isEmptyList(listNotification)) return;
        for (NotificationModel notify : listNotification) {
            removeAlarm(myIntent, notify.getId());
        }
        RealmHelper.deleteAllNotificationsOfItem(itemId);
    }

    /**
     * Unlike the other removals, the row delete runs even when no rows were found.
     */
    public void removeAllAlarmsOfAllCarePrograms() {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        List<NotificationModel> listNotification = RealmHelper.getAllNotificationFromLocal();
        if (!Utils.isEmptyList(listNotification)) {
            for (NotificationModel notify : listNotification) {
                removeAlarm(myIntent, notify.getId());
            }
        }
        RealmHelper.deleteAllNotifications();
    }

    /**
     * AlarmManager.cancel matches a PendingIntent by request code and by intent component, action
     * and data, not by extras. So a bare AlarmReceiver intent with the stored id finds the alarm
     * that addAlarm set.
     */
    private void removeAlarm(Intent intent, int id) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Builds the due date in the default time zone: today plus (dueDay minus compareWithDate)
     * days, with seconds zeroed, and for an item with a due time, the hour and minute parsed as
     * H:mm. Example: compareWithDate 10, dueDay 11 and due time 8:30 give tomorrow at 8:30.
     */
    private Date getDateOfItem(ItemDetailModel item, long compareWithDate) {
        Calendar calendar = Calendar.getInstance();
        long numberDayToNowToCont = item.getDueDay() - compareWithDate;

        //add & set date and time for each alarm
        calendar.add(Calendar.DATE, (int) numberDayToNowToCont);
        calendar.set(Calendar.SECOND, 0);

        if (!Utils.isEmptyString(item.getDueTime())) {
            Date timeOfItem = DateTimeUtils.parseDate(item.getDueTime(), "H:mm");
            calendar.set(Calendar.HOUR_OF_DAY, timeOfItem.getHours());
            calendar.set(Calendar.MINUTE, timeOfItem.getMinutes());
        }

        return calendar.getTime();
    }

    //----------------------------NOTIFICATION BAR-----------------------------------//
    public void clearAllNotifications() {
        // Removes every notification this app is showing; scheduled alarms are untouched.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * With no user object, notifications count as off; otherwise the user's push flag decides.
     */
    public static boolean isEnableNotify() {
        if (GlobalSingleton.INSTANCE.getUser() == null)
            return false;
        return GlobalSingleton.INSTANCE.getUser().isPushNotification();
    }

    /**
     * Full teardown: every alarm is cancelled and every row deleted, then shown notifications are
     * cleared.
     */
    public void removeAllAlarmsAndNotifications() {
        removeAllAlarmsOfAllCarePrograms();
        clearAllNotifications();
        RealmHelper.deleteAllNotifications();
    }
}
