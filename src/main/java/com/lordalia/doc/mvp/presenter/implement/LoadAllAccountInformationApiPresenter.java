/*
 * Requests all account information for a LoadAllAccountInformationApiView using a
 * LoadAccountInfoSender. request first shows loading, then sends a
 * LoadAllAccountInformationRequest whose callback dispatches to onSuccess or onFailure. Those two
 * methods are the only ones shown that hide loading. Each also detaches the view when
 * isDetachViewWhenCompletedTask() is true, so a detached presenter ignores later results.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAllAccountInformationApiView;
import com.lordalia.doc.network.request.LoadAllAccountInformationRequest;
import com.lordalia.doc.network.response.LoadAllAccountInformationResponse;
import com.lordalia.doc.network.sender.LoadAccountInfoSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadAllAccountInformationApiPresenter extends MvpPresenter<LoadAllAccountInformationApiView, LoadAllAccountInformationResponse> {

    public void onPrepare() {
        if(getView() != null && getView() instanceof LoadAllAccountInformationApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Only a non-null body reaches this method from request, so the view always binds an actual
     * response.
     */
    public void onSuccess(LoadAllAccountInformationResponse bean) {
        if(getView() != null && getView() instanceof LoadAllAccountInformationApiView){
            getView().bindToView(bean);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * oop is called with whatever throwable the callback supplied, including null for a reply
     * without a body.
     */
    public void onFailure(Throwable throwable) {
        if(getView() != null && getView() instanceof LoadAllAccountInformationApiView){
            getView().oop(throwable);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Shows loading via onPrepare before constructing and executing the request.
     */
    public void request(LoadAccountInfoSender sender){
        onPrepare();

        new LoadAllAccountInformationRequest(sender).execute(new Callback<LoadAllAccountInformationResponse>() {
            @Override
            public void onResponse(Call<LoadAllAccountInformationResponse> call, Response<LoadAllAccountInformationResponse> response) {
                // A Response without a body, for example one with any status outside 200 to 299,
                // is treated as failure.
                if(response != null && response.body() != null){
                    onSuccess(response.body());
                }else{
                    LoadAllAccountInformationApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<LoadAllAccountInformationResponse> call, Throwable throwable) {
                // Written with the outer class name so the one-argument presenter method is chosen
                // rather than this two-argument override.
                LoadAllAccountInformationApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
