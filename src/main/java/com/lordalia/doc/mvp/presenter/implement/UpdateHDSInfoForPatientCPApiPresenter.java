package com.lordalia.doc.mvp.presenter.implement;

import com.lordalia.doc.mvp.presenter.base.MvpPresenter;
import com.lordalia.doc.mvp.view.base.BaseView;
import com.lordalia.doc.network.response.UpdateHDSInfoForPatientCPResponse;

/**
 * The view type is the plain BaseView and no request method is declared here.
 */
public class UpdateHDSInfoForPatientCPApiPresenter extends MvpPresenter<BaseView, UpdateHDSInfoForPatientCPResponse> {

}
