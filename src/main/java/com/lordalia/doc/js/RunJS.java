/*
 * Runs one item's JavaScript pathway snippet in a fresh LiquidCore context and turns its outcome
 * into a target string. Before evaluation, getTargetNumber registers host callbacks that read
 * answers, user profile data and care-program globals. Other callbacks write labels,
 * notifications, root enable/disable lists and scores back onto the request and care program.
 * Those objects carry all state between runs, since the JS context is discarded after each call.
 * The items list lets scripts look up other items by order number. fixPathwayFunctionForItemYesNo
 * rewrites yes/no texts first, and validateScoreValue guards scores.
 */
package com.lordalia.doc.js;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.filter.FilterUtils;
import com.lordalia.doc.filter.Predicate;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.DocProviderNotification;
import com.lordalia.doc.network.vo.ItemListValue;
import com.lordalia.doc.network.vo.Score;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;

public class RunJS {
	/**
	 * Returns the script's numeric result as text, or "reset" when the result is anything else,
	 * including undefined from a body with no return. It returns null for a missing request or
	 * empty script, for a skipped request whose script contains JSON.parse, or when evaluation
	 * throws.
	 */
	public static String getTargetNumber(final ItemDetailModel request, final ArrayList<ItemDetailModel> items, UserCareProgramModel careProgram) {
		JSContext context = new JSContext();
		String result = null;

		if(null == request || Utils.isEmptyString(request.getPathwayFunc()))
			return null;

		if(request.isSkipped() && request.getPathwayFunc().contains("JSON.parse"))
			return null;
		
		try {
			request.docProviderNotification = null;
			// Called with no argument, it returns the request's own answer: "yes"/"no" for yes/no
			// items, or a {systolic, diastolic} object for blood pressure items with device info,
			// where missing readings become "". Otherwise it returns the raw response. With an
			// argument, it treats the response as a JSON array and returns the entry equal to the
			// value-list option at that index, else null.
			context.property("doc_value", new JSFunction(context, "doc_value") {
				public Object doc_value(JSValue value) {
					if(null == value) {
						/** item type is yes/no */
						if(request.isItemTypeYesNo()) {
							if(request.isYesValue())
								return "yes";
							else
								return "no";
						} else if(request.isInputTypeBloodPressure() && request.getDeviceInfo() != null) {
							DeviceInfo deviceInfoModel = request.getDeviceInfo();
							
							String systolicValue, diastolicValue;
							
							if(deviceInfoModel.systolicValue!= null)
								systolicValue = deviceInfoModel.systolicValue;
							else
								systolicValue = "";
								
							if(deviceInfoModel.diastolicValue != null)
								diastolicValue = deviceInfoModel.diastolicValue;
							else
								diastolicValue = "";
							
							JSObject BPValue = new JSObject(context);
							BPValue.property("systolic", systolicValue);
							BPValue.property("diastolic", diastolicValue);
							return BPValue;
						} else
							return request.getUserResponseValue();
					} else {
						try {
							// Example: with options [a, b, c] and response ["b"], doc_value(1)
							// gives "b"; the index is truncated, so 1.9 also picks index 1. A
							// response that fails to parse as JSON yields null.
							int position = (int) value.toNumber().doubleValue();

							JSONArray array = new JSONArray(request.getUserResponseValue());
							if(array.length() <0) {
								return null;
							}

							List<ItemListValue> itemListValues = request.getExtAttributes().valueList;
							if(Utils.isEmptyList(itemListValues)
									|| position < 0 || position >= itemListValues.size())
								return null;

							ItemListValue itemListValue = itemListValues.get(position);
							for(int i = 0; i < array.length(); i ++) {
								String item = (String) array.get(i);
								if(itemListValue.value.equals(item))
									return item;
							}
						} catch (JSONException e) {
						}
					}
					
					return null;
				}
			});

			// Finds another item by order number and returns its response lowercased, or null if
			// the item is absent or its response is empty. For blood pressure items the readings
			// come from the current request's device info, not from the looked-up item.
			context.property("doc_item_value", new JSFunction(context, "doc_item_value") {
				public Object doc_item_value(float itemTag) {
					ItemDetailModel item = getItemByOrderNumber(items, itemTag);
					String result = null;

					if(item != null) {
						if (!Utils.isEmptyString(item.getUserResponseValue()))
							result = item.getUserResponseValue().toLowerCase();
						if (item.isInputTypeBloodPressure() && request.getDeviceInfo() != null){
							DeviceInfo deviceInfoModel = request.getDeviceInfo();

							String systolicValue, diastolicValue;

							if(deviceInfoModel.systolicValue != null)
								systolicValue = deviceInfoModel.systolicValue;
							else
								systolicValue = "";

							if(deviceInfoModel.diastolicValue != null)
								diastolicValue = deviceInfoModel.diastolicValue;
							else
								diastolicValue = "";

							JSObject BPValue = new JSObject(context);
							BPValue.property("systolic", systolicValue);
							BPValue.property("diastolic", diastolicValue);
							return BPValue;
						}
					}
					return result;
				}
			});

			// Stores the label only when it is non-empty, but always echoes the argument back to
			// the script.
			context.property("doc_add_label", new JSFunction(context, "doc_add_label") {
				public String doc_add_label(String labelName) {
					if(!Utils.isEmptyString(labelName))
						request.addLabel = labelName;
					return labelName;
				}
			});

			// Labels come from a JS array, or become a one-element array holding the string value;
			// any other type leaves labels unset.
			context.property("doc_provider_notification", new JSFunction(context, "doc_provider_notification") {
				public void doc_provider_notification(JSObject labelArrays, String message) {
					DocProviderNotification docProviderNotification = new DocProviderNotification();
					if(!Utils.isEmptyString(message))
						docProviderNotification.message = message;

					if(labelArrays != null) {
						if(labelArrays.isArray()) {
							docProviderNotification.labels = labelArrays.toJSArray().toArray();
						} else if(labelArrays.isString()) {
							docProviderNotification.labels = new Object[1];
							docProviderNotification.labels[0] = labelArrays;
						}
					}
					// Each call replaces any earlier notification of this run; the run starts with none.
					request.docProviderNotification = docProviderNotification;
				}
			});

			context.property("doc_manual_flow", new JSFunction(context, "doc_manual_flow") {
				public boolean doc_manual_flow() {
					return request.isContinuousManualInput();
				}
			});

			// Gathers the order numbers the helper finds for value, plus value itself, appends
			// them to the disable list and removes them from the enable list. The touched numbers
			// therefore sit only in the disable list afterwards. When the disable list is empty,
			// the new list object itself is stored.
			context.property("doc_disable_root", new JSFunction(context, "doc_disable_root") {
				public void doc_disable_root(float value) {
					ArrayList<Float> resultItems = new ArrayList<Float>();
					Utils.findAllOrderNumberListInPathway(value, items, resultItems);
					resultItems.add(value);
					
					if(Utils.isEmptyList(request.docDisableRootList))
						request.docDisableRootList = resultItems;
					else
						request.docDisableRootList.addAll(resultItems);
					
					if(!Utils.isEmptyList(request.docEnableRootList))
						request.docEnableRootList.removeAll(resultItems);
				}
			});

			// Mirror of doc_disable_root, so the last of the two calls for an order number decides
			// which list holds it.
			context.property("doc_enable_root", new JSFunction(context, "doc_enable_root") {
				public void doc_enable_root(float value) {
					ArrayList<Float> resultItems = new ArrayList<Float>();
					Utils.findAllOrderNumberListInPathway(value, items, resultItems);
					resultItems.add(value);

					if(Utils.isEmptyList(request.docEnableRootList))
						request.docEnableRootList = resultItems;
					else
						request.docEnableRootList.addAll(resultItems);
					
					if(!Utils.isEmptyList(request.docDisableRootList))
						request.docDisableRootList.removeAll(resultItems);
				}
			});

			// Globals live on the care program as one JSON object string, and an existing key is
			// replaced. Example: {"a":"1"} with doc_set_global("b","2") becomes {"a":"1","b":"2"}.
			// If the stored text fails to parse, the error is printed and nothing changes.
			context.property("doc_set_global", new JSFunction(context, "doc_set_global") {
				public void doc_set_global(String globalVar, String globalVal) {
					if(!Utils.isEmptyString(careProgram.getGlobalJson())) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(careProgram.getGlobalJson());
							if(jsonObject.has(globalVar))
								jsonObject.remove(globalVar);
							jsonObject.put(globalVar, globalVal);
							careProgram.setGlobalJson(jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put(globalVar, globalVal);
							careProgram.setGlobalJson(jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});

			// Returns "" when no globals are stored, otherwise whatever the helper extracts for
			// the key.
			context.property("doc_get_global", new JSFunction(context, "doc_get_global") {
				public String doc_get_global(String globalVar) {
					String value = "";
					if(!Utils.isEmptyString(careProgram.getGlobalJson()))
						value = Utils.getStringValueOfJson(globalVar, careProgram.getGlobalJson());
					return value;
				}
			});

			// Read from the current user in the global singleton and decrypted on each call; null
			// when there is no user or the field is empty.
			context.property("doc_user_dob", new JSFunction(context, "doc_user_dob") {
				public String doc_user_dob() {
					if(null != GlobalSingleton.INSTANCE.getUser() && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUser().getBirthdate()))
						return CryptoHelper.decrypt(GlobalSingleton.INSTANCE.getUser().getBirthdate());
					else
						return null;
				}
			});

			context.property("doc_user_gender", new JSFunction(context, "doc_user_gender") {
				public String doc_user_gender() {
					if (null != GlobalSingleton.INSTANCE.getUser() && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUser().getGender()))
						return CryptoHelper.decrypt(GlobalSingleton.INSTANCE.getUser().getGender());
					else
						return null;
				}
			});

			// The score is set only when both strings are non-empty and pass validateScoreValue.
			// Otherwise the call is ignored and any earlier score stays, while a later valid call
			// overwrites it.
			context.property("doc_set_score", new JSFunction(context, "doc_set_score") {
				public void doc_set_score(String scoreName, String scoreValue) {
					if (!Utils.isEmptyString(scoreName) && !Utils.isEmptyString(scoreValue)) {
						if(!validateScoreValue(scoreValue))
							return;
						Score score = new Score();
						score.name = scoreName;
						score.value = scoreValue;
						request.score = score;
					}
				}
			});

			// Empty stubs return undefined, so scripts that call these names run instead of
			// failing with a ReferenceError.
			context.evaluateScript("function doc_sl_date() {}");
			context.evaluateScript("function doc_item_due_date() {}");
			context.evaluateScript("function doc_item_completion_date() {}");
			context.evaluateScript("function doc_item_viewed_date() {}");
			context.evaluateScript("function doc_item_skipped_date() {}");
			context.evaluateScript("function doc_answers_completion_date() {}");
			context.evaluateScript("function doc_correct_response() {}");
			context.evaluateScript("function doc_values_count() {}");
			context.evaluateScript("function doc_reset_state() {}");
			context.evaluateScript("function doc_send_smartlist() {}");

			String functionBody = request.getPathwayFunc();
			// For yes/no items, the body's option texts are rewritten to the literals doc_value
			// returns.
			if(request.isItemTypeYesNo()) {
				functionBody = fixPathwayFunctionForItemYesNo(request);
			}
			
			// Wrapping the body in a function lets its return statement give the result, which is
			// then read back from the global variable result.
			context.evaluateScript("function bodyFunc() {"+functionBody+"}");
			context.evaluateScript("function pathwayFunction() {return bodyFunc();}");
			context.evaluateScript("var result = pathwayFunction();");
			JSValue jsResult = context.property("result");
			// Example: "return 3;" yields "3", while returning a string or nothing yields "reset".
			if (jsResult.isNumber()) {
				try {
					result = jsResult.toString();
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return "reset";
			}
		}
		catch(Exception e) {
			// Any failure during registration or evaluation yields null, the same as an empty
			// script.
			return null;
		}

		return result;
	}

	/**
	 * Only bodies that mention doc_value are changed. Each decrypted option text is lowercased and
	 * replaced case-insensitively, as a literal via Pattern.quote, with yes or no. Example:
	 * yesText "Sure" turns doc_value()=="SURE" into doc_value()=="yes".
	 */
	public static String fixPathwayFunctionForItemYesNo(ItemDetailModel request) {
		String functionBody = request.getPathwayFunc();
		if(functionBody.contains("doc_value")) {
			if(null != request.getItemExtAttributes()) {
				if(!Utils.isEmptyString(request.getItemExtAttributes().yesText)) {
					String yesText = CryptoHelper.decryptData(request.getItemExtAttributes().yesText).toLowerCase();
					if(functionBody.toLowerCase().contains(yesText)) {
						functionBody = functionBody.replaceAll("(?i)"+Pattern.quote(yesText), "yes");
					}
				}
				if(!Utils.isEmptyString(request.getItemExtAttributes().noText)) {
					String noText = CryptoHelper.decryptData(request.getItemExtAttributes().noText).toLowerCase();
					if(functionBody.toLowerCase().contains(noText)) {
						functionBody = functionBody.replaceAll("(?i)"+Pattern.quote(noText), "no");
					}
				}
			}
		}
		return functionBody;
	}

	/**
	 * Returns the first item whose order number equals itemTag exactly, by float comparison, or
	 * null when none matches.
	 */
	public static ItemDetailModel getItemByOrderNumber(List<ItemDetailModel> requests, final float itemTag) {
		ArrayList<ItemDetailModel> resultList = (ArrayList<ItemDetailModel>) FilterUtils.filter(requests, new Predicate<ItemDetailModel>() {
			@Override
			public boolean apply(ItemDetailModel type) {
				return type.getOrderNumber() == itemTag;
			}
		});

		if(!Utils.isEmptyList(resultList))
			return resultList.get(0);
		else
			return null;
	}

	/**
	 * Accepts anything Utils.isNumeric accepts, then rejects values containing "/0". Next it
	 * accepts a whole-string match of a digit-led run of digits and dots at least two characters
	 * long, such as 12.5. It also accepts one or more operators followed by digits and dots, such
	 * as *1.5. Something like 3*2 fits neither pattern.
	 */
	public static boolean validateScoreValue(String scoreValue) {
		if(Utils.isNumeric(scoreValue))
			return true;

		if(scoreValue.contains("/0"))
			return false;

		Pattern startPattern = Pattern.compile("[0-9]+[0-9.]{1,100}");
		Pattern expressionPattern = Pattern.compile("[*/+-]+[0-9.]{1,100}");
		Matcher startMatcher = startPattern.matcher(scoreValue);
		Matcher expressionMatcher = expressionPattern.matcher(scoreValue);
		if(startMatcher.matches() || expressionMatcher.matches())
			return true;
		else
			return false;
	}
}
