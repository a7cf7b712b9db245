/*
 * Loads activity-zone data for a LoadActivityZoneDataApiView. request takes a
 * LoadSnapshotCardSender, wraps it in a LoadActivityZoneDataRequest, and shows loading first. The
 * response callback forwards a non-null body to onSuccess and anything else to onFailure. Both
 * paths hide loading and then detach the view when isDetachViewWhenCompletedTask() allows it.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadActivityZoneDataApiView;
import com.lordalia.doc.network.request.LoadActivityZoneDataRequest;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadActivityZoneDataApiPresenter extends MvpPresenter<LoadActivityZoneDataApiView, LoadActivityZoneDataResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadActivityZoneDataApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * bindToView precedes hideLoading, and the detach runs only after both, while the view is
     * still attached.
     */
    public void onSuccess(LoadActivityZoneDataResponse bean) {
        if(getView() != null && getView() instanceof LoadActivityZoneDataApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Runs for transport errors and for empty replies alike; in the second case oop gets null.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadActivityZoneDataApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * The sender type is LoadSnapshotCardSender, and it is passed unchanged to the request
     * constructor.
     */
    public void request(LoadSnapshotCardSender sender){
        onPrepare();

        new LoadActivityZoneDataRequest(sender).execute(new Callback<LoadActivityZoneDataResponse>() {
            @Override
            public void onResponse(Call<LoadActivityZoneDataResponse> call, Response<LoadActivityZoneDataResponse> response) {
                // Retrofit leaves body() null on unsuccessful HTTP codes, so, for example, a 401
                // is routed to onFailure(null) instead of onSuccess.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadActivityZoneDataApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadActivityZoneDataResponse> call, Throwable throwable) {
                // Forwards the callback's throwable to the presenter. The qualifier avoids calling
                // this callback method itself.
                LoadActivityZoneDataApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
