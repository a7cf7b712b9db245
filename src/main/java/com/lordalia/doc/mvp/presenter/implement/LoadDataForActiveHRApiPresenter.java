/*
 * Loads active-HR data for a LoadDataForActiveHRApiView. request shows loading and executes a
 * LoadDataForActiveHRRequest built from the sender. The response callback forwards a non-null body
 * to onSuccess, and everything else goes to onFailure. Both handlers hide loading. When
 * isDetachViewWhenCompletedTask() is true, they also detach the view after updating it.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadDataForActiveHRApiView;
import com.lordalia.doc.network.request.LoadDataForActiveHRRequest;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.sender.LoadDataForActiveHRSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadDataForActiveHRApiPresenter extends MvpPresenter<LoadDataForActiveHRApiView, LoadDataForActiveHRResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadDataForActiveHRApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Skipped entirely when no view is attached, so a late reply after a detach changes nothing.
     */
    public void onSuccess(LoadDataForActiveHRResponse bean) {
        if(getView() != null && getView() instanceof LoadDataForActiveHRApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Reports the throwable through oop, then hides loading. The throwable is null for replies
     * without a body.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadDataForActiveHRApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Each call shows loading via onPrepare and then starts a separate request.
     */
    public void request(LoadDataForActiveHRSender sender){
        onPrepare();

        new LoadDataForActiveHRRequest(sender).execute(new Callback<LoadDataForActiveHRResponse>() {
            @Override
            public void onResponse(Call<LoadDataForActiveHRResponse> call, Response<LoadDataForActiveHRResponse> response) {
                // A Response is only bound when its body is non-null; in Retrofit a 400 reply has
                // a null body and is routed to onFailure(null).
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadDataForActiveHRApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadDataForActiveHRResponse> call, Throwable throwable) {
                // Without the outer-class qualifier the call would resolve against this callback's
                // two-argument onFailure and fail to compile.
                LoadDataForActiveHRApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
