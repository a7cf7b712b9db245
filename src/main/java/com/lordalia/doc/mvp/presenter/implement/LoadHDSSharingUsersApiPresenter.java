/*
 * Sends a LoadHDSSharingUsersRequest built from the given sender and reports its progress to the
 * attached LoadHDSSharingUsersApiView. request shows a loading message first, and the callback
 * then passes the result to onSuccess or the error to onFailure. Both outcomes hide the loading
 * indicator and detach the view when isDetachViewWhenCompletedTask() returns true. If no view is
 * attached when a step runs, that step does nothing, so a result that arrives after a detach is
 * dropped.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LoadHDSSharingUsersApiView;
import com.lordalia.doc.network.request.LoadHDSSharingUsersRequest;
import com.lordalia.doc.network.response.LoadHDSSharingUsersResponse;
import com.lordalia.doc.network.sender.LoadHDSSharingUsersSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadHDSSharingUsersApiPresenter extends MvpPresenter<LoadHDSSharingUsersApiView, LoadHDSSharingUsersResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LoadHDSSharingUsersApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The body is bound before the indicator is hidden, and the optional detach runs only after
     * both view calls.
     */
    public void onSuccess(LoadHDSSharingUsersResponse response) {
        if (getView() != null && getView() instanceof LoadHDSSharingUsersApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LoadHDSSharingUsersApiView) {
            // The throwable is null when the server answer had no body, so oop must accept null.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(LoadHDSSharingUsersSender sender) {
        onPrepare();
        new LoadHDSSharingUsersRequest(sender).execute(new Callback<LoadHDSSharingUsersResponse>() {
            @Override
            public void onResponse(Call<LoadHDSSharingUsersResponse> call, Response<LoadHDSSharingUsersResponse> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, so those answers
                // take the failure path with no throwable.
                if (response == null || response.body() == null) {
                    // The presenter is named explicitly because the anonymous Callback's own
                    // two-argument onFailure hides the presenter's one-argument method from a
                    // plain call.
                    LoadHDSSharingUsersApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LoadHDSSharingUsersResponse> call, Throwable t) {
                LoadHDSSharingUsersApiPresenter.this.onFailure(t);
            }
        });
    }
}
