/*
 * Runs one confirm-reset-password call for an attached view: request shows loading, executes a
 * request built from the sender, and routes the Retrofit reply. A reply with a body goes to
 * onSuccess, which binds it to the view. A missing body or a transport error goes to onFailure,
 * which hands the throwable to oop. Both paths hide loading and then may detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ConfirmResettingAccountPasswordApiView;
import com.lordalia.doc.network.request.ConfirmResettingAccountPasswordRequest;
import com.lordalia.doc.network.response.ConfirmResettingAccountPasswordResponse;
import com.lordalia.doc.network.sender.ConfirmResettingPasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmResettingAccountPasswordApiPresenter extends MvpPresenter<ConfirmResettingAccountPasswordApiView, ConfirmResettingAccountPasswordResponse> {

    @Override
    public void onPrepare() {
        // With no view attached nothing is shown, but request still sends the call.
        if (getView() != null && getView() instanceof ConfirmResettingAccountPasswordApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(ConfirmResettingAccountPasswordResponse response) {
        if (getView() != null && getView() instanceof ConfirmResettingAccountPasswordApiView) {
            // Binding comes before hideLoading, and detachView runs last so both calls reach the
            // view.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ConfirmResettingAccountPasswordApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ConfirmResettingPasswordSender sender) {
        onPrepare();

        ConfirmResettingAccountPasswordRequest mRequest = new ConfirmResettingAccountPasswordRequest(sender);
        mRequest.execute(new Callback<ConfirmResettingAccountPasswordResponse>() {
            @Override
            public void onResponse(Call<ConfirmResettingAccountPasswordResponse> call, Response<ConfirmResettingAccountPasswordResponse> response) {
                ConfirmResettingAccountPasswordResponse result = null;
                // Retrofit also delivers HTTP error statuses to onResponse, with a null body().
                // Those replies end in onFailure with a null throwable, so oop must accept null.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // The outer class name is needed here because the anonymous Callback's own
                    // onFailure method shadows the presenter's one-argument onFailure by name
                    // inside this class.
                    ConfirmResettingAccountPasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ConfirmResettingAccountPasswordResponse> call, Throwable t) {
                ConfirmResettingAccountPasswordApiPresenter.this.onFailure(t);
            }
        });
    }
}
