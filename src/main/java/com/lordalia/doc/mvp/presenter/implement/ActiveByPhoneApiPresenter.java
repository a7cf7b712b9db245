/*
 * Runs the activate-by-phone call and drives the attached view through its loading, result and
 * error states. request triggers onPrepare, builds the request from the sender and executes it.
 * The callback routes a reply carrying a body to onSuccess and every other outcome to onFailure.
 * Both result hooks hide the loading indicator before handing data or the error to the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.ActiveByPhoneApiView;
import com.lordalia.doc.network.request.ActiveByPhoneRequest;
import com.lordalia.doc.network.response.ActiveByPhoneResponse;
import com.lordalia.doc.network.sender.ActiveByPhoneSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveByPhoneApiPresenter extends MvpPresenter<ActiveByPhoneApiView, ActiveByPhoneResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof ActiveByPhoneApiView) {
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(ActiveByPhoneResponse response) {
        if (getView() != null && getView() instanceof ActiveByPhoneApiView) {
            // Loading is hidden first, so bindToView runs with the indicator already gone;
            // swapping the two lines changes what the user sees while binding.
            getView().hideLoading();
            getView().bindToView(response);
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof ActiveByPhoneApiView) {
            getView().hideLoading();
            getView().oop(e);
            // After detaching, getView returns null, so later hook calls on this presenter do
            // nothing until a view is attached again.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(ActiveByPhoneSender sender) {
        onPrepare();
        ActiveByPhoneRequest request =  new ActiveByPhoneRequest(sender);
        request.execute(new Callback<ActiveByPhoneResponse>() {
            @Override
            public void onResponse(Call<ActiveByPhoneResponse> call, Response<ActiveByPhoneResponse> response) {
                // body() is null on a non-2xx status, so an HTTP error reaches onFailure without a
                // throwable.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The outer class name is required here because the callback's own
                    // onFailure(Call, Throwable) hides the presenter's one-argument method.
                    ActiveByPhoneApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ActiveByPhoneResponse> call, Throwable throwable) {
                ActiveByPhoneApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
