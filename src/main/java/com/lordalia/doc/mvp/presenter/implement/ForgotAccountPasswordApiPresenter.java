/*
 * Runs one forgot-password network call for a ForgotAccountPasswordApiView. request shows loading,
 * sends a ForgotAccountPasswordRequest built from the sender, and routes the callback to onSuccess
 * or onFailure. Both outcomes hide loading and detach the view when
 * isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ForgotAccountPasswordApiView;
import com.lordalia.doc.network.request.ForgotAccountPasswordRequest;
import com.lordalia.doc.network.response.ForgotAccountPasswordResponse;
import com.lordalia.doc.network.sender.ForgotAccountPasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotAccountPasswordApiPresenter extends MvpPresenter<ForgotAccountPasswordApiView, ForgotAccountPasswordResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof ForgotAccountPasswordApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Binds the body before hiding loading. With no view attached nothing runs here, so neither
     * the binding nor the detach happens.
     */
    public void onSuccess(ForgotAccountPasswordResponse bean) {
        if(getView() != null && getView() instanceof ForgotAccountPasswordApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof ForgotAccountPasswordApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * onPrepare runs first so the loading indicator is shown before the request is sent.
     */
    public void request(ForgotAccountPasswordSender sender){
        onPrepare();

        new ForgotAccountPasswordRequest(sender).execute(new Callback<ForgotAccountPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotAccountPasswordResponse> call, Response<ForgotAccountPasswordResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so a 404 lands in the else
                // branch and is reported as a failure instead of being bound.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    // Qualified because the anonymous Callback's own two-argument onFailure would
                    // otherwise hide this one-argument method. The view receives a null throwable
                    // here.
                    ForgotAccountPasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ForgotAccountPasswordResponse> call, Throwable throwable) {
                ForgotAccountPasswordApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
