/*
 * Submits a SaveMultiCareProgramsRequest built from a SaveMultiCareProgramsSender and pushes the
 * outcome to a SaveMultiCareProgramsApiView. Control goes from request to onPrepare, then to the
 * request's execute, then to the Retrofit callback. The callback hands a non-null body to
 * onSuccess and anything else to onFailure, and each of those reports, hides the loader and may
 * call detachView.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SaveMultiCareProgramsApiView;
import com.lordalia.doc.network.request.SaveMultiCareProgramsRequest;
import com.lordalia.doc.network.response.SaveMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.SaveMultiCareProgramsSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveMultiCareProgramsApiPresenter extends MvpPresenter<SaveMultiCareProgramsApiView, SaveMultiCareProgramsResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SaveMultiCareProgramsApiView) {
           getView().showLoading("Loading...");
        }
    }

    /**
     * When getView() is null the response is dropped and detachView is not called either, so the
     * presenter stays as it was.
     */
    @Override
    public void onSuccess(SaveMultiCareProgramsResponse o) {
        if (getView() != null && getView() instanceof SaveMultiCareProgramsApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SaveMultiCareProgramsApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SaveMultiCareProgramsSender sender) {
        onPrepare();

        SaveMultiCareProgramsRequest request = new SaveMultiCareProgramsRequest(sender);

        request.execute(new retrofit2.Callback<SaveMultiCareProgramsResponse>() {
            @Override
            public void onResponse(Call<SaveMultiCareProgramsResponse> call, Response<SaveMultiCareProgramsResponse> response) {
                // A non-2xx status leaves body() null in Retrofit, so it is treated like a missing
                // response.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // Written with the outer-class qualifier because the anonymous callback
                    // declares its own onFailure.
                    SaveMultiCareProgramsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SaveMultiCareProgramsResponse> call, Throwable t) {
                SaveMultiCareProgramsApiPresenter.this.onFailure(t);
            }
        });
    }
}
