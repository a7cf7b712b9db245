/*
 * Sends an UpdateMultiItemSender through UpdateMultiPatientSmartlistItemsRequest and reports the
 * result to an attached UpdateMultiPatientSmartlistItemsApiView. request calls onPrepare to ask
 * for a loading message before the call is built. The Retrofit callback then sends a reply with a
 * body to onSuccess, and a null reply, null body or transport error to onFailure. Both of those
 * methods call the view and then hideLoading, and they detach only when the base class says to.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdateMultiPatientSmartlistItemsApiView;
import com.lordalia.doc.network.request.UpdateMultiPatientSmartlistItemsRequest;
import com.lordalia.doc.network.response.UpdateMultiPatientSmartlistItemsResponse;
import com.lordalia.doc.network.sender.UpdateMultiItemSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMultiPatientSmartlistItemsApiPresenter extends MvpPresenter<UpdateMultiPatientSmartlistItemsApiView, UpdateMultiPatientSmartlistItemsResponse>
{

    public void onPrepare()
    {
        if(getView()!=null && getView() instanceof UpdateMultiPatientSmartlistItemsApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdateMultiPatientSmartlistItemsResponse response)
    {

        if(getView()!=null && getView() instanceof UpdateMultiPatientSmartlistItemsApiView)
        {
            // The response is bound before hideLoading is called. Detaching waits until after both
            // calls, since each one goes through getView().
            getView().bindToView(response);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        if(getView()!=null && getView() instanceof UpdateMultiPatientSmartlistItemsApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(UpdateMultiItemSender updateMultiItemSender)
    {
        onPrepare();
        new UpdateMultiPatientSmartlistItemsRequest(updateMultiItemSender).execute(new Callback<UpdateMultiPatientSmartlistItemsResponse>() {
            @Override
            public void onResponse(Call<UpdateMultiPatientSmartlistItemsResponse> call, Response<UpdateMultiPatientSmartlistItemsResponse> response)
            {

                if(response == null || response.body() == null)
                {
                    // The qualifier is needed here. Inside the anonymous Callback, the name
                    // onFailure resolves to Callback's two-argument method, so an unqualified
                    // one-argument call would not compile. onSuccess needs no qualifier because
                    // Callback has no member of that name.
                    UpdateMultiPatientSmartlistItemsApiPresenter.this.onFailure(null);
                }
                else
                {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdateMultiPatientSmartlistItemsResponse> call, Throwable t)
            {
                UpdateMultiPatientSmartlistItemsApiPresenter.this.onFailure(t);
            }
        });
    }
}
