package com.lordalia.doc.mvp.view.implement;

import com.lordalia.doc.mvp.view.base.BaseView;
import com.lordalia.doc.network.response.UpdatePermissionForMultiDashboardRecordResponse;

/**
 * API view
 */
public interface UpdatePermissionForMultiDashboardRecordApiView extends BaseView {

    /** bind response object to view */
    void bindToView(UpdatePermissionForMultiDashboardRecordResponse response);

    /**
     * Start loading
     * @param message
     */
    void showLoading(String message);

    /**
     * Finish loading
     */
    void hideLoading();

    /**
     * Display server error or socket error
     */
    void oop(Throwable t);

}
