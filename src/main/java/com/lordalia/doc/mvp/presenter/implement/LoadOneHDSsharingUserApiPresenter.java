/*
 * Loads one sharing user through a LoadOneHDSsharingUserRequest built from a
 * LoadOneHDSDharingUserSender and reports to the attached LoadOneHDSsharingUserApiView. request
 * shows a loading message, and the callback then calls onSuccess with the body or onFailure with
 * the error. Both outcomes hide the indicator and detach the view when
 * isDetachViewWhenCompletedTask() returns true. No step touches the view unless one is attached,
 * so a late result after a detach is discarded.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadOneHDSsharingUserApiView;
import com.lordalia.doc.network.request.LoadOneHDSsharingUserRequest;
import com.lordalia.doc.network.response.LoadOneHDSsharingUserResponse;
import com.lordalia.doc.network.sender.LoadOneHDSDharingUserSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadOneHDSsharingUserApiPresenter extends MvpPresenter<LoadOneHDSsharingUserApiView, LoadOneHDSsharingUserResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadOneHDSsharingUserApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The body is bound before hideLoading, and the view is detached only after both of those
     * calls.
     */
    public void onSuccess(LoadOneHDSsharingUserResponse response) {
        if (getView() != null && getView() instanceof LoadOneHDSsharingUserApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadOneHDSsharingUserApiView) {
            // The throwable is null when the response had no body.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadOneHDSDharingUserSender sender) {
        onPrepare();
        new LoadOneHDSsharingUserRequest(sender).execute(new Callback<LoadOneHDSsharingUserResponse>() {
            @Override
            public void onResponse(Call<LoadOneHDSsharingUserResponse> call, Response<LoadOneHDSsharingUserResponse> response) {
                // Retrofit's body() is null for an unsuccessful HTTP status, so those answers take
                // the failure path with a null throwable.
                if (response == null || response.body() == null) {
                    // This needs the explicit outer reference because the anonymous Callback's own
                    // two-argument onFailure hides the presenter's one-argument method.
                    LoadOneHDSsharingUserApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadOneHDSsharingUserResponse> call, Throwable t) {
                LoadOneHDSsharingUserApiPresenter.this.onFailure(t);
            }
        });
    }
}
