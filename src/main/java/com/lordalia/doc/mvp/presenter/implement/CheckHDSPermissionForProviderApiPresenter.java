/*
 * Asks whether a provider has HDS permission and passes the answer to the attached view. request
 * shows loading, creates the request from the sender and executes it. The Retrofit callback then
 * calls onSuccess with the parsed body or onFailure when no body or no reply arrived. Each hook
 * updates the view only while one is attached, and may then detach it according to the base
 * presenter's flag.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CheckHDSPermissionForProviderApiView;
import com.lordalia.doc.network.request.CheckHDSPermissionForProviderRequest;
import com.lordalia.doc.network.response.CheckHDSPermForProviderResponse;
import com.lordalia.doc.network.sender.CheckHDSPermForProviderSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckHDSPermissionForProviderApiPresenter extends MvpPresenter<CheckHDSPermissionForProviderApiView, CheckHDSPermForProviderResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof CheckHDSPermissionForProviderApiView) {
            // A null view skips the indicator, and the request in request is still sent.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(CheckHDSPermForProviderResponse response) {
        if (getView() != null && getView() instanceof CheckHDSPermissionForProviderApiView) {
            // The answer is bound before loading is hidden, so the view can update while still in
            // its loading state.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CheckHDSPermissionForProviderApiView) {
            // A null e here means the server replied without a parsed body, not that an exception
            // was thrown.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CheckHDSPermForProviderSender sender) {
        onPrepare();
        CheckHDSPermissionForProviderRequest request =  new CheckHDSPermissionForProviderRequest(sender);
        request.execute(new Callback<CheckHDSPermForProviderResponse>() {
            @Override
            public void onResponse(Call<CheckHDSPermForProviderResponse> call, Response<CheckHDSPermForProviderResponse> response) {
                // For a 403 or 404 status, for example, Retrofit leaves body null and this check
                // sends the call to the failure hook.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    CheckHDSPermissionForProviderApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CheckHDSPermForProviderResponse> call, Throwable throwable) {
                // Carries the throwable Retrofit reports for a call that produced no HTTP reply.
                CheckHDSPermissionForProviderApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
