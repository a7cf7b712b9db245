/*
 * Sends a SendSmsForResetPasswordRequest built from a ResetPasswordSender and delivers the
 * ResetPasswordResponse to a SendSmsForResetPasswordApiView. onPrepare shows the loader before
 * execution. The Retrofit callback then picks onSuccess for a reply with a body or onFailure
 * otherwise. Both handlers finish by hiding the loader and calling detachView when
 * isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SendSmsForResetPasswordApiView;
import com.lordalia.doc.network.request.SendSmsForResetPasswordRequest;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.sender.ResetPasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsForResetPasswordApiPresenter extends MvpPresenter<SendSmsForResetPasswordApiView, ResetPasswordResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SendSmsForResetPasswordApiView) {
           getView().showLoading("Loading...");
        }
    }

    /**
     * With no view attached the body is discarded and detachView is skipped too.
     */
    @Override
    public void onSuccess(ResetPasswordResponse o) {
        if (getView() != null && getView() instanceof SendSmsForResetPasswordApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SendSmsForResetPasswordApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ResetPasswordSender sender) {
        onPrepare();

        SendSmsForResetPasswordRequest request = new SendSmsForResetPasswordRequest(sender);

        request.execute(new retrofit2.Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                // A null Response and a null body both count as failure. Retrofit gives a null
                // body for non-2xx statuses.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // Passes null, so oop sees no Throwable. The qualifier reaches the presenter
                    // past the callback's own onFailure.
                    SendSmsForResetPasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                SendSmsForResetPasswordApiPresenter.this.onFailure(t);
            }
        });
    }
}
