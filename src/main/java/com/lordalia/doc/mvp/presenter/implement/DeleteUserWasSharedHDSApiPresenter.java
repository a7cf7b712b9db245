/*
 * Sends a DeleteUserWasSharedHDSRequest made from the given sender and mirrors the result on an
 * attached view. request shows loading through onPrepare and then executes the call. The callback
 * passes a present body to onSuccess for binding. A missing body or transport error goes to
 * onFailure, which calls oop. After either outcome loading is hidden and detachView runs when
 * isDetachViewWhenCompletedTask returns true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.DeleteUserWasSharedHDSApiView;
import com.lordalia.doc.network.request.DeleteUserWasSharedHDSRequest;
import com.lordalia.doc.network.response.DeleteUserWasSharedHDSResponse;
import com.lordalia.doc.network.sender.DeleteUserWasSharedHDSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteUserWasSharedHDSApiPresenter extends MvpPresenter<DeleteUserWasSharedHDSApiView, DeleteUserWasSharedHDSResponse> {

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof DeleteUserWasSharedHDSApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(DeleteUserWasSharedHDSResponse response) {
        if (getView() != null && getView() instanceof DeleteUserWasSharedHDSApiView) {
            // A detached view leaves the response unused. Otherwise the response is bound before
            // loading ends, and the view is detached last.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof DeleteUserWasSharedHDSApiView) {
            // The throwable is Retrofit's error on a failed call, and null when the server reply
            // had no body.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(DeleteUserWasSharedHDSSender sender) {
        onPrepare();

        DeleteUserWasSharedHDSRequest mRequest = new DeleteUserWasSharedHDSRequest(sender);
        mRequest.execute(new Callback<DeleteUserWasSharedHDSResponse>() {
            @Override
            public void onResponse(Call<DeleteUserWasSharedHDSResponse> call, Response<DeleteUserWasSharedHDSResponse> response) {
                DeleteUserWasSharedHDSResponse result = null;
                // Both the response and its body must be non-null for success; any other reply is
                // treated as a failure.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // The call is qualified so that it reaches the presenter's onFailure and not
                    // the callback's own method of that name.
                    DeleteUserWasSharedHDSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<DeleteUserWasSharedHDSResponse> call, Throwable t) {
                DeleteUserWasSharedHDSApiPresenter.this.onFailure(t);
            }
        });
    }
}
