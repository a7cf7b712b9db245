/*
 * Sends a ResendRequest2BeACaregiverRequest built from a ResendInviteSender and reports the result
 * to the attached ResendRequest2BeACaregiverApiView. request shows loading through onPrepare, then
 * executes the request with a callback that routes a non-null body to onSuccess and every other
 * outcome to onFailure. Both handlers call detachView afterwards when
 * isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ResendRequest2BeACaregiverApiView;
import com.lordalia.doc.network.request.ResendRequest2BeACaregiverRequest;
import com.lordalia.doc.network.response.ResendRequest2BeACaregiverResponse;
import com.lordalia.doc.network.sender.ResendInviteSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendRequest2BeACaregiverApiPresenter extends MvpPresenter<ResendRequest2BeACaregiverApiView, ResendRequest2BeACaregiverResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof ResendRequest2BeACaregiverApiView) {
           getView().showLoading("Loading...");
        }
    }

    /**
     * bindToView runs before hideLoading, and detachView comes last so it cannot come before
     * either view call. With no view attached, nothing runs, including the detach.
     */
    @Override
    public void onSuccess(ResendRequest2BeACaregiverResponse o) {
        if (getView() != null && getView() instanceof ResendRequest2BeACaregiverApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof ResendRequest2BeACaregiverApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ResendInviteSender sender) {
        onPrepare();

        ResendRequest2BeACaregiverRequest request = new ResendRequest2BeACaregiverRequest(sender);

        request.execute(new retrofit2.Callback<ResendRequest2BeACaregiverResponse>() {
            @Override
            public void onResponse(Call<ResendRequest2BeACaregiverResponse> call, Response<ResendRequest2BeACaregiverResponse> response) {
                // Retrofit returns a null body for non-2xx statuses, so an HTTP error reaches
                // onFailure with a null Throwable.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier is needed because the callback's own two-argument onFailure
                    // hides the presenter's one-argument method by name.
                    ResendRequest2BeACaregiverApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ResendRequest2BeACaregiverResponse> call, Throwable t) {
                ResendRequest2BeACaregiverApiPresenter.this.onFailure(t);
            }
        });
    }
}
