/*
 * Sends a CreateMultiCardSharedRequest built from a CreateUserActivityFeedSender and shows its
 * result on a CreateMultiCardSharedApiView. request shows loading, then executes the call. The
 * Retrofit callback routes a present body to onSuccess and a missing body or transport error to
 * onFailure. Both handlers hide loading and may detach the view afterwards.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CreateMultiCardSharedApiView;
import com.lordalia.doc.network.request.CreateMultiCardSharedRequest;
import com.lordalia.doc.network.response.CreateMultiCardSharedResponse;
import com.lordalia.doc.network.sender.CreateUserActivityFeedSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view, request and response types belong to the multi-card-shared group; only the sender type
 * comes from the activity-feed group.
 */
public class CreateUserActivityFeedApiPresenter extends MvpPresenter<CreateMultiCardSharedApiView, CreateMultiCardSharedResponse> {

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof CreateMultiCardSharedApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(CreateMultiCardSharedResponse response) {
        if (getView() != null && getView() instanceof CreateMultiCardSharedApiView) {
            // The response is bound and loading is hidden; the view is detached only after both
            // steps.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CreateMultiCardSharedApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CreateUserActivityFeedSender sender) {
        onPrepare();

        CreateMultiCardSharedRequest mRequest = new CreateMultiCardSharedRequest(sender);
        mRequest.execute(new Callback<CreateMultiCardSharedResponse>() {
            @Override
            public void onResponse(Call<CreateMultiCardSharedResponse> call, Response<CreateMultiCardSharedResponse> response) {
                CreateMultiCardSharedResponse result = null;
                // Bodiless replies, including HTTP error statuses, count as failure and are
                // reported with a null throwable.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // The qualified call escapes the name shadowing by the callback's own
                    // onFailure.
                    CreateUserActivityFeedApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CreateMultiCardSharedResponse> call, Throwable t) {
                CreateUserActivityFeedApiPresenter.this.onFailure(t);
            }
        });
    }
}
