/*
 * Sends a provider-notification creation request and reflects the result on an attached view.
 * request triggers onPrepare, then executes a CreateProviderNotificationRequest built from the
 * sender. The reply is sorted in onResponse: a body means success and is bound via bindToView,
 * while no body or a transport error means failure and goes to oop. Either way loading is hidden
 * and the view may be detached.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CreateProviderNotificationApiView;
import com.lordalia.doc.network.request.CreateProviderNotificationRequest;
import com.lordalia.doc.network.response.CreateProviderNotificationResponse;
import com.lordalia.doc.network.sender.CreateProviderNotificationSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProviderNotificationApiPresenter extends MvpPresenter<CreateProviderNotificationApiView, CreateProviderNotificationResponse> {

    @Override
    public void onPrepare() {
        // The null check lets a request run while no view is attached; then the user sees no
        // loading.
        if (getView() != null && getView() instanceof CreateProviderNotificationApiView) {
            getView().showLoading("Loading...");
        }

    }

    @Override
    public void onSuccess(CreateProviderNotificationResponse response) {
        if (getView() != null && getView() instanceof CreateProviderNotificationApiView) {
            // This order matters: the response is shown first, the spinner hidden next, and
            // detachView is called only at the end.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CreateProviderNotificationApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CreateProviderNotificationSender sender) {
        onPrepare();

        CreateProviderNotificationRequest mRequest = new CreateProviderNotificationRequest(sender);
        mRequest.execute(new Callback<CreateProviderNotificationResponse>() {
            @Override
            public void onResponse(Call<CreateProviderNotificationResponse> call, Response<CreateProviderNotificationResponse> response) {
                CreateProviderNotificationResponse result = null;
                // A reply whose body() is null, such as a non-2xx status, counts as failure and
                // reaches oop with null instead of an exception.
                if (response != null && response.body() != null) {
                    result = response.body();
                    onSuccess(result);
                } else {
                    // This presenter method is named explicitly because the callback's own
                    // onFailure hides it inside the anonymous class.
                    CreateProviderNotificationApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CreateProviderNotificationResponse> call, Throwable t) {
                CreateProviderNotificationApiPresenter.this.onFailure(t);
            }
        });
    }
}
