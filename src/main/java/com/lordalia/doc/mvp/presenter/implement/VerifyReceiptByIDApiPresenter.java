/*
 * Runs one receipt verification request by ID and reports the result to its view. request shows
 * loading, then runs the Retrofit request. The callback funnels every outcome into onSuccess or
 * onFailure, which bind the result or the error, hide loading, and detach the view when the
 * presenter is set to.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.VerifyReceiptByIDApiView;
import com.lordalia.doc.network.request.VerifyReceiptByIDRequest;
import com.lordalia.doc.network.response.VerifyReceiptByIDResponse;
import com.lordalia.doc.network.sender.VerifyReceiptByIDSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyReceiptByIDApiPresenter extends MvpPresenter<VerifyReceiptByIDApiView, VerifyReceiptByIDResponse> {

    /**
     * Call when call API immediately
     */
    public void onPrepare(){
        //Validate view
        if(getView()!=null && getView() instanceof VerifyReceiptByIDApiView){
            // The same view receives hideLoading later from either onSuccess or onFailure.
            getView().showLoading("Loading...");
        }
    }

    /**
     * Call when call API success
     * @param model
     */
    public void onSuccess(VerifyReceiptByIDResponse model){
        //Validate view
        if(getView()!=null && getView() instanceof VerifyReceiptByIDApiView){
            //Dispatch to view
            getView().bindToView(model);
            // The result is bound first, so the view can fill its fields before the loading
            // indicator goes away.
            getView().hideLoading();

            //Detach view if need
            if(isDetachViewWhenCompletedTask()){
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
        if(getView()!=null && getView() instanceof VerifyReceiptByIDApiView){
            //Dispatch to view
            getView().oop(t);
            getView().hideLoading();
            //Detach view if need
            if(isDetachViewWhenCompletedTask()){
                // Runs after oop and hideLoading so both still reach the view.
                detachView();
            }
        }
    }

    /**
     * Request api to server
     * @param sender
     */
    public void request(VerifyReceiptByIDSender sender){
        onPrepare();
        new VerifyReceiptByIDRequest(sender).execute(new Callback<VerifyReceiptByIDResponse>() {
            @Override
            public void onResponse(Call<VerifyReceiptByIDResponse> call, Response<VerifyReceiptByIDResponse> response) {
                // A non-2xx reply yields a null body here and is reported as failure with no
                // Throwable.
                if(response!=null && response.body()!=null){
                    onSuccess(response.body());
                } else {
                    // The outer class name is needed because the inner two-argument onFailure
                    // shadows this one-argument method.
                    VerifyReceiptByIDApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<VerifyReceiptByIDResponse> call, Throwable t) {
                // Network or parsing errors arrive here with a non-null Throwable.
                VerifyReceiptByIDApiPresenter.this.onFailure(t);
            }
        });
    }
}
