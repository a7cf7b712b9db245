/*
 * Fetches how far an HDS sync has progressed and shows the result on the attached view. request
 * triggers onPrepare for loading, then executes a request built from the sender. Its Retrofit
 * callback routes a reply with a body to onSuccess and anything else to onFailure. The hooks share
 * only the view stored in the base presenter, and each one leaves loading hidden when it finishes.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.CheckPercentOfHDSSyncApiView;
import com.lordalia.doc.network.request.CheckPercentOfHDSSyncRequest;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.network.sender.CheckPercentOfHDSSyncSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckPercentOfHDSSyncApiPresenter extends MvpPresenter<CheckPercentOfHDSSyncApiView, CheckPercentOfHDSSyncResponse> {

    public void onPrepare() {
        if (getView() != null && getView() instanceof CheckPercentOfHDSSyncApiView) {
            // Each call to request shows loading again, so repeated progress checks show the
            // indicator each time.
            getView().showLoading("Loading...") ;
        }
    }

    public void onSuccess(CheckPercentOfHDSSyncResponse response) {
        if (getView() != null && getView() instanceof CheckPercentOfHDSSyncApiView) {
            // The progress response reaches the view before loading is hidden; this presenter does
            // not read the percentage itself.
            getView().bindToView(response);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void onFailure(Throwable e) {
        if (getView() != null && getView() instanceof CheckPercentOfHDSSyncApiView) {
            getView().oop(e);
            getView().hideLoading();
            // Once detached, later progress replies to this presenter reach no view until
            // attachView is called again.
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(CheckPercentOfHDSSyncSender sender) {
        onPrepare();
        CheckPercentOfHDSSyncRequest request =  new CheckPercentOfHDSSyncRequest(sender);
        request.execute(new Callback<CheckPercentOfHDSSyncResponse>() {
            @Override
            public void onResponse(Call<CheckPercentOfHDSSyncResponse> call, Response<CheckPercentOfHDSSyncResponse> response) {
                // Only a parsed body counts as success; an HTTP error status gives a null body and
                // goes to the else branch.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // Written with the outer class name because the Callback's two-argument
                    // onFailure shadows the presenter's one-argument hook inside this block.
                    CheckPercentOfHDSSyncApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<CheckPercentOfHDSSyncResponse> call, Throwable throwable) {
                CheckPercentOfHDSSyncApiPresenter.this.onFailure(throwable);
            }
        });
    }
}
