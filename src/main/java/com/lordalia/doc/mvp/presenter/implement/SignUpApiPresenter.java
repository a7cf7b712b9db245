/*
 * Sends a sign-up request and reports the outcome to an attached SignUpApiView. Loading is shown
 * first. A reply that carries a body is then bound to the view, while a transport error or a reply
 * without a body goes to oop.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SignUpApiView;
import com.lordalia.doc.network.request.SignUpRequest;
import com.lordalia.doc.network.response.SignUpResponse;
import com.lordalia.doc.network.sender.SignUpSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpApiPresenter extends MvpPresenter<SignUpApiView, SignUpResponse> {

    public void onPrepare() {
        if (getView() != null  && getView() instanceof SignUpApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(SignUpResponse response) {
        if (getView() != null && getView() instanceof SignUpApiView) {
            getView().bindToView(response);
            getView().hideLoading();

            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * throwable is null when the server answered without a body, so the view must handle oop(null)
     * as well as a real error.
     */
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SignUpApiView) {
            getView().oop(throwable);
            getView().hideLoading();

            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SignUpSender sender) {
        onPrepare();

        // The callback is handed to the SignUpRequest constructor, so execute() needs no argument.
        // onPrepare has already run, so loading is visible before the call starts.
        new SignUpRequest(sender, new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    SignUpApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                SignUpApiPresenter.this.onFailure(t);
            }
        }).execute();
    }

}
