/*
 * Callback contract receiving either a parsed BaseResponse or a failure Throwable.
 */
package com.lordalia.doc.mvp.presenter.interf;

import com.lordalia.doc.network.response.BaseResponse;

public interface ApiCallback {
    void onResponse(BaseResponse baseModel);
    void onFailure(Throwable throwable);
}
