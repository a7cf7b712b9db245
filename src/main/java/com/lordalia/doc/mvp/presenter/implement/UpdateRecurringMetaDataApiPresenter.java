/*
 * Sends an UpdateRecurringMetaDataSender through UpdateRecurringMetaDataResponseRequest and passes
 * the outcome to an ApiCallback, not to the view. The view is used only by onPrepare, to show a
 * loading message. The result goes only to the callback set through setApiCallback. So that
 * callback must be set before the reply arrives for the outcome to be seen.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.mvp.view.implement.UpdateRecurringMetaDataApiView;
import com.lordalia.doc.network.request.UpdateRecurringMetaDataResponseRequest;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.sender.UpdateRecurringMetaDataSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateRecurringMetaDataApiPresenter extends MvpPresenter<UpdateRecurringMetaDataApiView, UpdateRecurringMetaDataResponse> {


    /**
     * This field is read when the reply arrives, not when request is called. So a callback set
     * after request but before completion still receives the outcome.
     */
    private ApiCallback callback;

    public void onPrepare() {

        if (getView() != null && getView() instanceof UpdateRecurringMetaDataApiView) {
            getView().showLoading("Loading...");
        }

    }

    public void request(UpdateRecurringMetaDataSender updateRecurringMetaDataSender) {
        onPrepare();
        new UpdateRecurringMetaDataResponseRequest(updateRecurringMetaDataSender).execute(new Callback<UpdateRecurringMetaDataResponse>() {
            @Override
            public void onResponse(Call<UpdateRecurringMetaDataResponse> call, Response<UpdateRecurringMetaDataResponse> response) {


                if (callback != null) {
                    // body() is forwarded without a check, so the callback receives null for a
                    // non-2xx reply or an empty body.
                    callback.onResponse(response.body());
                }


            }

            @Override
            public void onFailure(Call<UpdateRecurringMetaDataResponse> call, Throwable t) {

                if (callback != null)
                    callback.onFailure(t);


            }
        });
    }

    public void setApiCallback(ApiCallback callback) {
        this.callback = callback;
    }
}
