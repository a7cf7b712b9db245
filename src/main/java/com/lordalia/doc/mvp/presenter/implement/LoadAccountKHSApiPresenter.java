/*
 * Drives the LoadAccountKHS call for a LoadAccountKHSApiView. It shows loading, sends a
 * LoadAccountKHSRequest from the sender, then passes the body or the error back to the view.
 * onSuccess and onFailure both hide loading afterwards, and they detach the view only when
 * isDetachViewWhenCompletedTask() returns true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAccountKHSApiView;
import com.lordalia.doc.network.request.LoadAccountKHSRequest;
import com.lordalia.doc.network.response.LoadAccountKHSResponse;
import com.lordalia.doc.network.sender.LoadAccountKHSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadAccountKHSApiPresenter extends MvpPresenter<LoadAccountKHSApiView, LoadAccountKHSResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadAccountKHSApiView){
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(LoadAccountKHSResponse bean) {
        if(getView() != null && getView() instanceof LoadAccountKHSApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Passes the throwable to oop before hiding loading. The throwable may be null when the reply
     * carried no body.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadAccountKHSApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Calls onPrepare before building the request, so the indicator is already shown when the
     * request starts.
     */
    public void request(LoadAccountKHSSender sender){
        onPrepare();

        new LoadAccountKHSRequest(sender).execute(new Callback<LoadAccountKHSResponse>() {
            @Override
            public void onResponse(Call<LoadAccountKHSResponse> call, Response<LoadAccountKHSResponse> response) {
                // A reply whose body is null, such as any non-2xx status in Retrofit, is not bound
                // and goes to onFailure(null).
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadAccountKHSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadAccountKHSResponse> call, Throwable throwable) {
                // Network or processing errors arrive here with their throwable. Qualifying with
                // the outer class picks the presenter's method over this callback's own onFailure.
                LoadAccountKHSApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
