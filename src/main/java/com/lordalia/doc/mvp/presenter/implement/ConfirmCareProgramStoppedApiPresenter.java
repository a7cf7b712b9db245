/*
 * Sends a confirmation that a care program has stopped and reports the outcome to the attached
 * view. request shows loading and executes the request built from the sender. Unlike a plain body
 * check, this callback sends a reply without a body to onSuccess as a response built here, so
 * onFailure only receives errors from the callback's failure path. Both hooks hide loading and may
 * detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ConfirmCareProgramStoppedApiView;
import com.lordalia.doc.network.request.ConfirmCareProgramStoppedRequest;
import com.lordalia.doc.network.response.ConfirmCareProgramStoppedResponse;
import com.lordalia.doc.network.sender.ConfirmCareProgramStoppedSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmCareProgramStoppedApiPresenter extends MvpPresenter<ConfirmCareProgramStoppedApiView, ConfirmCareProgramStoppedResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof ConfirmCareProgramStoppedApiView) {
            // Runs before the request is built, so the indicator is visible before any reply or
            // failure comes back.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(ConfirmCareProgramStoppedResponse response) {
        if (getView() != null && getView() instanceof ConfirmCareProgramStoppedApiView) {
            // This receives both parsed replies and the objects built in the else branch of
            // request, so the view sees either one in the same way.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ConfirmCareProgramStoppedApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ConfirmCareProgramStoppedSender sender) {
        onPrepare();
        ConfirmCareProgramStoppedRequest request =  new ConfirmCareProgramStoppedRequest(sender);
        request.execute(new Callback<ConfirmCareProgramStoppedResponse>() {
            @Override
            public void onResponse(Call<ConfirmCareProgramStoppedResponse> call, Response<ConfirmCareProgramStoppedResponse> response) {
                if (response != null && response.body() != null) {
                    // A 2xx reply with a parsed body takes this branch; a non-2xx status leaves
                    // body null in Retrofit and falls through to the else branch.
                    onSuccess(response.body());
                } else {
                    // An empty body is passed on as a response carrying the HTTP status code and message
                    ConfirmCareProgramStoppedResponse res = new ConfirmCareProgramStoppedResponse();
                    // Example: a 404 reply with no body gives code "404", and msg is set to the
                    // status message the reply carried; a 204 reply with no body gives code "204".
                    res.code = String.valueOf(response.code());
                    res.msg = response.message();
                    // Because this goes through onSuccess, the view gets no separate error signal
                    // for an HTTP error status; only code and msg show it. Loading is still hidden
                    // and the view may still be detached as for a normal reply.
                    onSuccess(res);
                }
            }

            @Override
            public void onFailure(Call<ConfirmCareProgramStoppedResponse> call, Throwable throwable) {
                // Only callback failures reach this hook here, so oop receives the throwable
                // Retrofit passed, such as an I/O error.
                ConfirmCareProgramStoppedApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
