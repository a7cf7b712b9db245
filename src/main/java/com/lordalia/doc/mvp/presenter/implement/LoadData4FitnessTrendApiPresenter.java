/*
 * Fetches fitness-trend data for a LoadData4FitnessTrendApiView from a LoadFitnessTrendSender.
 * request shows loading, then executes a LoadData4FitnessTrendRequest whose callback calls
 * onSuccess with a non-null body, or calls onFailure. Each handler hides loading once the view has
 * been updated. When isDetachViewWhenCompletedTask() is true, it also detaches the view, so later
 * results are dropped by the view check.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadData4FitnessTrendApiView;
import com.lordalia.doc.network.request.LoadData4FitnessTrendRequest;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.sender.LoadFitnessTrendSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadData4FitnessTrendApiPresenter extends MvpPresenter<LoadData4FitnessTrendApiView, LoadData4FitnessTrendResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadData4FitnessTrendApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * bindToView runs first, then hideLoading, and the detach comes last so both view calls still
     * reach the view.
     */
    public void onSuccess(LoadData4FitnessTrendResponse bean) {
        if(getView() != null && getView() instanceof LoadData4FitnessTrendApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Mirrors onSuccess but reports through oop. A null throwable means the reply arrived with no
     * body.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadData4FitnessTrendApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * onPrepare is called before the request is built and executed.
     */
    public void request(LoadFitnessTrendSender sender){
        onPrepare();

        new LoadData4FitnessTrendRequest(sender).execute(new Callback<LoadData4FitnessTrendResponse>() {
            @Override
            public void onResponse(Call<LoadData4FitnessTrendResponse> call, Response<LoadData4FitnessTrendResponse> response) {
                // Retrofit yields a null body for non-2xx codes, so a 500 is treated as failure
                // and nothing is bound.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadData4FitnessTrendApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadData4FitnessTrendResponse> call, Throwable throwable) {
                // The outer class name selects the presenter's one-argument onFailure over this
                // callback override.
                LoadData4FitnessTrendApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
