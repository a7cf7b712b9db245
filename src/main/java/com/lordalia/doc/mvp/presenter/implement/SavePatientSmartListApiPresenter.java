/*
 * Sends a SavePatientSmartListRequest made from a SavePatientSmartListSender and updates a
 * SavePatientSmartListApiView with what comes back. request triggers onPrepare and then executes
 * with a Retrofit callback. A reply with a body reaches onSuccess, any other outcome reaches
 * onFailure, and either one may end with detachView.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SavePatientSmartListApiView;
import com.lordalia.doc.network.request.SavePatientSmartListRequest;
import com.lordalia.doc.network.response.SavePatientSmartListResponse;
import com.lordalia.doc.network.sender.SavePatientSmartListSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePatientSmartListApiPresenter extends MvpPresenter<SavePatientSmartListApiView, SavePatientSmartListResponse> {
    /**
     * Shows the literal "Loading...". Nothing happens when no view is attached, because instanceof
     * is false for null.
     */
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SavePatientSmartListApiView) {
           getView().showLoading("Loading...");
        }
    }

    @Override
    public void onSuccess(SavePatientSmartListResponse o) {
        if (getView() != null && getView() instanceof SavePatientSmartListApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    /**
     * oop gets null when the failure came from a body-less response, and hideLoading follows it.
     */
    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SavePatientSmartListApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SavePatientSmartListSender sender) {
        onPrepare();

        SavePatientSmartListRequest request = new SavePatientSmartListRequest(sender);

        request.execute(new retrofit2.Callback<SavePatientSmartListResponse>() {
            @Override
            public void onResponse(Call<SavePatientSmartListResponse> call, Response<SavePatientSmartListResponse> response) {
                // Retrofit sets body() to null for non-2xx statuses, so those replies go to the
                // failure branch too.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The qualifier makes the call reach this presenter and not the callback's own
                    // onFailure.
                    SavePatientSmartListApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SavePatientSmartListResponse> call, Throwable t) {
                SavePatientSmartListApiPresenter.this.onFailure(t);
            }
        });
    }
}
