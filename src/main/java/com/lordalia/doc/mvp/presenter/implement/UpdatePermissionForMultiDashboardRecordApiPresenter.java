/*
 * Sends an UpdatePermForMultiDbRcSender through UpdatePermissionForMultiDashboardRecordRequest and
 * shows the outcome on an attached UpdatePermissionForMultiDashboardRecordApiView. request first
 * calls onPrepare for the loading message, then starts the request with a Retrofit callback. A
 * reply with a body goes to onSuccess, and a null reply, null body or thrown error goes to
 * onFailure. Both call the view before hideLoading and detach afterwards if
 * isDetachViewWhenCompletedTask holds.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePermissionForMultiDashboardRecordApiView;
import com.lordalia.doc.network.request.UpdatePermissionForMultiDashboardRecordRequest;
import com.lordalia.doc.network.response.UpdatePermissionForMultiDashboardRecordResponse;
import com.lordalia.doc.network.sender.UpdatePermForMultiDbRcSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePermissionForMultiDashboardRecordApiPresenter extends MvpPresenter<UpdatePermissionForMultiDashboardRecordApiView, UpdatePermissionForMultiDashboardRecordResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof UpdatePermissionForMultiDashboardRecordApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdatePermissionForMultiDashboardRecordResponse response) {


        if (getView() != null && getView() instanceof UpdatePermissionForMultiDashboardRecordApiView) {
            getView().bindToView(response);

            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof UpdatePermissionForMultiDashboardRecordApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    /**
     * onPrepare runs before the request is built. So the loading message is requested even if
     * construction or execute throws, and in that case nothing here hides it.
     */
    public void request(com.lordalia.doc.network.sender.UpdatePermForMultiDbRcSender updatePermForDbRcSender) {
        onPrepare();
        new UpdatePermissionForMultiDashboardRecordRequest(updatePermForDbRcSender).execute(new Callback<UpdatePermissionForMultiDashboardRecordResponse>() {
            @Override
            public void onResponse(Call<UpdatePermissionForMultiDashboardRecordResponse> call, Response<UpdatePermissionForMultiDashboardRecordResponse> response) {

                // response is checked before body() so a null Response cannot throw. Either null
                // leads to onFailure(null).
                if (response == null || response.body() == null) {

                    UpdatePermissionForMultiDashboardRecordApiPresenter.this.onFailure(null);

                } else {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdatePermissionForMultiDashboardRecordResponse> call, Throwable t) {

                // The outer class's onFailure is named through the class because the inner
                // two-argument onFailure hides it. The throwable is then passed on unchanged.
                UpdatePermissionForMultiDashboardRecordApiPresenter.this.onFailure(t);
            }
        });
    }
}
