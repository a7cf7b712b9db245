/*
 * Executes a CreateMultiSharedMylistRecordsRequest built from a sender and reports the result to
 * the attached view. request first shows loading through onPrepare. The Retrofit callback then
 * picks onSuccess, which binds the body, or onFailure, which passes a throwable to oop. Both
 * handlers hide loading and then detach the view if isDetachViewWhenCompletedTask allows it. A
 * null view makes every handler do nothing.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CreateMultiSharedMylistRecordsApiView;
import com.lordalia.doc.network.request.CreateMultiSharedMylistRecordsRequest;
import com.lordalia.doc.network.response.CreateMultiSharedMylistRecordsResponse;
import com.lordalia.doc.network.sender.CreateMultiSharedMyListRecordSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateMultiSharedMylistRecordsApiPresenter extends MvpPresenter<CreateMultiSharedMylistRecordsApiView, CreateMultiSharedMylistRecordsResponse> {

    @Override
    public void onPrepare() {
        // The loading text is a fixed literal here, shown only if a view is attached.
        if (getView() != null && getView() instanceof CreateMultiSharedMylistRecordsApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(CreateMultiSharedMylistRecordsResponse response) {
        if (getView() != null && getView() instanceof CreateMultiSharedMylistRecordsApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            // Detaching happens only after the view has received the result and hidden its loading
            // state.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CreateMultiSharedMylistRecordsApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CreateMultiSharedMyListRecordSender sender) {
        onPrepare();

        CreateMultiSharedMylistRecordsRequest mRequest = new CreateMultiSharedMylistRecordsRequest(sender);
        mRequest.execute(new Callback<CreateMultiSharedMylistRecordsResponse>() {
            @Override
            public void onResponse(Call<CreateMultiSharedMylistRecordsResponse> call, Response<CreateMultiSharedMylistRecordsResponse> response) {
                CreateMultiSharedMylistRecordsResponse result = null;
                // The response itself is null-checked as well as its body. An HTTP error reply has
                // a null body and is reported through onFailure(null).
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // The class-qualified call reaches the presenter's onFailure, because the
                    // unqualified name is shadowed by the callback's own onFailure.
                    CreateMultiSharedMylistRecordsApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CreateMultiSharedMylistRecordsResponse> call, Throwable t) {
                CreateMultiSharedMylistRecordsApiPresenter.this.onFailure(t);
            }
        });
    }
}
