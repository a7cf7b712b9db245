/*
 * Runs a SearchProviderForSharingHDSRequest built from a SearchProviderForSharingHDSSender and
 * shows the response on a SearchProviderForSharingHDSApiView. The loader goes on in onPrepare
 * before the request executes. Its callback then calls onSuccess for a non-null body or onFailure
 * otherwise. Each handler binds or reports, hides the loader and calls detachView when
 * isDetachViewWhenCompletedTask() is true.
 */
package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.implement.SearchProviderForSharingHDSApiView;
import com.lordalia.doc.network.request.SearchProviderForSharingHDSRequest;
import com.lordalia.doc.network.response.SearchProviderForSharingHDSResponse;
import com.lordalia.doc.network.sender.SearchProviderForSharingHDSSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProviderForSharingHDSApiPresenter extends MvpPresenter<SearchProviderForSharingHDSApiView, SearchProviderForSharingHDSResponse> {
    @Override
    public void onPrepare() {
        if (getView() != null && getView() instanceof SearchProviderForSharingHDSApiView) {
           getView().showLoading("Loading...");
        }
    }

    /**
     * The body is bound first and the loader hidden second, and detachView comes only after both.
     * None of it runs without a view.
     */
    @Override
    public void onSuccess(SearchProviderForSharingHDSResponse o) {
        if (getView() != null && getView() instanceof SearchProviderForSharingHDSApiView) {
            getView().bindToView(o);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (getView() != null && getView() instanceof SearchProviderForSharingHDSApiView) {
            getView().oop(throwable);
            getView().hideLoading();
            if (isDetachViewWhenCompletedTask()) {
                detachView();
            }
        }
    }

    public void request(SearchProviderForSharingHDSSender sender) {
        onPrepare();

        SearchProviderForSharingHDSRequest request = new SearchProviderForSharingHDSRequest(sender);

        request.execute(new retrofit2.Callback<SearchProviderForSharingHDSResponse>() {
            @Override
            public void onResponse(Call<SearchProviderForSharingHDSResponse> call, Response<SearchProviderForSharingHDSResponse> response) {
                // A non-2xx status gives a null body in Retrofit, which routes it to onFailure
                // with no Throwable.
                if (response != null && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    // The outer-class qualifier is needed because the callback's own onFailure
                    // hides this name.
                    SearchProviderForSharingHDSApiPresenter.this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<SearchProviderForSharingHDSResponse> call, Throwable t) {
                SearchProviderForSharingHDSApiPresenter.this.onFailure(t);
            }
        });
    }
}
