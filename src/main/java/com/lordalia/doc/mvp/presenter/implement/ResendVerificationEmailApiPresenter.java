/*
 * Executes a ResendVerificationEmailRequest made from a ResendVerificationEmailSender and forwards
 * its outcome to the ResendVerificationEmailApiView returned by getView(). The view gets
 * showLoading first, then either bindToView or oop, then hideLoading. After that, detachView is
 * called if isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ResendVerificationEmailApiView;
import com.lordalia.doc.network.request.ResendVerificationEmailRequest;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.sender.ResendVerificationEmailSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendVerificationEmailApiPresenter extends MvpPresenter<ResendVerificationEmailApiView, ResendVerificationEmailResponse> {
    /**
     * The loading text is the fixed literal "Loading...". With no view attached the call is
     * skipped, because instanceof is false for null.
     */
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof ResendVerificationEmailApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(ResendVerificationEmailResponse o) {
        if (getView() != null && getView() instanceof ResendVerificationEmailApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * throwable is null when the server answered without a body, so oop is handed null in that
     * case.
     */
    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof ResendVerificationEmailApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ResendVerificationEmailSender sender) {
        onPrepare();

        ResendVerificationEmailRequest request = new ResendVerificationEmailRequest(sender);

        request.execute(new retrofit2.Callback<ResendVerificationEmailResponse>() {
            @Override
            public void onResponse(Call<ResendVerificationEmailResponse> call, Response<ResendVerificationEmailResponse> response) {
                // Retrofit also gives a null body for a non-2xx status, so such a reply takes the
                // failure path and not onSuccess.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier reaches the presenter's handler past the callback's own
                    // onFailure.
                    ResendVerificationEmailApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResendVerificationEmailResponse> call, Throwable t) {
                ResendVerificationEmailApiPresenter.this.onFailure(t);
            }
        });
    }
}
