package com.lordalia.doc.mvp.presenter.base;

import com.lordalia.doc.mvp.view.base.BaseView;
import com.lordalia.doc.network.response.BaseResponse;

/**
 * Base presenter that holds one attached view at a time. V is the view type it drives and T is the
 * response type its request delivers.
 */
public abstract class MvpPresenter<V extends BaseView, T extends BaseResponse> {

    private V view;
    private boolean isDetachViewWhenCompletedTask;

    public void attachView(V view) {
        this.view = view;
    }

    public boolean isDetachViewWhenCompletedTask() {
        return isDetachViewWhenCompletedTask;
    }

    protected V getView() {
        return view;
    }

    /**
     * The reference is cleared before the hook runs, so getView() already returns null inside
     * onViewDetached().
     */
    public final void detachView() {
        view = null;
        onViewDetached();
    }

    /**
     * Called after a view has been detached. Subclasses should define their own behavior to clean
     * up references to their previously attached view.
     */
    protected void onViewDetached() {}

    /**
     * Request hooks: before the call, with the response body, and on failure (null when the
     * reply had no body). Subclasses override the ones they use.
     */
    public void onPrepare() {}

    public void onSuccess(T response) {}

    public void onFailure(Throwable e) {}
}
