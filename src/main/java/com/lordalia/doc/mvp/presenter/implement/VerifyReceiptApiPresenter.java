/*
 * Runs one receipt verification request and hands its outcome to the attached view. request first
 * shows loading through onPrepare and then sends the sender's data through Retrofit. The callback
 * goes to onSuccess or onFailure, and each one updates the view, hides loading and may detach the
 * view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.VerifyReceiptApiView;
import com.lordalia.doc.network.request.VerifyReceiptRequest;
import com.lordalia.doc.network.response.VerifyReceiptResponse;
import com.lordalia.doc.network.sender.VerifyReceiptSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyReceiptApiPresenter extends MvpPresenter<VerifyReceiptApiView, VerifyReceiptResponse> {

    /**
     * Call when call API immediately
     */
    public void onPrepare(){
        //Validate view
        if(getView()!=null && getView() instanceof VerifyReceiptApiView){
            getView().showLoading("Loading...");
        }
    }

    /**
     * Call when call API success
     * @param model
     */
    public void onSuccess(VerifyReceiptResponse model){
        //Validate view
        if(getView()!=null && getView() instanceof VerifyReceiptApiView){
            //Dispatch to view
            getView().bindToView(model);
            // Loading is hidden only after the response has been bound.
            getView().hideLoading();

            //Detach view if need
            if(isDetachViewWhenCompletedTask()){
                // Detaching comes last because the view calls above need the view still attached.
                detachView();
            }
        }
    }

    /**
     * Call when call API error
     * @param t
     */
    public void onFailure(Throwable t){
        //Validate view
        if(getView()!=null && getView() instanceof VerifyReceiptApiView){
            //Dispatch to view
            getView().oop(t);
            // t is null when a reply arrived without a body, so oop must accept null.
            getView().hideLoading();
            //Detach view if need
            if(isDetachViewWhenCompletedTask()){
                detachView();
            }
        }
    }

    /**
     * Request api to server
     * @param sender
     */
    public void request(VerifyReceiptSender sender){
        onPrepare();
        new VerifyReceiptRequest(sender).execute(new Callback<VerifyReceiptResponse>() {
            @Override
            public void onResponse(Call<VerifyReceiptResponse> call, Response<VerifyReceiptResponse> response) {
                // Retrofit calls onResponse for error statuses too, and body() is null for those,
                // so they take the failure path.
                if(response!=null && response.body()!=null){
                    onSuccess(response.body());
                } else {
                    // Qualified because the anonymous Callback's own two-argument onFailure hides
                    // the outer name, so an unqualified call would not resolve to this presenter's
                    // method.
                    VerifyReceiptApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<VerifyReceiptResponse> call, Throwable t) {
                VerifyReceiptApiPresenter.this.onFailure(t);
            }
        });
    }
}
