package com.lordalia.doc.mvp.view.implement;

import com.lordalia.doc.mvp.view.base.BaseView;

/**
 * API view
 */
public interface CreateContinuousMonitoringItemApiView extends BaseView {

    /**
     * Start loading
     * @param message
     */
    void showLoading(String message);
}
