package com.lordalia.doc.mvp.view.implement;

import com.lordalia.doc.mvp.view.base.BaseView;
import com.lordalia.doc.network.response.ResetPasswordResponse;

/**
 * API view
 */
public interface SendSmsForResetPasswordApiView extends BaseView {

    /** bind response object to view */
    void bindToView(ResetPasswordResponse response);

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
