/*
 * Runs one DeleteHDSsharingUserRequest built from a sender and reports the outcome to the attached
 * view. onPrepare shows loading before the call starts. When the reply arrives it goes to
 * onSuccess if it has a body, and to onFailure if it has none or if the call failed. Both paths
 * hide loading and optionally detach the view. All view access is skipped when no view is
 * attached.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.DeleteHDSsharingUserApiView;
import com.lordalia.doc.network.request.DeleteHDSsharingUserRequest;
import com.lordalia.doc.network.response.DeleteHDSsharingUserResponse;
import com.lordalia.doc.network.sender.DeleteHDSsharingUserSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteHDSsharingUserApiPresenter extends MvpPresenter<DeleteHDSsharingUserApiView, DeleteHDSsharingUserResponse> {

    @Override
    public void onPrepare() {
        // If no view is attached yet, the loading call is skipped while the request still goes
        // out.
        if (getView() != null && getView() instanceof DeleteHDSsharingUserApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(DeleteHDSsharingUserResponse response) {
        if (getView() != null && getView() instanceof DeleteHDSsharingUserApiView) {
            getView().bindToView(response);
            // hideLoading follows bindToView, and detachView is called last so it cannot cut off
            // either call.
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof DeleteHDSsharingUserApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(DeleteHDSsharingUserSender sender) {
        onPrepare();

        DeleteHDSsharingUserRequest mRequest = new DeleteHDSsharingUserRequest(sender);
        mRequest.execute(new Callback<DeleteHDSsharingUserResponse>() {
            @Override
            public void onResponse(Call<DeleteHDSsharingUserResponse> call, Response<DeleteHDSsharingUserResponse> response) {
                DeleteHDSsharingUserResponse result = null;
                // Retrofit gives a null body() for HTTP error statuses, so those replies reach oop
                // with a null throwable.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // This names the presenter's onFailure explicitly, since the anonymous
                    // callback's onFailure would take the unqualified call.
                    DeleteHDSsharingUserApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<DeleteHDSsharingUserResponse> call, Throwable t) {
                DeleteHDSsharingUserApiPresenter.this.onFailure(t);
            }
        });
    }
}
