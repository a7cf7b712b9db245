/*
 * Issues a ResetAccountPasswordRequest from a ResetAccountPasswordSender and relays the answer to
 * a ResetAccountPasswordApiView obtained through getView(). request shows loading, runs the
 * request, and lets its callback choose onSuccess or onFailure. Each handler acts only when a view
 * is present, hides the loader after reporting, and ends with detachView if
 * isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ResetAccountPasswordApiView;
import com.lordalia.doc.network.request.ResetAccountPasswordRequest;
import com.lordalia.doc.network.response.ResetAccountPasswordResponse;
import com.lordalia.doc.network.sender.ResetAccountPasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetAccountPasswordApiPresenter extends MvpPresenter<ResetAccountPasswordApiView, ResetAccountPasswordResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof ResetAccountPasswordApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(ResetAccountPasswordResponse o) {
        if (getView() != null && getView() instanceof ResetAccountPasswordApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Reports through oop before hideLoading. throwable is null for a response without a body.
     */
    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof ResetAccountPasswordApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ResetAccountPasswordSender sender) {
        onPrepare();

        ResetAccountPasswordRequest request = new ResetAccountPasswordRequest(sender);

        request.execute(new retrofit2.Callback<ResetAccountPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetAccountPasswordResponse> call, Response<ResetAccountPasswordResponse> response) {
                // Only a present Response with a non-null body counts as success. Retrofit leaves
                // the body null on non-2xx statuses.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier selects the presenter's one-argument onFailure, which the
                    // callback's two-argument onFailure would otherwise hide.
                    ResetAccountPasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResetAccountPasswordResponse> call, Throwable t) {
                ResetAccountPasswordApiPresenter.this.onFailure(t);
            }
        });
    }
}
