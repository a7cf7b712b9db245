/*
 * Runs a LoadHealthDataForSampleTypeRequest built from a LoadHealthDataDetailSender and keeps the
 * attached LoadHealthAllDataSampleTypeApiView informed. request shows a loading message, and the
 * callback then hands the body to onSuccess or the error to onFailure. Each outcome hides the
 * loading indicator and detaches the view when isDetachViewWhenCompletedTask() returns true. Each
 * step first checks for an attached view and does nothing without one, so late results after a
 * detach are ignored.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadHealthAllDataSampleTypeApiView;
import com.lordalia.doc.network.request.LoadHealthDataForSampleTypeRequest;
import com.lordalia.doc.network.response.LoadHealthAllDataSampleTypeResponse;
import com.lordalia.doc.network.sender.LoadHealthDataDetailSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadHealthAllDataSampleTypeApiPresenter extends MvpPresenter<LoadHealthAllDataSampleTypeApiView, LoadHealthAllDataSampleTypeResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadHealthAllDataSampleTypeApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The response reaches bindToView before the indicator is hidden, and detaching waits until
     * both view calls are done.
     */
    public void onSuccess(LoadHealthAllDataSampleTypeResponse response) {
        if (getView() != null && getView() instanceof LoadHealthAllDataSampleTypeApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadHealthAllDataSampleTypeApiView) {
            // Receives null, not a real error, when the answer had no body.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadHealthDataDetailSender sender) {
        // Runs before execute is called, so the loading message comes before the hideLoading of
        // either outcome.
        onPrepare();
        new LoadHealthDataForSampleTypeRequest(sender).execute(new Callback<LoadHealthAllDataSampleTypeResponse>() {
            @Override
            public void onResponse(Call<LoadHealthAllDataSampleTypeResponse> call, Response<LoadHealthAllDataSampleTypeResponse> response) {
                // A missing response or a null body, which Retrofit gives for an unsuccessful
                // status, is treated as a failure with a null throwable.
                if (response == null || response.body() == null) {
                    // The outer reference is required: the Callback's own onFailure(Call,
                    // Throwable) hides the presenter's one-argument onFailure from an unqualified
                    // call.
                    LoadHealthAllDataSampleTypeApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadHealthAllDataSampleTypeResponse> call, Throwable t) {
                LoadHealthAllDataSampleTypeApiPresenter.this.onFailure(t);
            }
        });
    }
}
