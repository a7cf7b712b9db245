/*
 * Resends an invitation through a ResendInvitationForDashboardOrCaregiverRequest built from the
 * matching sender and reports the outcome to the attached
 * ResendInvitationForDashboardOrCaregiverApiView. request first shows a loading message, and the
 * asynchronous callback then passes a usable body to onSuccess and every other answer or error to
 * onFailure. Both outcomes hide the loading indicator and, when isDetachViewWhenCompletedTask()
 * returns true, detach the view. Each method does nothing while no view is attached, so a result
 * that arrives after a detach changes nothing on screen.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ResendInvitationForDashboardOrCaregiverApiView;
import com.lordalia.doc.network.request.ResendInvitationForDashboardOrCaregiverRequest;
import com.lordalia.doc.network.response.ResendInvitationForDashboardOrCaregiverResponse;
import com.lordalia.doc.network.sender.ResendInvitationForDashboardOrCaregiverSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendInvitationForDashboardOrCaregiverApiPresenter extends MvpPresenter<ResendInvitationForDashboardOrCaregiverApiView, ResendInvitationForDashboardOrCaregiverResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof ResendInvitationForDashboardOrCaregiverApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The body is bound before the indicator is hidden, and detaching is the last step so the view
     * receives both calls first.
     */
    public void onSuccess(ResendInvitationForDashboardOrCaregiverResponse response) {
        if (getView() != null && getView() instanceof ResendInvitationForDashboardOrCaregiverApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof ResendInvitationForDashboardOrCaregiverApiView) {
            // oop receives null when the answer had no body, so a null throwable does not mean a
            // transport error.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ResendInvitationForDashboardOrCaregiverSender sender) {
        // onPrepare runs before the request is executed, so the loading message comes before any
        // callback can hide it.
        onPrepare();
        new ResendInvitationForDashboardOrCaregiverRequest(sender).execute(new Callback<ResendInvitationForDashboardOrCaregiverResponse>() {
            @Override
            public void onResponse(Call<ResendInvitationForDashboardOrCaregiverResponse> call, Response<ResendInvitationForDashboardOrCaregiverResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so the server rejecting the
                // resend is reported as a failure with a null throwable.
                if (response == null || response.body() == null) {
                    // The presenter is named because the anonymous Callback's own two-argument
                    // onFailure hides the one-argument method from an unqualified call.
                    ResendInvitationForDashboardOrCaregiverApiPresenter.this.onFailure(null);
                    return;
                }

                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ResendInvitationForDashboardOrCaregiverResponse> call, Throwable t) {
                ResendInvitationForDashboardOrCaregiverApiPresenter.this.onFailure(t);
            }
        });
    }
}
