/*
 * Loads a care program for a LoadCareProgramApiView using the SmartListDetail request, response
 * and sender types. request shows loading and sends a SmartListDetailRequest. The callback then
 * hands a non-null SmartListDetailResponse to onSuccess, or sends errors and empty replies to
 * onFailure. Both finish by hiding loading and possibly detaching.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadCareProgramApiView;
import com.lordalia.doc.network.request.SmartListDetailRequest;
import com.lordalia.doc.network.response.SmartListDetailResponse;
import com.lordalia.doc.network.sender.SmartListDetailSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadCareProgramApiPresenter extends MvpPresenter<LoadCareProgramApiView, SmartListDetailResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadCareProgramApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Receives a SmartListDetailResponse, which is the response type this presenter is
     * parameterised with, and binds it before hiding loading.
     */
    public void onSuccess(SmartListDetailResponse bean) {
        if(getView() != null && getView() instanceof LoadCareProgramApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * The throwable reaching oop is null when the HTTP reply had no body.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadCareProgramApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Showing loading precedes sending, so the indicator is on before the request starts.
     */
    public void request(SmartListDetailSender sender){
        onPrepare();

        new SmartListDetailRequest(sender).execute(new Callback<SmartListDetailResponse>() {
            @Override
            public void onResponse(Call<SmartListDetailResponse> call, Response<SmartListDetailResponse> response) {
                // Unsuccessful statuses give body() as null in Retrofit, so, for example, a 404
                // goes to the failure path.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadCareProgramApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SmartListDetailResponse> call, Throwable throwable) {
                // The explicit outer reference is needed because this callback's own onFailure
                // shadows the presenter's method name.
                LoadCareProgramApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
