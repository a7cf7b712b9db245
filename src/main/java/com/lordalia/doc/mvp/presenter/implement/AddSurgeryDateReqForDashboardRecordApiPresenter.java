/*
 * Sends a request that adds a surgery date to one dashboard record and reflects the outcome in the
 * attached view. request first shows loading, then executes a request object built from the
 * sender. The Retrofit callback hands a parsed body to onSuccess and everything else to onFailure.
 * Both hooks end by hiding loading and, if the base presenter's detach flag is set, releasing the
 * view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.AddSurgeryDateReqForDashboardRecordApiView;
import com.lordalia.doc.network.request.AddSurgeryDateReqForDashboardRecordRequest;
import com.lordalia.doc.network.response.AddSurgeryDateReqForDashboardRecordResponse;
import com.lordalia.doc.network.sender.AddSurgeryDateReqForDashboardRecordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSurgeryDateReqForDashboardRecordApiPresenter extends MvpPresenter<AddSurgeryDateReqForDashboardRecordApiView, AddSurgeryDateReqForDashboardRecordResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForDashboardRecordApiView) {
            // Shown synchronously before the request object is created; if no view is attached
            // yet, the call still goes ahead without any indicator.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(AddSurgeryDateReqForDashboardRecordResponse response) {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForDashboardRecordApiView) {
            // The body is passed as parsed, and no check on its contents happens here.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof AddSurgeryDateReqForDashboardRecordApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                // Detaching clears the view reference and calls onViewDetached, so nothing further
                // reaches the view from this presenter.
                detachView();
            }
        }
    }

    public void request(AddSurgeryDateReqForDashboardRecordSender sender) {
        onPrepare();
        AddSurgeryDateReqForDashboardRecordRequest request =  new AddSurgeryDateReqForDashboardRecordRequest(sender);
        request.execute(new Callback<AddSurgeryDateReqForDashboardRecordResponse>() {
            @Override
            public void onResponse(Call<AddSurgeryDateReqForDashboardRecordResponse> call, Response<AddSurgeryDateReqForDashboardRecordResponse> response) {
                if (response != null && response.body() != null) {
                    // Example: a 200 reply with a parsed body goes to onSuccess, while a 500 reply
                    // leaves body null and falls to the else branch.
                    onSuccess(response.body());
                } else {
                    // Qualified so that it reaches the presenter's one-argument hook and not the
                    // Callback's two-argument onFailure, which shadows it inside this anonymous
                    // class.
                    AddSurgeryDateReqForDashboardRecordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<AddSurgeryDateReqForDashboardRecordResponse> call, Throwable throwable) {
                AddSurgeryDateReqForDashboardRecordApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
