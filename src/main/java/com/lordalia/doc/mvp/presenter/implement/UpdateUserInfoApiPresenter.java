/*
 * Sends an UpdateUserInfoSender through UpdateUserInfoRequest and reports the outcome to an
 * attached UpdateUserInfoApiView. request calls onPrepare for the loading message and then starts
 * the call with a Retrofit callback. A reply with a body is bound through onSuccess. A null reply
 * or body, or a transport error, goes to onFailure. Both of these call hideLoading after the view
 * call and detach when the base class flag is set.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UpdateUserInfoApiView;
import com.lordalia.doc.network.request.UpdateUserInfoRequest;
import com.lordalia.doc.network.response.UpdateUserInfoResponse;
import com.lordalia.doc.network.sender.UpdateUserInfoSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserInfoApiPresenter extends MvpPresenter<UpdateUserInfoApiView, UpdateUserInfoResponse>
{

    public void onPrepare()
    {
        if(getView()!=null && getView() instanceof UpdateUserInfoApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UpdateUserInfoResponse response)
    {

        // The view must be attached when the reply arrives. If it was detached in the meantime,
        // the response is discarded and hideLoading is not called.
        if(getView()!=null && getView() instanceof UpdateUserInfoApiView)
        {
            getView().bindToView(response);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        if(getView()!=null && getView() instanceof UpdateUserInfoApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(UpdateUserInfoSender updateUserInfoSender)
    {
        onPrepare();
        new UpdateUserInfoRequest(updateUserInfoSender).execute(new Callback<UpdateUserInfoResponse>() {
            @Override
            public void onResponse(Call<UpdateUserInfoResponse> call, Response<UpdateUserInfoResponse> response)
            {

                if(response == null || response.body() == null)
                {
                    // Non-2xx replies have a null body in Retrofit, so they end up here. The
                    // view's oop is given null, not a throwable.
                    UpdateUserInfoApiPresenter.this.onFailure(null);
                }
                else
                {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UpdateUserInfoResponse> call, Throwable t)
            {
                // The class qualifier reaches the presenter's one-argument onFailure, which the
                // callback's own onFailure would otherwise hide.
                UpdateUserInfoApiPresenter.this.onFailure(t);
            }
        });
    }
}
