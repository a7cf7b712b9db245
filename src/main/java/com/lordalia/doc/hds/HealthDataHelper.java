/*
 * Builds health data sample records for upload and records when data was last updated. A single
 * reading goes through getValue to normalize its value for its data type. Blood pressure yields
 * two samples that share one user, time and sync stamp, with their values kept as given.
 */
package com.lordalia.doc.hds;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.UpdateHDSLatestSyncDateEvent;
import com.lordalia.doc.network.vo.HDSSharedSample;
import com.lordalia.doc.network.vo.ItemInputDataType;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthDataHelper {
    public static HDSSharedSample genSharedSampleData(ItemInputDataType dataType, String healthValue, Date sampleDate, HDSSampleTypeModel sampleTypeModel) {
        HDSSharedSample sharedSample = new HDSSharedSample();
        // Requires a current user in the global singleton and a non-null sample type model.
        sharedSample.userId = GlobalSingleton.INSTANCE.getUser().getId();
        sharedSample.sampleTypeId = sampleTypeModel.getSampleTypeId();
        // A point-in-time reading: start and end are the same formatted sampleDate.
        sharedSample.startDateTime = getStartTime(sampleDate);
        sharedSample.endDateTime = getStartTime(sampleDate);
        sharedSample.unit = sampleTypeModel.getPrimaryUnit();
        sharedSample.syncDate = getSyncDate();
        sharedSample.createTime = getSyncDate();
        sharedSample.sourceName = "Lordalia";
        // Set last because getValue needs the unit assigned just above.
        sharedSample.value = getValue(dataType, healthValue, sharedSample.unit);
        return sharedSample;
    }

    public static List<HDSSharedSample> genSharedSampleDataForBloodPressure(String healthValue1, String healthValue2, Date sampleDate, HDSSampleTypeModel sampleTypeModel1, HDSSampleTypeModel sampleTypeModel2) {
        List<HDSSharedSample> list = new ArrayList<>();
        HDSSharedSample sharedSample2 = new HDSSharedSample();
        HDSSharedSample sharedSample1 = new HDSSharedSample();
        sharedSample1.userId = GlobalSingleton.INSTANCE.getUser().getId();
        sharedSample1.sampleTypeId = sampleTypeModel1.getSampleTypeId();
        sharedSample1.startDateTime = getStartTime(sampleDate);
        sharedSample1.endDateTime = getStartTime(sampleDate);
        // Neither blood pressure value goes through getValue; both are stored exactly as passed.
        sharedSample1.value = healthValue1;
        sharedSample1.unit = sampleTypeModel1.getPrimaryUnit();
        sharedSample1.syncDate = getSyncDate();
        sharedSample1.createTime = getSyncDate();
        sharedSample1.sourceName = "Lordalia";

        // The second sample copies its identity and time fields from the first, so both halves of
        // the reading line up.
        sharedSample2.userId = sharedSample1.userId;
        sharedSample2.sampleTypeId = sampleTypeModel2.getSampleTypeId();
        sharedSample2.startDateTime = sharedSample1.startDateTime;
        sharedSample2.endDateTime = sharedSample1.endDateTime;
        sharedSample2.value = healthValue2;
        sharedSample2.unit = sampleTypeModel2.getPrimaryUnit();
        sharedSample2.syncDate = sharedSample1.syncDate;
        sharedSample2.createTime = sharedSample1.createTime;
        sharedSample2.sourceName = "Lordalia";

        list.add(sharedSample1);
        list.add(sharedSample2);
        return list;
    }

    public static String getValue(ItemInputDataType itemInputDataType, String value, String unit) {
        // A null data type throws here, and the numeric cases throw NumberFormatException for
        // non-numeric text.
        switch (itemInputDataType) {
            case STEPS_COUNT:
                return value;
            case HEART_RATE:
                return Utils.round(Float.valueOf(value), 0);
            case WEIGHT:
                return Utils.convertWeightToPound(value, unit);
            case HEIGHT:
                return Utils.round(Float.valueOf(value), 5);
            case BLOOD_GLUCOSE:
                // Any unit other than mg/dL is multiplied by 18, so 5.5 becomes 99 before
                // rounding.
                if (unit.equalsIgnoreCase("mg/dL")) {
                    return Utils.round(Float.valueOf(value), 0);
                } else {
                    return Utils.round(Float.valueOf(value) * 18, 0);
                }
            case BLOOD_PRESSURE:
                // Normalizes the text through float parsing, so "120" becomes "120.0".
                return String.valueOf(Float.valueOf(value));
            default:
                return value;
        }
    }

    public static String getSyncDate() {
        // A new formatter on each call keeps a SimpleDateFormat from being shared across threads;
        // output uses the default time zone and carries no offset.
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return DATE_FORMAT.format(new java.util.Date());
    }

    public static String getStartTime(Date date) {
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return (DATE_FORMAT.format(date));
    }

    public static void saveLastUpdatedDateToDB() {
        // save last sync
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        // This display format differs from the sample timestamps above; the same string is saved
        // on the user and posted to EventBus.
        String lastUpdated = DateTimeUtils.parseDateToString(new Date(), "MMM dd, yyyy HH:mm:ss");
        user.setHdsLastUpdated(lastUpdated);
        RealmHelper.saveUser(user);
        EventBus.getDefault().post(new UpdateHDSLatestSyncDateEvent(lastUpdated));
    }
}
