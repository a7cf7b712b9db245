/*
 * Fetches chart data through a LoadHealthDataForChartRequest built from a LoadSnapshotCardSender
 * and reports to the attached LoadHealthDataForSnapshotCardApiView. request shows a loading
 * message, and the asynchronous callback then calls onSuccess with the body or onFailure with the
 * error. Both outcomes hide the loading indicator and detach the view when
 * isDetachViewWhenCompletedTask() returns true. Each step does nothing while no view is attached,
 * so a result that arrives after a detach is dropped.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadHealthDataForSnapshotCardApiView;
import com.lordalia.doc.network.request.LoadHealthDataForChartRequest;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadHealthDataForChartApiPresenter extends MvpPresenter<LoadHealthDataForSnapshotCardApiView, LoadHealthDataForChartResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadHealthDataForSnapshotCardApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * Binding comes before hideLoading, and the view is detached only after it has received both
     * calls.
     */
    public void onSuccess(LoadHealthDataForChartResponse response) {
        if (getView() != null && getView() instanceof LoadHealthDataForSnapshotCardApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadHealthDataForSnapshotCardApiView) {
            // The throwable is null for an answer with no body, so the view has to handle a null
            // argument here.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadSnapshotCardSender sender) {
        // The loading message is requested before the request is executed, so it comes before
        // either outcome's hideLoading.
        onPrepare();

        new LoadHealthDataForChartRequest(sender).execute(new Callback<LoadHealthDataForChartResponse>() {
            @Override
            public void onResponse(Call<LoadHealthDataForChartResponse> call, Response<LoadHealthDataForChartResponse> response) {
                // Retrofit leaves body() null for a non-successful HTTP status, so such answers go
                // to the failure path with a null throwable.
                if (response == null || response.body() == null) {
                    // The anonymous Callback declares its own two-argument onFailure, which hides
                    // the presenter's one-argument method, so the outer instance must be named.
                    LoadHealthDataForChartApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadHealthDataForChartResponse> call, Throwable t) {
                LoadHealthDataForChartApiPresenter.this.onFailure(t);
            }
        });
    }
}
