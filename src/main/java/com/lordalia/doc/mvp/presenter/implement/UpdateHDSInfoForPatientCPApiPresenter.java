package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.network.response.UpdateHDSInfoForPatientCPResponse;

/**
 * The view type is Object and no request method is declared here.
 */
public class UpdateHDSInfoForPatientCPApiPresenter extends MvpPresenter<Object, UpdateHDSInfoForPatientCPResponse> {

}
