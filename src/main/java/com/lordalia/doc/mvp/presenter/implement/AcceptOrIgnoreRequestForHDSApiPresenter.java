/*
 * Runs one accept-or-ignore call for the attached view and turns its outcome into view updates.
 * request shows loading through onPrepare, wraps the sender in a request object and executes it
 * with a Retrofit callback. A reply with a body goes to onSuccess; any other outcome goes to
 * onFailure. Each of those two hooks binds the result or reports the error, hides loading, and may
 * detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.AcceptOrIgnoreRequestForHDSApiView;
import com.lordalia.doc.network.request.AcceptOrIgnoreRequestForHDSRequest;
import com.lordalia.doc.network.response.AcceptOrIgnoreRequestForHDSResponse;
import com.lordalia.doc.network.sender.AcceptOrIgnoreRequestForHDSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptOrIgnoreRequestForHDSApiPresenter extends MvpPresenter<AcceptOrIgnoreRequestForHDSApiView, AcceptOrIgnoreRequestForHDSResponse> {

    /**
     * Runs synchronously inside request before the call starts, so the indicator is up before any
     * callback can arrive; with no view attached it does nothing and the request still goes out.
     */
    public void onPrepare() {
        if (getView() != null && getView() instanceof AcceptOrIgnoreRequestForHDSApiView) {
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(AcceptOrIgnoreRequestForHDSResponse response) {
        if (getView() != null && getView() instanceof AcceptOrIgnoreRequestForHDSApiView) {
            getView().bindToView(response);
            getView().hideLoading();
            // detachView nulls the view, so any later hook call on this presenter is skipped by
            // the null check until attachView runs again.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof AcceptOrIgnoreRequestForHDSApiView) {
            getView().oop(e);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(AcceptOrIgnoreRequestForHDSSender sender) {
        onPrepare();
        AcceptOrIgnoreRequestForHDSRequest request =  new AcceptOrIgnoreRequestForHDSRequest(sender);
        request.execute(new Callback<AcceptOrIgnoreRequestForHDSResponse>() {
            @Override
            public void onResponse(Call<AcceptOrIgnoreRequestForHDSResponse> call, Response<AcceptOrIgnoreRequestForHDSResponse> response) {
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // Qualified because the anonymous Callback declares its own two-argument
                    // onFailure, which hides the outer one-argument method from an unqualified
                    // call; onSuccess needs no qualifier since Callback has no member of that
                    // name.
                    AcceptOrIgnoreRequestForHDSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<AcceptOrIgnoreRequestForHDSResponse> call, Throwable throwable) {
                AcceptOrIgnoreRequestForHDSApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
