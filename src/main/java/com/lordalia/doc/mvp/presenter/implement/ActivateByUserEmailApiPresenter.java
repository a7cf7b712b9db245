/*
 * Sends the activate-by-email request and reports its result to an attached view. Control runs
 * from request to onPrepare for loading, then to the request object's execute, then to one of the
 * hooks from the Retrofit callback. The hooks share only the view held by the base presenter, and
 * each skips its work when no view is attached.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ActivateByUserEmailApiView;
import com.lordalia.doc.network.request.ActivateByUserEmailRequest;
import com.lordalia.doc.network.response.ActivateByUserEmailResponse;
import com.lordalia.doc.network.sender.ActiveByUserEmailSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivateByUserEmailApiPresenter extends MvpPresenter<ActivateByUserEmailApiView, ActivateByUserEmailResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof ActivateByUserEmailApiView) {
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(ActivateByUserEmailResponse response) {
        if (getView() != null && getView() instanceof ActivateByUserEmailApiView) {
            // Binding happens before hideLoading, so the view receives the data while the loading
            // indicator is still showing.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ActivateByUserEmailApiView) {
            // The view's oop must cope with a null argument, since the body-less branch in request
            // passes one.
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ActiveByUserEmailSender sender) {
        onPrepare();
        ActivateByUserEmailRequest request =  new ActivateByUserEmailRequest(sender);
        request.execute(new Callback<ActivateByUserEmailResponse>() {
            @Override
            public void onResponse(Call<ActivateByUserEmailResponse> call, Response<ActivateByUserEmailResponse> response) {
                // Retrofit leaves body null for non-2xx statuses, so an HTTP error status ends in
                // the failure hook rather than in onSuccess.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    ActivateByUserEmailApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ActivateByUserEmailResponse> call, Throwable throwable) {
                // Transport-level problems, such as no connection or a timeout, arrive here, and
                // the cause is passed through to the view unchanged.
                ActivateByUserEmailApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
