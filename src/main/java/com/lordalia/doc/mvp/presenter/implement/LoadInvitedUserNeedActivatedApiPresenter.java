/*
 * Executes a LoadInvitedUserNeedActivatedRequest built from a LoadInvitedUserSender and drives the
 * attached LoadInvitedUserNeedActivatedApiView through it. request shows a loading message first,
 * and the callback then routes a usable body to onSuccess and everything else to onFailure. Both
 * outcomes hide the loading indicator and detach the view if isDetachViewWhenCompletedTask()
 * returns true. Every method checks for an attached view and skips its work without one, so
 * callbacks that come after a detach have no effect.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadInvitedUserNeedActivatedApiView;
import com.lordalia.doc.network.request.LoadInvitedUserNeedActivatedRequest;
import com.lordalia.doc.network.response.LoadInvitedUserNeedActivatedResponse;
import com.lordalia.doc.network.sender.LoadInvitedUserSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadInvitedUserNeedActivatedApiPresenter extends MvpPresenter<LoadInvitedUserNeedActivatedApiView, LoadInvitedUserNeedActivatedResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadInvitedUserNeedActivatedApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The response is bound, then the indicator is hidden, and the optional detach comes last,
     * after the view has received both calls.
     */
    public void onSuccess(LoadInvitedUserNeedActivatedResponse response) {
        if (getView() != null && getView() instanceof LoadInvitedUserNeedActivatedApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadInvitedUserNeedActivatedApiView) {
            // The argument can be null when the server answered without a body.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadInvitedUserSender sender) {
        // Called before execute, so the loading message is requested before any outcome can hide
        // it.
        onPrepare();
        new LoadInvitedUserNeedActivatedRequest(sender).execute(new Callback<LoadInvitedUserNeedActivatedResponse>() {
            @Override
            public void onResponse(Call<LoadInvitedUserNeedActivatedResponse> call, Response<LoadInvitedUserNeedActivatedResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so that case, like a missing
                // response, becomes a failure without a throwable.
                if (response == null || response.body() == null) {
                    // An unqualified call would resolve to the Callback's own two-argument
                    // onFailure and fail to compile, so the presenter is named.
                    LoadInvitedUserNeedActivatedApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadInvitedUserNeedActivatedResponse> call, Throwable t) {
                LoadInvitedUserNeedActivatedApiPresenter.this.onFailure(t);
            }
        });
    }
}
