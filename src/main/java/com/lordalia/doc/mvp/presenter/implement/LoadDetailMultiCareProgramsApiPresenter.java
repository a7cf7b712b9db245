/*
 * Loads the details of several care programs for a LoadDetailMultiCareProgramsApiView from a
 * LoadDetailOfMultiCPsSender. request shows loading and executes a
 * LoadDetailMultiCareProgramsRequest. The callback then calls onSuccess with a non-null body, or
 * calls onFailure with the error or with null. Both handlers end the loading state. They detach
 * the view only when isDetachViewWhenCompletedTask() returns true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadDetailMultiCareProgramsApiView;
import com.lordalia.doc.network.request.LoadDetailMultiCareProgramsRequest;
import com.lordalia.doc.network.response.LoadDetailMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.LoadDetailOfMultiCPsSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadDetailMultiCareProgramsApiPresenter extends MvpPresenter<LoadDetailMultiCareProgramsApiView, LoadDetailMultiCareProgramsResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadDetailMultiCareProgramsApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Binds the full response before hiding loading. The detach is deliberately the final step so
     * the view is still reachable for both calls.
     */
    public void onSuccess(LoadDetailMultiCareProgramsResponse bean) {
        if(getView() != null && getView() instanceof LoadDetailMultiCareProgramsApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Covers network errors and empty replies alike; in the second case oop receives null rather
     * than an exception.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadDetailMultiCareProgramsApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * The sender is passed unchanged into a new request, and onPrepare runs beforehand to show
     * loading.
     */
    public void request(LoadDetailOfMultiCPsSender sender){
        onPrepare();

        new LoadDetailMultiCareProgramsRequest(sender).execute(new Callback<LoadDetailMultiCareProgramsResponse>() {
            @Override
            public void onResponse(Call<LoadDetailMultiCareProgramsResponse> call, Response<LoadDetailMultiCareProgramsResponse> response) {
                // Retrofit returns a null body for non-success codes, so a 404 reply is routed to
                // onFailure(null) instead of being bound.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadDetailMultiCareProgramsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadDetailMultiCareProgramsResponse> call, Throwable throwable) {
                // Qualified so the presenter's one-argument handler runs, not this callback's own
                // override.
                LoadDetailMultiCareProgramsApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
