package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SetStatusForAnchorDateRequestApiView;
import com.lordalia.doc.network.request.SetStatusForAnchorDateRequestRequest;
import com.lordalia.doc.network.response.SetStatusForAnchorDateRequestResponse;
import com.lordalia.doc.network.sender.SetStatusForAnchorDateRequestSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SetStatusForAnchorDateRequestApiPresenter Class
 */
public class SetStatusForAnchorDateRequestApiPresenter extends MvpPresenter<SetStatusForAnchorDateRequestApiView, SetStatusForAnchorDateRequestResponse> {

    /**
     * Called by {@link #request(SetStatusForAnchorDateRequestSender sender)}
     * before the request is sent to server.
     */
    public void onPrepare() {
        // To prepare some default data before sending request to server
        // Such as, show progress loading
        if (getView() != null  && getView() instanceof SetStatusForAnchorDateRequestApiView) {
            // Loading is shown before the request starts, so the callback that hides it always
            // comes after it.
            getView().showLoading("Loading...");
        }
    }

    /**
     * Called by {@link #request(SetStatusForAnchorDateRequestSender sender)}
     * when a response with a body has been gotten from server.
     *
     * @param response SetStatusForAnchorDateRequestResponse received after sent request successful.
     */
    public void onSuccess(SetStatusForAnchorDateRequestResponse response) {
        // map data object in response to view and hide loading
        if (getView() != null && getView() instanceof SetStatusForAnchorDateRequestApiView) {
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
        if (getView() != null && getView() instanceof SetStatusForAnchorDateRequestApiView) {
            // The throwable is null when the server answered without a body, so the view must
            // accept null here.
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
    public void request(SetStatusForAnchorDateRequestSender sender) {
        onPrepare();
        // The callback may run after the view was detached; each handler checks getView() before
        // touching it.
        new SetStatusForAnchorDateRequestRequest(sender).execute(new Callback<SetStatusForAnchorDateRequestResponse>() {
            @Override
            public void onResponse(Call<SetStatusForAnchorDateRequestResponse> call, Response<SetStatusForAnchorDateRequestResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so those are treated as
                // failures, not successes.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    // The class name is needed because the unqualified onFailure would call this
                    // callback's two-argument method.
                    SetStatusForAnchorDateRequestApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SetStatusForAnchorDateRequestResponse> call, Throwable t) {
                // Transport errors such as no connection or timeout arrive here with a non-null
                // throwable.
                SetStatusForAnchorDateRequestApiPresenter.this.onFailure(t);
            }
        });
    }

}
