package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdateCPChangesApiView;
import com.lordalia.doc.network.request.UpdateCPChangesRequest;
import com.lordalia.doc.network.response.UpdateCPChangesResponse;
import com.lordalia.doc.network.sender.UpdateCpChangesSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The UpdateCPChangesApiPresenter Class
 */
public class UpdateCPChangesApiPresenter extends MvpPresenter<UpdateCPChangesApiView, UpdateCPChangesResponse> {

    /**
     * Called by {@link #request(UpdateCpChangesSender sender)}
     * before the request is sent to server.
     */
    public void onPrepare() {
        // To prepare some default data before sending request to server
        // Such as, show progress loading
        if (getView() != null  && getView() instanceof UpdateCPChangesApiView) {
            // Loading is shown before the request starts, so the callback that hides it always
            // comes after it.
            getView().showLoading("Loading...");
        }
    }

    /**
     * Called by {@link #request(UpdateCpChangesSender sender)}
     * when a response with a body has been gotten from server.
     *
     * @param response UpdateCPChangesResponse received after sent request successful.
     */
    public void onSuccess(UpdateCPChangesResponse response) {
        // map data object in response to view and hide loading
        if (getView() != null && getView() instanceof UpdateCPChangesApiView) {
            // The response is bound while the view is still attached; hiding and detaching come
            // afterwards.
            getView().bindToView(response);
            getView().hideLoading();

            // Detaching happens only after both view calls, since getView() is used until then.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * Passes the error to the view and hides loading.
     * @param throwable the error, or null when the response had no body
     */
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof UpdateCPChangesApiView) {
            // The throwable is null when the server answered without a body.
            getView().oop(throwable);
            getView().hideLoading();

            if(isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     *
     * To send the API's request to the server
     * @param sender the object sender via the APIs
     *
     */
    public void request(UpdateCpChangesSender sender) {
        onPrepare();
        // The callback may run after the view was detached; each handler checks getView() first.
        new UpdateCPChangesRequest(sender).execute(new Callback<UpdateCPChangesResponse>() {
            @Override
            public void onResponse(Call<UpdateCPChangesResponse> call, Response<UpdateCPChangesResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so those are treated as
                // failures.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    // The class name avoids calling this callback's own two-argument onFailure.
                    UpdateCPChangesApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<UpdateCPChangesResponse> call, Throwable t) {
                // Transport errors such as no connection or timeout arrive here with a non-null
                // throwable.
                UpdateCPChangesApiPresenter.this.onFailure(t);
            }
        });
    }

}
