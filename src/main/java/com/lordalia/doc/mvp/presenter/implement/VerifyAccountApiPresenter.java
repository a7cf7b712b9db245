/*
 * Sends a VerifyAccountSender through VerifyAccountRequest and reports the outcome to an attached
 * VerifyAccountApiView. request calls onPrepare for the loading message and then builds the
 * request with its Retrofit callback. A reply with a body goes to onSuccess. A null reply or body,
 * or a transport error, goes to onFailure. Each of those calls the view, then hideLoading, then
 * detaches when isDetachViewWhenCompletedTask is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.VerifyAccountApiView;
import com.lordalia.doc.network.request.VerifyAccountRequest;
import com.lordalia.doc.network.response.VerifyAccountResponse;
import com.lordalia.doc.network.sender.VerifyAccountSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyAccountApiPresenter extends MvpPresenter<VerifyAccountApiView, VerifyAccountResponse>
{

    public void onPrepare()
    {
        if(getView()!=null && getView() instanceof VerifyAccountApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(VerifyAccountResponse response)
    {

        if(getView()!=null && getView() instanceof VerifyAccountApiView)
        {
            getView().bindToView(response);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        if(getView()!=null && getView() instanceof VerifyAccountApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(VerifyAccountSender verifyAccountSender)
    {
        onPrepare();
        // This request class takes its Callback in the constructor, and execute is called with no
        // argument. The other presenters in this package pass the callback to execute instead.
        new VerifyAccountRequest(verifyAccountSender, new Callback<VerifyAccountResponse>()
        {
            @Override
            public void onResponse(Call<VerifyAccountResponse> call, Response<VerifyAccountResponse> response) {
                // A non-2xx reply has a null body in Retrofit, so it is handled here as a failure
                // with no throwable.
                if(response == null || response.body() == null)
                {
                    VerifyAccountApiPresenter.this.onFailure(null);
                }
                else
                {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<VerifyAccountResponse> call, Throwable t)
            {
                // The class qualifier selects the presenter's onFailure. Without it, the name
                // would resolve to this callback's two-argument method.
                VerifyAccountApiPresenter.this.onFailure(t);
            }
        }).execute();
    }
}
