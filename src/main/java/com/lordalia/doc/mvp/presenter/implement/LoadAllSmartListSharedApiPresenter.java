/*
 * Loads the shared smart lists for a LoadAllSmartListSharedApiView. request calls onPrepare to
 * show loading, then executes a LoadAllSmartListSharedRequest from the sender. The callback passes
 * a non-null body to onSuccess, or a throwable or null to onFailure. Both handlers finish by
 * hiding loading and optionally detaching the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAllSmartListSharedApiView;
import com.lordalia.doc.network.request.LoadAllSmartListSharedRequest;
import com.lordalia.doc.network.response.LoadAllSmartListSharedResponse;
import com.lordalia.doc.network.sender.LoadAllSmartListSharedSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadAllSmartListSharedApiPresenter extends MvpPresenter<LoadAllSmartListSharedApiView, LoadAllSmartListSharedResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadAllSmartListSharedApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * The order is bind, hide loading, then detach. Detaching earlier would leave the later view
     * calls unreached, since they sit behind the same view check.
     */
    public void onSuccess(LoadAllSmartListSharedResponse bean) {
        if(getView() != null && getView() instanceof LoadAllSmartListSharedApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Handles both callback errors and empty replies. Nothing happens if the view is already gone.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadAllSmartListSharedApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Every call issues a fresh request; earlier calls are not cancelled here.
     */
    public void request(LoadAllSmartListSharedSender sender){
        onPrepare();

        new LoadAllSmartListSharedRequest(sender).execute(new Callback<LoadAllSmartListSharedResponse>() {
            @Override
            public void onResponse(Call<LoadAllSmartListSharedResponse> call, Response<LoadAllSmartListSharedResponse> response) {
                // Checks the Response and then its body. Retrofit returns a null body for
                // non-success codes, so a 403 ends up in onFailure(null).
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadAllSmartListSharedApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadAllSmartListSharedResponse> call, Throwable throwable) {
                // The qualifier routes to the presenter's handler instead of recursing into this
                // callback.
                LoadAllSmartListSharedApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
