/*
 * Holds one pathway item's JSON-mapped attributes plus its traversal state: a previous pair, a
 * next pair, a log of float values, and a one-letter status string. Status is written through
 * updateStatus or the update* setters and read back through the is* checks, which ignore case.
 * reset returns the item to pending with empty links and an empty log. Equality rests on
 * orderNumber alone. Clone is shallow, so copies share the score, arrays and lists until one of
 * them replaces those references.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PathwayAttribute implements ICrypto, Serializable ,Cloneable{
    @SerializedName("_id")
    public String id;
    @SerializedName("sort_order")
    public float sortOrder;
    @SerializedName("applied_for")
    public int applyFor;
    @SerializedName("due_day")
    public String dueDay;
    @SerializedName("due_time")
    public String dueTime;
    @SerializedName("root_path")
    public boolean rootPath;
    @SerializedName("has_pathway")
    public boolean hasPathway;
    @SerializedName("item_type")
    public String itemType;
    @SerializedName("response_req")
    public boolean responseReq;
    @SerializedName("pathway_status")
    public boolean pathwayStatus = true;
    @SerializedName("score")
    public Score score;
    @SerializedName("order_number")
    public float orderNumber;
    /**
     * prevList and nextList are meant as two-entry pairs, written by updatePrevious and
     * updateNext; reset empties both.
     */
    @SerializedName("prev")
    public float[] prevList;
    @SerializedName("next")
    public float[] nextList;
    @SerializedName("pathlog")
    public ArrayList<Float> pathLog;
    @SerializedName("status")
    public String status; // D done, S skipped, N not done, P pending

    @SerializedName("input_data_type")
    public String inputDataType;
    @SerializedName("show_due_day")
    public boolean showDueDay;
    @SerializedName("labels")
    public ArrayList<ItemLabel> labels;
    @SerializedName("recurring")
    public boolean recurring;
    @SerializedName("alert_or_reminder")
    public String alertOrReminder;

    @SerializedName("recurring_id")
    public String recurringId;

    /**
     * return true when equal order number
     */
    @Override
    public boolean equals(Object obj) {

        // Only orderNumber is compared, with float ==, so two items with different ids but
        // orderNumber 4.0 are equal.
        float number = ((PathwayAttribute)obj).orderNumber;

        return orderNumber == number;
    }


    public void updatePrevious(float from, float to) {
        // An absent or empty array is replaced with two slots; a non-empty one is reused, and only
        // its first two entries are overwritten.
        if (prevList == null || prevList.length == 0)
            prevList = new float[2];

        prevList[0] = from;
        prevList[1] = to;

    }

    public void updateNext(float from, float to) {
        // Follows the same allocation rule as updatePrevious, applied to nextList.
        if (nextList == null || nextList.length == 0)
            nextList = new float[2];


        nextList[0] = from;
        nextList[1] = to;
    }


    public void updatePathLog(float input, ArrayList<Float> list) {
        // A fresh list is built on each call, so the caller's list is left unchanged; list [1.0,
        // 2.0] with input 3.0 gives [1.0, 2.0, 3.0].
        pathLog = new ArrayList<>();
        pathLog.addAll(list);
        pathLog.add(input);
    }


    public void updateStatus(ItemStateLog stateLog) {
        // SKIPPED maps to "S", DONE to "D" and VIEWED to "P". Any other constant leaves status as
        // it was, and "N" is set only through updateNotDone.
        switch (stateLog) {
            case SKIPPED:
                updateSkipped();
                break;
            case DONE:
                updateDone();
                break;
            case VIEWED:
                updateEmpty();
                break;
        }
    }

    public void updateDone() {
        status = "D";
    }

    public void updateSkipped() {
        status = "S";
    }

    public void updateNotDone() {
        status = "N";
    }

    public void updateEmpty() {
        status = "P";
    }

    public boolean isNotDone() {
        // equalsIgnoreCase with a null argument returns false, so a null status is never reported
        // as any state.
        return "N".equalsIgnoreCase(status);
    }

    public boolean isSkipped() {
        return "S".equalsIgnoreCase(status);
    }

    public boolean isDone() {
        return "D".equalsIgnoreCase(status);
    }

    public boolean isDoneOrSkipped() {
        // Accepts either letter in any case, so "s" counts as skipped.
        return "D".equalsIgnoreCase(status) || "S".equalsIgnoreCase(status);
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        // Returns null rather than a list of field names to exclude.
        return null;
    }

    public String getId() {
        return id;
    }

    // getter, setter
    public void setId(String id) {
        this.id = id;
    }


    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }


    public boolean isResponseReq() {
        return responseReq;
    }


    public void setResponseReq(boolean responseReq) {
        this.responseReq = responseReq;
    }

    public boolean isHasPathway() {
        return hasPathway;
    }

    public void setHasPathway(boolean hasPathway) {
        this.hasPathway = hasPathway;
    }

    public boolean isRootPath() {
        return rootPath;
    }

    public void setRootPath(boolean rootPath) {
        this.rootPath = rootPath;
    }

    public boolean isPathwayStatus() {
        return pathwayStatus;
    }

    public void setPathwayStatus(boolean pathwayStatus) {
        this.pathwayStatus = pathwayStatus;
    }

    public String getDueDay() {
        return dueDay;
    }

    public int getDueDayOfAtt(){
        // dueDay may hold an integer or a decimal value
        int day;
        try{
            // "5" parses directly to 5. "2.6" fails Integer.valueOf and is rounded through Float
            // to 3, and "2.5" also gives 3 because Math.round rounds half up.
            day=Integer.valueOf(dueDay);
        }catch (Exception ex){
            day=Math.round(Float.valueOf(dueDay));
        }

        return day;
    }

    public void setDueDay(String dueDay) {
        this.dueDay = dueDay;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public float getOrderNumber() {
        return orderNumber;
    }

    public float getSortOrder() {
        return sortOrder;
    }

    public float[] getPrevList() {
        return prevList;
    }

    public void setPrevList(float[] prevList) {
        this.prevList = prevList;
    }

    public float[] getNextList() {
        return nextList;
    }

    public void setNextList(float[] nextList) {
        this.nextList = nextList;
    }

    public ArrayList<Float> getPathLog() {
        return pathLog;
    }

    public void setPathLog(ArrayList<Float> pathLog) {
        this.pathLog = pathLog;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean hasPathway() {
        return hasPathway;
    }

    public boolean hasRootPathway() {
        return rootPath;
    }


    public boolean isShowDueDay() {
        return showDueDay;
    }

    public void setShowDueDay(boolean showDueDay) {
        this.showDueDay = showDueDay;
    }

    public ArrayList<ItemLabel> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<ItemLabel> labels) {
        this.labels = labels;
    }

    public void setOrderNumber(float orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSortOrder(float sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAlertOrReminder() {
        return alertOrReminder;
    }

    public void setAlertOrReminder(String alertOrReminder) {
        this.alertOrReminder = alertOrReminder;
    }

    public float getRecurringId() {
        // Parses the stored string; after setRecurringId(3f) the field holds "3.0" and this
        // returns 3.0.
        return Float.valueOf(recurringId);
    }

    public void setRecurringId(float recurringId) {
        this.recurringId = String.valueOf(recurringId);
    }

    public boolean isRecurring() {
        // A non-empty recurringId alone marks the item as recurring, even while the recurring flag
        // is false.
        return recurring || !Utils.isEmptyString(recurringId);
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public int getApplyFor() {
        return applyFor;
    }

    public void setApplyFor(int applyFor) {
        this.applyFor = applyFor;
    }

    /**
     * clears score, status and path progress
     */
    public void reset(){
        // Sets the same "P" as updateEmpty. The zero-length arrays make the next updatePrevious or
        // updateNext allocate a fresh pair.
        score = null;
        status = "P";
        nextList = new float[0];
        prevList = new float[0];
        pathLog = new ArrayList<>();
    }

    @Override
    public Object clone () throws CloneNotSupportedException {
        // Object.clone copies references, so updatePrevious on a copy writes into the shared
        // array, while reset or updatePathLog swap in new objects and leave the other copy
        // untouched.
        return super.clone();
    }
}
