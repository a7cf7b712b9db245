/*
 * Sends a change-password request and shows its outcome on the attached view. request puts the
 * view into loading, executes the request built from the sender, and lets the Retrofit callback
 * pick onSuccess for a reply with a body or onFailure for any other outcome. Every view call is
 * guarded by a null check on the view held in the base presenter.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ChangePasswordApiView;
import com.lordalia.doc.network.request.ChangePasswordRequest;
import com.lordalia.doc.network.response.ChangePasswordResponse;
import com.lordalia.doc.network.sender.ChangePasswordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordApiPresenter extends MvpPresenter<ChangePasswordApiView, ChangePasswordResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof ChangePasswordApiView) {
            // Runs before the request is built, so loading appears even if constructing or
            // executing the request throws afterward.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(ChangePasswordResponse response) {
        if (getView() != null && getView() instanceof ChangePasswordApiView) {
            // The whole response object goes to the view; this presenter does not inspect it.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ChangePasswordApiView) {
            getView().oop(e);
            getView().hideLoading();
            // If the base presenter's detach flag is set, the view is dropped here once the error
            // has been shown.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ChangePasswordSender sender) {
        onPrepare();
        ChangePasswordRequest request =  new ChangePasswordRequest(sender);
        request.execute(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                if (response != null && response.body() != null) {
                    // Reached only when body is non-null; Retrofit gives null for non-2xx
                    // statuses, so those take the else branch.
                    onSuccess(response.body());
                } else {
                    // The class-qualified call avoids the anonymous Callback's own onFailure,
                    // which would otherwise hide this one-argument method.
                    ChangePasswordApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable throwable) {
                ChangePasswordApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
