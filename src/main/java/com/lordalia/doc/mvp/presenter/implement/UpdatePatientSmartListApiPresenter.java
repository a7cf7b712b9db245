/*
 * Sends an UpdatePatientCPSender through UpdatePatientSmartlistRequest and shows the outcome on an
 * attached UpdatePatientSmartlistApiView. Control runs in this order: request, then onPrepare for
 * the loading message, then the request's execute with a Retrofit callback, then onSuccess or
 * onFailure. Each of those last two ends by calling hideLoading, and detaches the view when
 * isDetachViewWhenCompletedTask is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.network.request.UpdatePatientSmartlistRequest;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePatientSmartListApiPresenter extends MvpPresenter<UpdatePatientSmartlistApiView, UpdatePatientSmartlistResponse>
{

    public void onPrepare()
    {
        if(getView()!=null && getView() instanceof UpdatePatientSmartlistApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdatePatientSmartlistResponse response)
    {

        if(getView()!=null && getView() instanceof UpdatePatientSmartlistApiView)
        {
            getView().bindToView(response);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        // This method is guarded like onSuccess. With no view attached, the failure is dropped,
        // and hideLoading and detachView are not called.
        if(getView()!=null && getView() instanceof UpdatePatientSmartlistApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(UpdatePatientCPSender updatePatientCPSender)
    {
        onPrepare();
        new UpdatePatientSmartlistRequest(updatePatientCPSender).execute(new Callback<UpdatePatientSmartlistResponse>() {
            @Override
            public void onResponse(Call<UpdatePatientSmartlistResponse> call, Response<UpdatePatientSmartlistResponse> response)
            {

                if(response == null || response.body() == null)
                {
                    // This branch runs for a null body, which includes any non-2xx reply. So the
                    // view's oop is given null here, not a throwable.
                    UpdatePatientSmartListApiPresenter.this.onFailure(null);
                }
                else
                {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdatePatientSmartlistResponse> call, Throwable t)
            {
                // Retrofit calls this for errors where no usable HTTP reply arrived, such as
                // network failures or a reply that cannot be converted. t is then passed through
                // to the view.
                UpdatePatientSmartListApiPresenter.this.onFailure(t);
            }
        });
    }
}
