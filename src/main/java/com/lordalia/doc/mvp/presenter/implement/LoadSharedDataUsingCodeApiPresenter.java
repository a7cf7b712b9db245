/*
 * Sends a LoadSharedDataUsingCodeRequest built from a LoadShareDataUsingCodeSender and keeps the
 * attached LoadSharedDataUsingCodeApiView up to date. request shows a loading message, and the
 * callback then passes the body to onSuccess or the error to onFailure. Either outcome hides the
 * loading indicator and detaches the view when isDetachViewWhenCompletedTask() returns true. Each
 * method returns without effect while no view is attached, so results that arrive after a detach
 * are dropped.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadSharedDataUsingCodeApiView;
import com.lordalia.doc.network.request.LoadSharedDataUsingCodeRequest;
import com.lordalia.doc.network.response.LoadSharedDataUsingCodeResponse;
import com.lordalia.doc.network.sender.LoadShareDataUsingCodeSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadSharedDataUsingCodeApiPresenter extends MvpPresenter<LoadSharedDataUsingCodeApiView, LoadSharedDataUsingCodeResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadSharedDataUsingCodeApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The view gets the data before the indicator is hidden, and the optional detach happens only
     * after both calls.
     */
    public void onSuccess(LoadSharedDataUsingCodeResponse response) {
        if (getView() != null && getView() instanceof LoadSharedDataUsingCodeApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadSharedDataUsingCodeApiView) {
            // oop may receive null here, because an answer without a body is also reported as a
            // failure.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadShareDataUsingCodeSender sender) {
        onPrepare();
        new LoadSharedDataUsingCodeRequest(sender).execute(new Callback<LoadSharedDataUsingCodeResponse>() {
            @Override
            public void onResponse(Call<LoadSharedDataUsingCodeResponse> call, Response<LoadSharedDataUsingCodeResponse> response) {
                // A null response, or a null body as Retrofit gives for a non-2xx status, is
                // turned into a failure with no throwable.
                if (response == null || response.body() == null) {
                    // The presenter must be named because the Callback's two-argument onFailure
                    // hides the presenter's one-argument version from a plain call.
                    LoadSharedDataUsingCodeApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadSharedDataUsingCodeResponse> call, Throwable t) {
                LoadSharedDataUsingCodeApiPresenter.this.onFailure(t);
            }
        });
    }
}
