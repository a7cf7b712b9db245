/*
 * Runs a ResendVerificationSMSRequest built from a ResendVerificationSMSSender and shows its
 * result on a ResendVerificationSMSApiView. request turns the loader on through onPrepare before
 * executing the request. The Retrofit callback then calls onSuccess for a non-null body or
 * onFailure otherwise, and each of those hides the loader and may call detachView.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ResendVerificationSMSApiView;
import com.lordalia.doc.network.request.ResendVerificationSMSRequest;
import com.lordalia.doc.network.response.ResendVerificationSMSResponse;
import com.lordalia.doc.network.sender.ResendVerificationSMSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendVerificationSMSApiPresenter extends MvpPresenter<ResendVerificationSMSApiView, ResendVerificationSMSResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof ResendVerificationSMSApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(ResendVerificationSMSResponse o) {
        if (getView() != null && getView() instanceof ResendVerificationSMSApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof ResendVerificationSMSApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * onPrepare comes before the request is built, so the loader is up before any callback can
     * call hideLoading.
     */
    public void request(ResendVerificationSMSSender sender) {
        onPrepare();

        ResendVerificationSMSRequest request = new ResendVerificationSMSRequest(sender);

        request.execute(new retrofit2.Callback<ResendVerificationSMSResponse>() {
            @Override
            public void onResponse(Call<ResendVerificationSMSResponse> call, Response<ResendVerificationSMSResponse> response) {
                // A null Response and a null body both fall through to the failure path. Retrofit
                // gives a null body for non-2xx statuses.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // Passing null means oop gets no Throwable. The outer-class qualifier is
                    // needed because the callback's onFailure shadows this name.
                    ResendVerificationSMSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResendVerificationSMSResponse> call, Throwable t) {
                ResendVerificationSMSApiPresenter.this.onFailure(t);
            }
        });
    }
}
