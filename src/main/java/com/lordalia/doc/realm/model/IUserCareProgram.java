/*
 * Declares the per-user care program contract on top of IBaseCareProgram: a user id, a time zone,
 * and a surgery date request, option procedure response and path history, each with a JSON string
 * accessor.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.vo.OptionProcedureResponse;
import com.lordalia.doc.network.vo.SurgeryDateRequest;

import java.util.ArrayList;

public interface IUserCareProgram extends IBaseCareProgram {
	String getUserId();

	void setUserId(String userId);

	String getTimeZone();

	void setTimeZone(String timeZone);

	SurgeryDateRequest getSurgeryDateReq();

	void setSurgeryDateReq(SurgeryDateRequest surgeryDateReq);

	OptionProcedureResponse getOptions();

	void setOptions(OptionProcedureResponse options);

	String getSurgeryDateReqJson();

	void setSurgeryDateReqJson(String surgeryDateReqJson);

	String getOptionsJson();

	void setOptionsJson(String optionsJson);

	void setPathHistoryListJson(String pathHistoryListJson);

	String getPathHistoryListJson();

	/**
	 * The path history list can only be set here; its only getter returns the JSON string form.
	 */
	void setPathHistoryList(ArrayList<Integer> pathHistoryListJson);


}
