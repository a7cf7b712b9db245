/*
 * Sends an UpdatePatientSmartListItemSender through UpdatePatientSmartlistItemRequest and routes
 * the reply to an attached UpdatePatientSmartlistItemApiView. request first calls onPrepare for
 * the loading message, then passes a Retrofit callback to execute. A reply carrying a body is
 * bound through onSuccess. A null reply or body, or a transport error, is reported through
 * onFailure. Both end paths hide the loading state and may detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistItemApiView;
import com.lordalia.doc.network.request.UpdatePatientSmartlistItemRequest;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePatientSmartlistItemApiPresenter extends MvpPresenter<UpdatePatientSmartlistItemApiView, UpdatePatientSmartlistItemResponse>
{

    public void onPrepare()
    {
        // Each of the three view-facing methods checks getView() before using it. So a call made
        // while no view is attached does nothing.
        if(getView()!=null && getView() instanceof UpdatePatientSmartlistItemApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdatePatientSmartlistItemResponse response)
    {

        if(getView()!=null && getView() instanceof UpdatePatientSmartlistItemApiView)
        {
            getView().bindToView(response);
            getView().hideLoading();
            // The base class flag decides whether the presenter drops its view after one finished
            // call. When the flag is off, detachView is not called here, so the same presenter can
            // report later requests to the same view.
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        if(getView()!=null && getView() instanceof UpdatePatientSmartlistItemApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(UpdatePatientSmartListItemSender updatePatientSmartListItemSender)
    {
        onPrepare();
        new UpdatePatientSmartlistItemRequest(updatePatientSmartListItemSender).execute(new Callback<UpdatePatientSmartlistItemResponse>() {
            @Override
            public void onResponse(Call<UpdatePatientSmartlistItemResponse> call, Response<UpdatePatientSmartlistItemResponse> response)
            {

                // Both a missing Response and a null body count as failure, and onFailure receives
                // null in that case.
                if(response == null || response.body() == null)
                {
                    UpdatePatientSmartlistItemApiPresenter.this.onFailure(null);
                }
                else
                {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdatePatientSmartlistItemResponse> call, Throwable t)
            {
                UpdatePatientSmartlistItemApiPresenter.this.onFailure(t);
            }
        });
    }
}
