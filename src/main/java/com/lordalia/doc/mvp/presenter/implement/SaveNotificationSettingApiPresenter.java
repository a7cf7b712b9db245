/*
 * Executes a SaveNotificationSettingRequest built from an UpdateNotificationSettingSender and
 * passes the result to a SaveNotificationSettingApiView. request shows the loader first. The
 * callback then calls onSuccess with a non-null body, or onFailure with the transport Throwable or
 * null. Both handlers report to the view, hide the loader and call detachView when
 * isDetachViewWhenCompletedTask() returns true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SaveNotificationSettingApiView;
import com.lordalia.doc.network.request.SaveNotificationSettingRequest;
import com.lordalia.doc.network.response.SaveNotificationSettingResponse;
import com.lordalia.doc.network.sender.UpdateNotificationSettingSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveNotificationSettingApiPresenter extends MvpPresenter<SaveNotificationSettingApiView, SaveNotificationSettingResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SaveNotificationSettingApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(SaveNotificationSettingResponse o) {
        if (getView() != null && getView() instanceof SaveNotificationSettingApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SaveNotificationSettingApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * The sender goes straight to the SaveNotificationSettingRequest constructor, and this method
     * keeps no reference to it.
     */
    public void request(UpdateNotificationSettingSender sender) {
        onPrepare();

        SaveNotificationSettingRequest request = new SaveNotificationSettingRequest(sender);

        request.execute(new retrofit2.Callback<SaveNotificationSettingResponse>() {
            @Override
            public void onResponse(Call<SaveNotificationSettingResponse> call, Response<SaveNotificationSettingResponse> response) {
                // Retrofit yields a null body for non-2xx statuses, so such replies are reported
                // as failures without a Throwable.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier is required because the callback's two-argument onFailure
                    // hides the presenter's one-argument method.
                    SaveNotificationSettingApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SaveNotificationSettingResponse> call, Throwable t) {
                SaveNotificationSettingApiPresenter.this.onFailure(t);
            }
        });
    }
}
