package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SetStatus4MultiSurgeryDateReqApiView;
import com.lordalia.doc.network.request.SetStatus4MultiSurgeryDateReqRequest;
import com.lordalia.doc.network.response.SetStatus4MultiSurgeryDateReqResponse;
import com.lordalia.doc.network.sender.SetStatusForMultiAnchorDateSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SetStatus4MultiSurgeryDateReqApiPresenter Class
 */
public class SetStatus4MultiSurgeryDateReqApiPresenter extends MvpPresenter<SetStatus4MultiSurgeryDateReqApiView, SetStatus4MultiSurgeryDateReqResponse> {

    /**
     * Called by {@link #request(SetStatusForMultiAnchorDateSender sender)}
     * before the request is sent to server.
     */
    public void onPrepare() {
        // To prepare some default data before sending request to server
        // Such as, show progress loading
        if (getView() != null  && getView() instanceof SetStatus4MultiSurgeryDateReqApiView) {
            // Loading is shown before the request starts, so the callback that hides it always
            // comes after it.
            getView().showLoading("Loading...");
        }
    }

    /**
     * Called by {@link #request(SetStatusForMultiAnchorDateSender sender)}
     * when a response with a body has been gotten from server.
     *
     * @param response SetStatus4MultiSurgeryDateReqResponse received after sent request successful.
     */
    public void onSuccess(SetStatus4MultiSurgeryDateReqResponse response) {
        // map data object in response to view and hide loading
        if (getView() != null && getView() instanceof SetStatus4MultiSurgeryDateReqApiView) {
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
        if (getView() != null && getView() instanceof SetStatus4MultiSurgeryDateReqApiView) {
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
    public void request(SetStatusForMultiAnchorDateSender sender) {
        onPrepare();
        // The callback may run after the view was detached; each handler checks getView() before
        // touching it.
        new SetStatus4MultiSurgeryDateReqRequest(sender).execute(new Callback<SetStatus4MultiSurgeryDateReqResponse>() {
            @Override
            public void onResponse(Call<SetStatus4MultiSurgeryDateReqResponse> call, Response<SetStatus4MultiSurgeryDateReqResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so those are treated as
                // failures, not successes.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    // The class name is needed because the unqualified onFailure would call this
                    // callback's two-argument method.
                    SetStatus4MultiSurgeryDateReqApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SetStatus4MultiSurgeryDateReqResponse> call, Throwable t) {
                // Transport errors such as no connection or timeout arrive here with a non-null
                // throwable.
                SetStatus4MultiSurgeryDateReqApiPresenter.this.onFailure(t);
            }
        });
    }

}
