/*
 * Sends an UpdatePermForDbRcSender through UpdatePermissionForDashboardRecordRequest and reports
 * the result to an attached UpdatePermissionForDashboardRecordApiView. request calls onPrepare so
 * the view is asked to show loading before the call is built. It then passes a Retrofit callback
 * to execute. That callback sends a bodied reply to onSuccess and everything else to onFailure.
 * Each of those two ends with hideLoading and an optional detach.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePermissionForDashboardRecordApiView;
import com.lordalia.doc.network.request.UpdatePermissionForDashboardRecordRequest;
import com.lordalia.doc.network.response.UpdatePermissionForDashboardRecordResponse;
import com.lordalia.doc.network.sender.UpdatePermForDbRcSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePermissionForDashboardRecordApiPresenter extends MvpPresenter<UpdatePermissionForDashboardRecordApiView, UpdatePermissionForDashboardRecordResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof UpdatePermissionForDashboardRecordApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdatePermissionForDashboardRecordResponse response) {


        if (getView() != null && getView() instanceof UpdatePermissionForDashboardRecordApiView) {
            getView().bindToView(response);

            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof UpdatePermissionForDashboardRecordApiView) {
            // oop is given the throwable first and hideLoading follows. This matches the success
            // path, where binding comes before hiding.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(com.lordalia.doc.network.sender.UpdatePermForDbRcSender updatePermForDbRcSender) {
        onPrepare();
        new UpdatePermissionForDashboardRecordRequest(updatePermForDbRcSender).execute(new Callback<UpdatePermissionForDashboardRecordResponse>() {
            @Override
            public void onResponse(Call<UpdatePermissionForDashboardRecordResponse> call, Response<UpdatePermissionForDashboardRecordResponse> response) {

                // Retrofit gives a null body for non-2xx status codes. So server-side errors and
                // empty replies both land in the failure branch with no throwable.
                if (response == null || response.body() == null) {

                    // The class name is required here. Inside the anonymous Callback, an
                    // unqualified onFailure would resolve to Callback's own two-argument method
                    // and not compile with one argument.
                    UpdatePermissionForDashboardRecordApiPresenter.this.onFailure(null);

                } else {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdatePermissionForDashboardRecordResponse> call, Throwable t) {

                UpdatePermissionForDashboardRecordApiPresenter.this.onFailure(t);
            }
        });
    }
}
