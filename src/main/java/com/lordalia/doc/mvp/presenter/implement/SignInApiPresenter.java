/*
 * Runs one sign-in call: request shows loading, sends the sender through SignInRequest, and routes
 * the Retrofit result to onSuccess or onFailure, which update the attached view and may detach it.
 * Each view update is skipped when no view is attached, so a result that arrives after the view is
 * gone is dropped.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.network.request.SignInRequest;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.SignInSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInApiPresenter extends MvpPresenter<SignInApiView, SignInResponse> {

    public void onPrepare() {
        if (getView() != null  && getView() instanceof SignInApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(SignInResponse response) {
        if (getView() != null && getView() instanceof SignInApiView) {
            // Loading is hidden before the response is bound, so the view's binding code runs with
            // the indicator already gone.
            getView().hideLoading();
            getView().bindToView(response);

            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SignInApiView) {
            getView().hideLoading();
            getView().oop(throwable);

            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SignInSender sender) {
        onPrepare();

        // The callback is given to the request constructor, which is why execute() takes no
        // argument here.
        new SignInRequest(sender, new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                // Retrofit leaves body() null for non-2xx replies, so HTTP error statuses arrive
                // here and reach the view as oop(null).
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    SignInApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                SignInApiPresenter.this.onFailure(t);
            }
        }).execute();
    }

}
