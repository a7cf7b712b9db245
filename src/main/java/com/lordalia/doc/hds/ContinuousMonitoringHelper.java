/*
 * Adds pathway attributes for a list of items to a user's care program on one day, then saves the
 * program. Each attribute is cloned from the root attribute for its path id or built from the
 * item, then stamped with the item's order, due time and state. The first two items are linked to
 * each other, and each attribute goes into that day's entry of the program's day list.
 */
package com.lordalia.doc.hds;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.mvp.presenter.implement.CreateContinuousMonitoringItemApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateHDSInfoForPatientCPApiPresenter;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;

public class ContinuousMonitoringHelper {
    public static String TAG = "CMHelper";
    private static CreateContinuousMonitoringItemApiPresenter createCMItemApi = new CreateContinuousMonitoringItemApiPresenter();
    private static UpdateHDSInfoForPatientCPApiPresenter updateHDSInfoForPatientCPApi = new UpdateHDSInfoForPatientCPApiPresenter();

    public static void updateDataForCareProgram(UserCareProgramModel model, ItemDetailModel item,
                                                ArrayList<ItemDetailModel> listItems, ArrayList<Float> pathIdes, int pathDay) {
        // Nothing is changed or saved when the model is null or either list is empty; pathIdes is
        // read at the same index as listItems.
        if (model == null || Utils.isEmptyList(listItems) || Utils.isEmptyList(pathIdes)) return;
        ArrayList<DayListPathWay> dayListPathWayList = model.getDayListPathwayList();
        for (int i = 0; i < listItems.size(); i++) {
            float pathId = pathIdes.get(i);
            ItemDetailModel itModel = listItems.get(i);
            PathwayAttribute pathwayAttribute = Utils.getRootAttributeForRecurringItem(pathId, dayListPathWayList);
            DayListPathWay dayListPathWay = Utils.getDayListPathWayByDueDay(pathDay, dayListPathWayList);
            try {
                PathwayAttribute newAttribute;
                if (pathwayAttribute != null) {
                    // The root attribute is cloned, and the setters below are called on the clone.
                    newAttribute = (PathwayAttribute) pathwayAttribute.clone();
                } else {
                    // No root attribute for this path id, so type and pathway flags come from the
                    // item itself.
                    newAttribute = new PathwayAttribute();
                    newAttribute.setItemType(itModel.getItemType());
                    newAttribute.setRootPath(itModel.isRootPathway());
                    newAttribute.setHasPathway(itModel.isHasPathway());
                }
                newAttribute.setShowDueDay(itModel.isShowDueDay());
                newAttribute.setOrderNumber(itModel.getOrderNumber());
                newAttribute.setSortOrder(itModel.getSortOrder());
                // Due day is stored as text, so pathDay 3 becomes "3"; applyFor is always 1 here.
                newAttribute.setDueDay(String.valueOf(pathDay));
                newAttribute.setDueTime(itModel.getDueTime());
                newAttribute.setApplyFor(1);
                // Done takes precedence over viewed; an item that is neither done nor viewed gets
                // the empty state.
                if (itModel.isDone()) {
                    newAttribute.updateDone();
                } else if (itModel.isViewed()) {
                    newAttribute.updateNotDone();
                } else {
                    newAttribute.updateEmpty();
                }
                // the first item links forward to the second, the second links back to the first
                if (i == 0) {
                    // Example: two items on pathDay 3 with order numbers 5 and 6 give the first
                    // attribute next (6, 3) and the second previous (5, 3); a third or later item
                    // gets no link.
                    if (listItems.size() >= 2) {
                        newAttribute.updateNext(listItems.get(1).getOrderNumber(), pathDay);
                    }
                    // The score comes from the separate item argument, not from listItems, and is
                    // applied to the first attribute only.
                    if (item.score != null) {
                        newAttribute.score = item.score;
                    }
                } else if (i == 1) {
                    // Only the second attribute takes over the item's pathway log, and only when
                    // that log is non-empty.
                    if (!Utils.isEmptyList(itModel.getPathwayLog())) {
                        newAttribute.setPathLog(itModel.getPathwayLog());
                    }
                    newAttribute.updatePrevious(listItems.get(0).getOrderNumber(), pathDay);
                }
                // An existing day entry that has attributes gets this one appended; an entry with
                // a null or empty list gets a fresh list holding only this attribute.
                if (dayListPathWay != null) {
                    if (!Utils.isEmptyList(dayListPathWay.getAttrList())) {
                        dayListPathWay.getAttrList().add(newAttribute);
                    } else {
                        ArrayList<PathwayAttribute> attrList = new ArrayList<>();
                        attrList.add(newAttribute);
                        dayListPathWay.setAttrList(attrList);
                    }
                } else {
                    // There is no entry for pathDay yet, so a new day entry holding this attribute
                    // is appended to the program's day list.
                    DayListPathWay dayListPathWayNew = new DayListPathWay();
                    dayListPathWayNew.setDay(pathDay);
                    ArrayList<PathwayAttribute> attrList = new ArrayList<>();
                    attrList.add(newAttribute);
                    dayListPathWayNew.setAttrList(attrList);
                    dayListPathWayList.add(dayListPathWayNew);
                }
            } catch (CloneNotSupportedException e) {
                // A failed clone skips only this item; the loop continues with the rest, and the
                // program is still saved.
                e.printStackTrace();
            }
        }
        // The day list was changed in place; it is set back and re-serialized to JSON, so both
        // stored forms match before saving.
        model.setDayListPathwayList(dayListPathWayList);
        model.setDayListPathwayListJson(Constant.Gson().toJson(dayListPathWayList));
        RealmHelper.insertOrUpdateUserCareProgram(model);
    }
}
