/*
 * Executes a SendEmailForResetPasswordRequest built from a ResetPasswordSender and reports the
 * ResetPasswordResponse to a SendEmailForResetPasswordApiView. request shows the loader, then the
 * callback sends a non-null body to onSuccess and any other result to onFailure. Each handler
 * updates the view, hides the loader and may call detachView.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SendEmailForResetPasswordApiView;
import com.lordalia.doc.network.request.SendEmailForResetPasswordRequest;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.sender.ResetPasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendEmailForResetPasswordApiPresenter extends MvpPresenter<SendEmailForResetPasswordApiView, ResetPasswordResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SendEmailForResetPasswordApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(ResetPasswordResponse o) {
        if (getView() != null && getView() instanceof SendEmailForResetPasswordApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Calls oop before hideLoading. throwable is null when the reply had no body.
     */
    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SendEmailForResetPasswordApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * onPrepare runs first so the loader is shown before any result arrives.
     */
    public void request(ResetPasswordSender sender) {
        onPrepare();

        SendEmailForResetPasswordRequest request = new SendEmailForResetPasswordRequest(sender);

        request.execute(new retrofit2.Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                // Retrofit returns a null body for non-2xx statuses, so an HTTP error is treated
                // as a failure.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier calls the presenter's one-argument handler, not the callback's
                    // two-argument onFailure.
                    SendEmailForResetPasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                SendEmailForResetPasswordApiPresenter.this.onFailure(t);
            }
        });
    }
}
