package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ShareHDSDataWithProviderApiView;
import com.lordalia.doc.network.request.ShareHDSDataWithProviderRequest;
import com.lordalia.doc.network.response.ShareHDSDataWithProviderResponse;
import com.lordalia.doc.network.sender.ShareHDSDataWithProviderSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ShareHDSDataWithProviderApiPresenter Class
 */
public class ShareHDSDataWithProviderApiPresenter extends MvpPresenter<ShareHDSDataWithProviderApiView, ShareHDSDataWithProviderResponse> {

    /**
     * Called by {@link #request(ShareHDSDataWithProviderSender sender)}
     * before the request is sent to server.
     */
    public void onPrepare() {
        // To prepare some default data before sending request to server
        // Such as, show progress loading
        if (getView() != null  && getView() instanceof ShareHDSDataWithProviderApiView) {
            // Loading is shown before the request starts, so the callback that hides it always
            // comes after it.
            getView().showLoading("Loading...");
        }
    }

    /**
     * Called by {@link #request(ShareHDSDataWithProviderSender sender)}
     * when a response with a body has been gotten from server.
     *
     * @param response ShareHDSDataWithProviderResponse received after sent request successful.
     */
    public void onSuccess(ShareHDSDataWithProviderResponse response) {
        // map data object in response to view and hide loading
        if (getView() != null && getView() instanceof ShareHDSDataWithProviderApiView) {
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
        if (getView() != null && getView() instanceof ShareHDSDataWithProviderApiView) {
            // The throwable is null when the server answered without a body, so the view must
            // accept null.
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
    public void request(ShareHDSDataWithProviderSender sender) {
        onPrepare();
        // The callback may run after the view was detached; each handler checks getView() first.
        new ShareHDSDataWithProviderRequest(sender).execute(new Callback<ShareHDSDataWithProviderResponse>() {
            @Override
            public void onResponse(Call<ShareHDSDataWithProviderResponse> call, Response<ShareHDSDataWithProviderResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so those are treated as
                // failures, not successes.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                }
                else {
                    // The class name is needed because the unqualified onFailure would call this
                    // callback's two-argument method.
                    ShareHDSDataWithProviderApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ShareHDSDataWithProviderResponse> call, Throwable t) {
                // Transport errors such as no connection or timeout arrive here with a non-null
                // throwable.
                ShareHDSDataWithProviderApiPresenter.this.onFailure(t);
            }
        });
    }

}
