/*
 * Sends an UpdateKHSSender through UpdateKHSRequest and reports the outcome to an attached
 * UpdateKHSApiView. request calls onPrepare first, which asks the view to show a loading message.
 * It then hands a Retrofit Callback to the request's execute. A reply with a body goes to
 * onSuccess. A missing reply or body, or a transport error, goes to onFailure. Both end paths call
 * the view, then hideLoading, and detach the view when the base class flag
 * isDetachViewWhenCompletedTask is set.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdateKHSApiView;
import com.lordalia.doc.network.request.UpdateKHSRequest;
import com.lordalia.doc.network.response.UpdateKHSResponse;
import com.lordalia.doc.network.sender.UpdateKHSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateKHSApiPresenter extends MvpPresenter<UpdateKHSApiView, UpdateKHSResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof UpdateKHSApiView) {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdateKHSResponse response) {


        if (getView() != null && getView() instanceof UpdateKHSApiView) {
            getView().bindToView(response);

            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof UpdateKHSApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(com.lordalia.doc.network.sender.UpdateKHSSender updateKHSSender) {
        onPrepare();
        new UpdateKHSRequest(updateKHSSender).execute(new Callback<UpdateKHSResponse>() {
            @Override
            public void onResponse(Call<UpdateKHSResponse> call, Response<UpdateKHSResponse> response) {

                // Retrofit leaves body() null for a non-2xx reply, so HTTP errors take this branch
                // and reach the view with a null throwable.
                if (response == null || response.body() == null) {

                    UpdateKHSApiPresenter.this.onFailure(null);

                } else {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdateKHSResponse> call, Throwable t) {

                UpdateKHSApiPresenter.this.onFailure(t);
            }
        });
    }
}
