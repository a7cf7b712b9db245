/*
 * Sends a LogoutRequest built from a LogoutSender and reports its progress to the attached
 * LogoutApiView. A loading message is shown first, and the callback then calls onSuccess with the
 * body or onFailure with the error. Both outcomes hide the indicator and detach the view when
 * isDetachViewWhenCompletedTask() returns true. Without an attached view each step does nothing.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.LogoutApiView;
import com.lordalia.doc.network.request.LogoutRequest;
import com.lordalia.doc.network.response.LogoutResponse;
import com.lordalia.doc.network.sender.LogoutSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutApiPresenter extends MvpPresenter<LogoutApiView, LogoutResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof LogoutApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * Binding comes before hideLoading, and the view is detached only after both calls.
     */
    public void onSuccess(LogoutResponse response) {
        if (getView() != null && getView() instanceof LogoutApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof LogoutApiView) {
            // The argument is null for an answer without a body.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }


    public void request(LogoutSender sender) {
        onPrepare();
        // Unlike the other request types, LogoutRequest takes the callback in its constructor, and
        // execute() is called without arguments on the finished object.
        new LogoutRequest(sender, new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so such answers are reported as
                // failures with a null throwable.
                if (response == null || response.body() == null) {
                    // The outer reference is required, because the Callback's own two-argument
                    // onFailure hides the presenter's one-argument method.
                    LogoutApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                LogoutApiPresenter.this.onFailure(t);
            }
        }).execute();
    }
}
