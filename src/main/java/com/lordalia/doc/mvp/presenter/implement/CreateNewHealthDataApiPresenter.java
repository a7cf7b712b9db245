/*
 * Starts a CreateNewHDSSharedSamplesRequest and forwards its outcome to an ApiCallback rather than
 * to the view. The view only receives the loading call from onPrepare. Success bodies, which may
 * be null, go to apiCallback.onResponse, and call failures go to apiCallback.onFailure.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.mvp.view.implement.CreateNewHealthDataApiView;
import com.lordalia.doc.network.request.CreateNewHDSSharedSamplesRequest;
import com.lordalia.doc.network.response.CreateNewHealthDataResponse;
import com.lordalia.doc.network.sender.CreateNewHdsSharedSampleSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNewHealthDataApiPresenter extends MvpPresenter<CreateNewHealthDataApiView, CreateNewHealthDataResponse> {

    /**
     * Read inside both Retrofit callbacks, so setApiCallback must run before the reply comes back.
     */
    private ApiCallback apiCallback;

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof CreateNewHealthDataApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void request(CreateNewHdsSharedSampleSender sender) {
        onPrepare();

        CreateNewHDSSharedSamplesRequest mRequest = new CreateNewHDSSharedSamplesRequest(sender);
        mRequest.execute(new Callback<CreateNewHealthDataResponse>() {
            @Override
            public void onResponse(Call<CreateNewHealthDataResponse> call, Response<CreateNewHealthDataResponse> response) {
               // A reply with an error status still lands here, and its null body() is handed on
               // as is.
               apiCallback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<CreateNewHealthDataResponse> call, Throwable t) {
               apiCallback.onFailure(t);
            }
        });
    }

    public void setApiCallback(ApiCallback apiCallback){
        this.apiCallback = apiCallback;
    }
}
