/*
 * Runs the Google sign-in call for an attached view. onPrepare shows loading, SignInGoogleRequest
 * executes with a callback, and the reply ends in onSuccess or onFailure. Each of these hides
 * loading and may detach the view. A view that is missing when a callback fires gets no update at
 * all.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SignInGoogleApiView;
import com.lordalia.doc.network.request.SignInGoogleRequest;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.sender.SignInGoogleSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInGoogleApiPresenter extends MvpPresenter<SignInGoogleApiView, SignInGoogleResponse> {

    public void onPrepare() {
        if (getView() != null  && getView() instanceof SignInGoogleApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(SignInGoogleResponse response) {
        if (getView() != null && getView() instanceof SignInGoogleApiView) {
            getView().bindToView(response);
            getView().hideLoading();

            // Detaching is done only after the response has been bound and loading hidden, so both
            // view calls still reach the view.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SignInGoogleApiView) {
            getView().oop(throwable);
            getView().hideLoading();

            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SignInGoogleSender sender) {
        onPrepare();

        new SignInGoogleRequest(sender).execute(new Callback<SignInGoogleResponse>() {
            @Override
            public void onResponse(Call<SignInGoogleResponse> call, Response<SignInGoogleResponse> response) {
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    // The outer-class qualifier is required: an unqualified onFailure here would
                    // resolve only against the callback's own two-argument method and would not
                    // compile.
                    SignInGoogleApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SignInGoogleResponse> call, Throwable t) {
                SignInGoogleApiPresenter.this.onFailure(t);
            }
        });
    }

}
