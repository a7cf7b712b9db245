/*
 * Sends one surgery-date request covering several dashboard records and passes its outcome to the
 * attached view. request calls onPrepare to show loading, builds the request from the sender and
 * executes it with a Retrofit callback. That callback picks onSuccess only when a body was parsed,
 * and onFailure otherwise. Both hooks report to the view, hide loading, and may detach it
 * according to the base presenter's flag.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.AddSurgeryDateReqForMultiDashboardRecordsApiView;
import com.lordalia.doc.network.request.AddSurgeryDateReqForMultiDRsRequest;
import com.lordalia.doc.network.response.AddSurgeryDateReqForMultiDashboardRecordsResponse;
import com.lordalia.doc.network.sender.AddSurgeryDateForMultiDRsSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSurgeryDateReqForMultiDashboardRecordsApiPresenter extends MvpPresenter<AddSurgeryDateReqForMultiDashboardRecordsApiView, AddSurgeryDateReqForMultiDashboardRecordsResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForMultiDashboardRecordsApiView) {
            // Called from request before the network call; a view attached only after this point
            // never sees the indicator for this request.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(AddSurgeryDateReqForMultiDashboardRecordsResponse response) {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForMultiDashboardRecordsApiView) {
            // bindToView runs before hideLoading, so the loading state still shows while the view
            // handles the result.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForMultiDashboardRecordsApiView) {
            // oop receives whatever error arrived, including null for a reply that had a status
            // but no parsed body.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(AddSurgeryDateForMultiDRsSender sender) {
        onPrepare();
        AddSurgeryDateReqForMultiDRsRequest request =  new AddSurgeryDateReqForMultiDRsRequest(sender);
        request.execute(new Callback<AddSurgeryDateReqForMultiDashboardRecordsResponse>() {
            @Override
            public void onResponse(Call<AddSurgeryDateReqForMultiDashboardRecordsResponse> call, Response<AddSurgeryDateReqForMultiDashboardRecordsResponse> response) {
                if (response != null && response.body() != null) {
                    // A non-2xx status makes Retrofit return a null body, so server error statuses
                    // are treated as failures with no exception.
                    onSuccess(response.body());
                } else {
                    AddSurgeryDateReqForMultiDashboardRecordsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<AddSurgeryDateReqForMultiDashboardRecordsResponse> call, Throwable throwable) {
                // Network or conversion errors land here, and the throwable is handed to the
                // presenter's hook as it is.
                AddSurgeryDateReqForMultiDashboardRecordsApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
