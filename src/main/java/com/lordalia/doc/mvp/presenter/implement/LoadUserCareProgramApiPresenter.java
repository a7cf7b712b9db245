/*
 * Runs a SmartMyListDetailRequest built from a SmartMyListDetailSender, receives a
 * UserCareProgramResponse and reports it to the attached UserCareProgramApiView. request shows a
 * loading message, and the callback then calls onSuccess with the body or onFailure with the
 * error. Both outcomes hide the indicator and detach the view when isDetachViewWhenCompletedTask()
 * returns true. Without an attached view every step does nothing, so results that arrive after a
 * detach are ignored.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UserCareProgramApiView;
import com.lordalia.doc.network.request.SmartMyListDetailRequest;
import com.lordalia.doc.network.response.UserCareProgramResponse;
import com.lordalia.doc.network.sender.SmartMyListDetailSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadUserCareProgramApiPresenter extends MvpPresenter<UserCareProgramApiView, UserCareProgramResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof UserCareProgramApiView) {
            getView().showLoading("Loading...");
        }
    }

    /**
     * The body is bound first, then the indicator is hidden, and the optional detach comes only
     * after both view calls.
     */
    public void onSuccess(UserCareProgramResponse response) {
        if (getView() != null && getView() instanceof UserCareProgramApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof UserCareProgramApiView) {
            // Receives null when the response had no body, so implementations must accept a null
            // throwable.
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SmartMyListDetailSender sender) {
        onPrepare();
        new SmartMyListDetailRequest(sender).execute(new Callback<UserCareProgramResponse>() {
            @Override
            public void onResponse(Call<UserCareProgramResponse> call, Response<UserCareProgramResponse> response) {
                // Retrofit leaves body() null for an unsuccessful status, so that case is routed
                // to the failure path with a null throwable.
                if (response == null || response.body() == null) {
                    // The qualifier is needed because the Callback's own two-argument onFailure
                    // hides the presenter's one-argument method.
                    LoadUserCareProgramApiPresenter.this.onFailure(null);
                    return;
                }
                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<UserCareProgramResponse> call, Throwable t) {
                LoadUserCareProgramApiPresenter.this.onFailure(t);
            }
        });
    }
}
