/*
 * Performs one CreateSharedMylistRecordsRequest for an attached view and reports back through it.
 * request shows loading and executes the request. The Retrofit callback chooses onSuccess when a
 * body is present and onFailure otherwise. Both handlers hide loading and then, if
 * isDetachViewWhenCompletedTask is true, call detachView. Each handler does nothing when no view
 * is attached.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CreateSharedMylistRecordsApiView;
import com.lordalia.doc.network.request.CreateSharedMylistRecordsRequest;
import com.lordalia.doc.network.response.CreateSharedMylistRecordsResponse;
import com.lordalia.doc.network.sender.CreateSharedMylistRecordsSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateSharedMylistRecordsApiPresenter extends MvpPresenter<CreateSharedMylistRecordsApiView, CreateSharedMylistRecordsResponse> {

    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof CreateSharedMylistRecordsApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(CreateSharedMylistRecordsResponse response) {
        if (getView() != null && getView() instanceof CreateSharedMylistRecordsApiView) {
            // The body is bound before the loading state is cleared, and detachView comes after
            // both view calls.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CreateSharedMylistRecordsApiView) {
            // e may be null here, because a bodiless reply is reported with a null throwable.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CreateSharedMylistRecordsSender sender) {
        onPrepare();

        CreateSharedMylistRecordsRequest mRequest = new CreateSharedMylistRecordsRequest(sender);
        mRequest.execute(new Callback<CreateSharedMylistRecordsResponse>() {
            @Override
            public void onResponse(Call<CreateSharedMylistRecordsResponse> call, Response<CreateSharedMylistRecordsResponse> response) {
                CreateSharedMylistRecordsResponse result = null;
                // Only a non-null body is treated as success; an HTTP error status gives a null
                // body and falls to the else branch.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // The explicit outer reference is needed because onFailure would otherwise
                    // resolve to the enclosing anonymous callback's method.
                    CreateSharedMylistRecordsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CreateSharedMylistRecordsResponse> call, Throwable t) {
                CreateSharedMylistRecordsApiPresenter.this.onFailure(t);
            }
        });
    }
}
