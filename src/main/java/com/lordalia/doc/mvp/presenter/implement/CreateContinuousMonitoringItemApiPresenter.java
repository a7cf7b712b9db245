/*
 * Starts a create-continuous-monitoring-item call and hands the raw outcome to an ApiCallback
 * instead of the view. The view is used only by onPrepare, to show loading. The reply body, which
 * may be null, goes to callback.onResponse, and transport errors go to callback.onFailure.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.mvp.view.implement.CreateContinuousMonitoringItemApiView;
import com.lordalia.doc.network.request.CreateContinuousMonitoringItemRequest;
import com.lordalia.doc.network.response.CreateContinuousMonitoringItemResponse;
import com.lordalia.doc.network.sender.CreateContinuousItemSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateContinuousMonitoringItemApiPresenter extends MvpPresenter<CreateContinuousMonitoringItemApiView, CreateContinuousMonitoringItemResponse> {

    /**
     * Assigned through setApiCallback and read only when the reply arrives, so it has to be set
     * before the call completes.
     */
    private ApiCallback callback;

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof CreateContinuousMonitoringItemApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void request(CreateContinuousItemSender sender) {
        onPrepare();

        CreateContinuousMonitoringItemRequest mRequest = new CreateContinuousMonitoringItemRequest(sender);
        mRequest.execute(new Callback<CreateContinuousMonitoringItemResponse>() {
            @Override
            public void onResponse(Call<CreateContinuousMonitoringItemResponse> call, Response<CreateContinuousMonitoringItemResponse> response) {
                // body() is passed on unchecked, so an HTTP error status reaches the callback as a
                // null response.
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<CreateContinuousMonitoringItemResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void setApiCallback(ApiCallback callback){
        this.callback = callback;
    }
}
