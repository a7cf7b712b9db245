/*
 * Uploads stored health samples to the server and keeps the user's last-updated time in step. As
 * an ApiCallback instance, it reports progress to an optional Callback after each successful
 * reply, but only while isSyncOldData is false. The static syncOldDataTpServer re-sends the
 * current user's stored samples, moving a matching setting's sync date forward where needed. The
 * displayed last-updated time is derived from all stored settings.
 */
package com.lordalia.doc.hds;

import android.util.Log;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.UpdateHDSLatestSyncDateEvent;
import com.lordalia.doc.mvp.presenter.implement.CreateNewHealthDataApiPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.network.response.BaseResponse;
import com.lordalia.doc.network.sender.CreateNewHdsSharedSampleSender;
import com.lordalia.doc.network.vo.HDSSharedSample;
import com.lordalia.doc.network.vo.UpdateHDSSetting;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleModel;
import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.utils.OSUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SHealthHelper implements ApiCallback {
    /**
     * Receives the progress as a float and whether syncing is still under way.
     */
    public interface Callback {
        void onSyncProgressChanged(float progress, boolean inProgress);
    }

    /**
     * Ten data type identifier strings, static and package-private.
     */
    static String[] ALL_DATA_TYPE = {
            "com.samsung.health.step_count", "com.samsung.health.heart_rate", "com.samsung.health.weight",
            "com.samsung.health.height", "com.samsung.health.blood_glucose", "com.samsung.health.blood_pressure", "com.samsung.health.oxygen_saturation",
            "com.samsung.health.body_temperature", "com.samsung.health.body_fat", "com.samsung.health.body_muscle"
    };

    /**
     * Shared static presenter; syncOldDataTpServer creates its own presenter per sample instead.
     */
    public static CreateNewHealthDataApiPresenter createNewHealthDataApi = new CreateNewHealthDataApiPresenter();

    @Override
    public void onResponse(BaseResponse response) {
        Log.d("SHealth", "createNewHealthDataApi: " + response.msg);
        if (response.isSuccessful()) {
            // Each successful reply passes the same increaseProgress value; failures and old-data
            // resends report nothing.
            if (callback != null && !isSyncOldData) {
                callback.onSyncProgressChanged(increaseProgress, true);
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Log.d("SHealth", "createNewHealthDataApi: " + error.getMessage());
    }

    /**
     * Optional listener; when it is null, progress is not reported.
     */
    private Callback callback;
    /**
     * Static, so every instance reports the same step.
     */
    private static float increaseProgress;
    /**
     * Static flag shared by all instances; while syncOldDataTpServer has it set to true,
     * onResponse reports no progress.
     */
    private static boolean isSyncOldData = false;

    /**
     * Sends each of the current user's stored samples one at a time, each with its own presenter,
     * and deletes the local copy once the server accepts it. The replies only need logging here: no
     * sync is in progress to report.
     */
    public static void syncOldDataTpServer(ArrayList<HDSSampleModel> oldHdsSamples) {
        // Without a network nothing is sent and the flag is left unchanged.
        if (!OSUtils.isNetworkAvailable()) return;
        Log.d("SHealth", "start sync old data to server");
        isSyncOldData = true;
        for (final HDSSampleModel sampleModel : oldHdsSamples) {
            // Samples belonging to other users are skipped; the ids are compared ignoring case.
            if (!sampleModel.getUserId().equalsIgnoreCase(GlobalSingleton.INSTANCE.getUserId())) continue;
            List<HDSSharedSample> tmpSamples = new ArrayList<>();
            // Each request carries one sample, serialized as a one-element JSON array.
            tmpSamples.add(new HDSSharedSample(sampleModel));
            CreateNewHdsSharedSampleSender sender = new CreateNewHdsSharedSampleSender();
            sender.data = new Gson().toJson(tmpSamples);
            HDSSettingModel hdsSettingModel = RealmHelper.getHDSSettingBySampleTypeObjectID(sampleModel.getSampleTypeId());
            // The setting is advanced only when it has no query date or SHealthUtils reports that
            // date as before the sample's sync date. The sample's sync date then fills both date
            // fields of the setting update and the local setting.
            if (hdsSettingModel != null && (hdsSettingModel.getQueryDate() == null || SHealthUtils.isLastSyncDateBeforeDateOfData(hdsSettingModel.getQueryDate(), sampleModel.getSyncDate()))) {
                List<UpdateHDSSetting> updateUserSensDate = new ArrayList<>();
                updateUserSensDate.add(new UpdateHDSSetting(hdsSettingModel.getSampleTypeObjectId(), sampleModel.getSyncDate(), sampleModel.getSyncDate()));
                sender.userSettings = new Gson().toJson(updateUserSensDate);
                hdsSettingModel.setSyncDate(sampleModel.getSyncDate());
                RealmHelper.insertOrUpdateHDSSetting(hdsSettingModel);
            }
            // A presenter per sample lets each callback delete exactly the sample it sent.
            CreateNewHealthDataApiPresenter samplePresenter = new CreateNewHealthDataApiPresenter();
            samplePresenter.setApiCallback(new ApiCallback() {
                @Override
                public void onResponse(BaseResponse response) {
                    Log.d("SHealth", "createNewHealthDataApi: " + response.msg);
                    if (response.isSuccessful()) {
                        RealmHelper.deleteHDSSampleModelByUuid(sampleModel.getId());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.d("SHealth", "createNewHealthDataApi: " + error.getMessage());
                }
            });
            // The last-updated date is recomputed right after each request call, once per sent
            // sample.
            samplePresenter.request(sender);
            // The local copy is deleted only once the server accepts the sample.
            SHealthHelper.saveLastUpdatedDateToDB();
        }
    }

    private static void saveLastUpdatedDateToDB() {
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        // Uses SHealthUtils.getLastSyncDate over every stored setting; with none stored, the user
        // is not touched and no event is posted.
        List<HDSSettingModel> hdsSettingModels = RealmHelper.getAllHDSSettingModel();
        if (!hdsSettingModels.isEmpty()) {
            String lastUpdated = SHealthUtils.getLastSyncDate(hdsSettingModels);
            user.setHdsLastUpdated(lastUpdated);
            RealmHelper.saveUser(user);
            EventBus.getDefault().post(new UpdateHDSLatestSyncDateEvent(lastUpdated));
        }
    }

}
