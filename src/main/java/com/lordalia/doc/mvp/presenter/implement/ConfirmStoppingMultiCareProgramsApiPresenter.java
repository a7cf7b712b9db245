/*
 * Sends a ConfirmStoppingMultiCareProgramsRequest wrapping the given sender and reports the
 * outcome to an attached view. request calls onPrepare to show loading before executing. The
 * Retrofit callback forwards a non-null body to onSuccess and sends everything else to onFailure.
 * Each outcome hides loading and detaches the view when isDetachViewWhenCompletedTask is true.
 * Every view call first checks that a view is present.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ConfirmStoppingMultiCareProgramsApiView;
import com.lordalia.doc.network.request.ConfirmStoppingMultiCareProgramsRequest;
import com.lordalia.doc.network.response.ConfirmStoppingMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.ConfirmMultiCPsStoppedSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmStoppingMultiCareProgramsApiPresenter extends MvpPresenter<ConfirmStoppingMultiCareProgramsApiView, ConfirmStoppingMultiCareProgramsResponse> {

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof ConfirmStoppingMultiCareProgramsApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(ConfirmStoppingMultiCareProgramsResponse response) {
        if (getView() != null && getView() instanceof ConfirmStoppingMultiCareProgramsApiView) {
            // With a null view the response is ignored. Otherwise it is bound, loading is hidden,
            // and the view is released last.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ConfirmStoppingMultiCareProgramsApiView) {
            // e is null when the reply arrived without a body, and it is Retrofit's Throwable when
            // the call itself failed.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ConfirmMultiCPsStoppedSender sender) {
        onPrepare();

        ConfirmStoppingMultiCareProgramsRequest mRequest = new ConfirmStoppingMultiCareProgramsRequest(sender);
        mRequest.execute(new Callback<ConfirmStoppingMultiCareProgramsResponse>() {
            @Override
            public void onResponse(Call<ConfirmStoppingMultiCareProgramsResponse> call, Response<ConfirmStoppingMultiCareProgramsResponse> response) {
                ConfirmStoppingMultiCareProgramsResponse result = null;
                // An empty body or an error-status reply takes the else branch; only a present
                // body counts as success.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // Qualified because inside the anonymous Callback the name onFailure resolves
                    // to its own two-argument method.
                    ConfirmStoppingMultiCareProgramsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ConfirmStoppingMultiCareProgramsResponse> call, Throwable t) {
                ConfirmStoppingMultiCareProgramsApiPresenter.this.onFailure(t);
            }
        });
    }
}
