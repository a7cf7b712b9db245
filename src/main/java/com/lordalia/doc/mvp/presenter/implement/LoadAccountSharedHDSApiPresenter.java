/*
 * Fetches LoadAccountSharedHDS data for a LoadAccountSharedHDSApiView through a single
 * request/callback round trip. request shows loading and sends a LoadAccountSharedHDSRequest made
 * from the sender. The reply is then split into onSuccess for a non-null body, or onFailure for
 * everything else. Each ending hides loading and may detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAccountSharedHDSApiView;
import com.lordalia.doc.network.request.LoadAccountSharedHDSRequest;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.network.sender.LoadAccountSharedHDSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadAccountSharedHDSApiPresenter extends MvpPresenter<LoadAccountSharedHDSApiView, LoadAccountSharedHDSResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadAccountSharedHDSApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * The view is used for binding and hiding loading before any detach, which comes last. If no
     * view is attached, the result is dropped.
     */
    public void onSuccess(LoadAccountSharedHDSResponse bean) {
        if(getView() != null && getView() instanceof LoadAccountSharedHDSApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Shares its ending with onSuccess: report, hide loading, then detach if
     * isDetachViewWhenCompletedTask() is true.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadAccountSharedHDSApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Each call starts a new request object and shows loading again through onPrepare.
     */
    public void request(LoadAccountSharedHDSSender sender){
        onPrepare();

        new LoadAccountSharedHDSRequest(sender).execute(new Callback<LoadAccountSharedHDSResponse>() {
            @Override
            public void onResponse(Call<LoadAccountSharedHDSResponse> call, Response<LoadAccountSharedHDSResponse> response) {
                // Both a null Response and a null body count as failure, so a 500 reply with an
                // error body still ends in onFailure(null).
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    // The outer-class qualifier is required because the callback declares its own
                    // onFailure with a different signature.
                    LoadAccountSharedHDSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadAccountSharedHDSResponse> call, Throwable throwable) {
                LoadAccountSharedHDSApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
