/*
 * Sends a UserActivityFeedsSender through UserActivityFeedsRequest and shows the result on an
 * attached UserActivityFeedsApiView. request calls onPrepare for the loading message and then
 * starts the call with a Retrofit callback. A reply succeeds only if it has a body and that body's
 * isSuccessful() returns true. Every other reply, and any transport error, goes to onFailure. Both
 * end paths call hideLoading and may detach the view.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.UserActivityFeedsApiView;
import com.lordalia.doc.network.request.UserActivityFeedsRequest;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.network.sender.UserActivityFeedsSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivityFeedsApiPresenter extends MvpPresenter<UserActivityFeedsApiView, UserActivityFeedsResponse>
{

    public void onPrepare()
    {
        if(getView()!=null && getView() instanceof UserActivityFeedsApiView)
        {
            getView().showLoading("Loading...");
        }
    }

    public void onSuccess(UserActivityFeedsResponse response)
    {

        if(getView()!=null && getView() instanceof UserActivityFeedsApiView)
        {
            getView().bindToView(response);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();

        }


    }

    public void onFailure(Throwable e)
    {
        if(getView()!=null && getView() instanceof UserActivityFeedsApiView)
        {
            getView().oop(e);
            getView().hideLoading();
            if(isDetachViewWhenCompletedTask())
                detachView();
        }


    }

    public void request(UserActivityFeedsSender userActivityFeedSender)
    {
        onPrepare();
        new UserActivityFeedsRequest(userActivityFeedSender).execute(new Callback<UserActivityFeedsResponse>() {
            @Override
            public void onResponse(Call<UserActivityFeedsResponse> call, Response<UserActivityFeedsResponse> response)
            {

                // The checks short-circuit in order, so isSuccessful() is only called on a
                // non-null body. A body reporting false is treated like a missing one and reaches
                // onFailure with null.
                if(response == null || response.body() == null || !response.body().isSuccessful())
                {
                    UserActivityFeedsApiPresenter.this.onFailure(null);
                }
                else
                {
                    // Only a body that passed its own isSuccessful() check reaches bindToView.
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // This override takes a raw Call, which still matches Callback's onFailure. The
                // outer one-argument onFailure must be named through the class because the inner
                // one hides it.
                UserActivityFeedsApiPresenter.this.onFailure(t);
            }
        });
    }
}
