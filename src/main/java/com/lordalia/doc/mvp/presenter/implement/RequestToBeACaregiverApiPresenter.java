/*
 * Sends a RequestToBeACaregiverRequest built from a RequestToBeACaregiverSender and drives the
 * attached RequestToBeACaregiverApiView through it. request shows a loading message first, and the
 * callback then hands the body to onSuccess or the error to onFailure. Both outcomes hide the
 * loading indicator and detach the view when isDetachViewWhenCompletedTask() returns true. Each
 * step checks for an attached view and skips its work without one, so a result that arrives after
 * a detach is dropped.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.RequestToBeACaregiverApiView;
import com.lordalia.doc.network.request.RequestToBeACaregiverRequest;
import com.lordalia.doc.network.response.RequestToBeACaregiverResponse;
import com.lordalia.doc.network.sender.RequestToBeACaregiverSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestToBeACaregiverApiPresenter extends MvpPresenter<RequestToBeACaregiverApiView, RequestToBeACaregiverResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof RequestToBeACaregiverApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The response is bound before hideLoading, and the optional detach runs only after both view
     * calls.
     */
    public void onSuccess(RequestToBeACaregiverResponse response) {
        if (getView() != null && getView() instanceof RequestToBeACaregiverApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof RequestToBeACaregiverApiView) {
            // The throwable is null when the server replied without a body, so oop has to accept
            // null.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(RequestToBeACaregiverSender sender) {
        // The loading message is requested before execute, so it comes before the hideLoading of
        // either outcome.
        onPrepare();
        new RequestToBeACaregiverRequest(sender).execute(new Callback<RequestToBeACaregiverResponse>() {
            @Override
            public void onResponse(Call<RequestToBeACaregiverResponse> call, Response<RequestToBeACaregiverResponse> response) {
                // Retrofit returns a null body for an unsuccessful HTTP status, so that case and a
                // missing response both become failures without a throwable.
                if (response == null || response.body() == null) {
                    // The explicit reference is needed, because inside the Callback its own
                    // onFailure(Call, Throwable) hides the presenter's one-argument method.
                    RequestToBeACaregiverApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<RequestToBeACaregiverResponse> call, Throwable t) {
                RequestToBeACaregiverApiPresenter.this.onFailure(t);
            }
        });
    }
}
