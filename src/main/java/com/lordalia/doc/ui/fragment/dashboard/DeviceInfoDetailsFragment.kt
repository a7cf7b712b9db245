/*
 * Shows one health data record on a detail screen, read from a Bundle. setArguments and
 * reloadDataWhenReopen copy three keys into lateinit fields, and initView and reloadDataWhenReopen
 * then call fillData. fillData picks one of three layouts from the number that
 * HDSUtils.showDataDevice returns for the sample type, then writes the name, value, entered flag,
 * source and date rows into views. checkShowDeviceInfo decides whether the device details block is
 * shown and fills it. The fields must be set before fillData runs, and fillData needs the
 * fragment's view to exist, since every write goes through requireView.
 */
package com.lordalia.doc.ui.fragment.dashboard

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.lordalia.doc.R
import com.lordalia.doc.hds.HDSUtils
import com.lordalia.doc.network.vo.HealthData
import com.lordalia.doc.realm.RealmHelper
import com.lordalia.doc.ui.base.BaseFragment
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.DateTimeUtilsKotlin
import com.lordalia.doc.utils.Utils

class DeviceInfoDetailsFragment: BaseFragment() {
    /**
     * Record being displayed, read from the "device_info" key; reading this lateinit field before
     * a non-null bundle has set it throws UninitializedPropertyAccessException.
     */
    lateinit var dataItem: HealthData
    /**
     * Read from the "health_data_detail" key; it drives the unit lookup, the rounding places and
     * the branch choice, and it is compared with literal ids such as "BP" and "HEIGHT".
     */
    lateinit var sampleTypeId: String
    /**
     * Read from the "title" key; used as the first row's label in every case except blood pressure
     * in mode 0.
     */
    lateinit var titleLabel: String

    override fun getContentView(): Int {
        return R.layout.layout_source_detail_fragment
    }

    /**
     * Fields are filled only for a non-null bundle; a null bundle leaves them uninitialized, so a
     * later fillData would throw.
     */
    override fun setArguments(arguments: Bundle?) {
        super.setArguments(arguments)

        if (arguments != null){
            dataItem = arguments.getParcelable("device_info")
            titleLabel = arguments.getString("title")
            sampleTypeId = arguments.getString("health_data_detail")

        }
    }


    /**
     * Relies on setArguments having run first, because fillData reads all three lateinit fields.
     */
    override fun initView() {
        fillData()

    }

    fun fillData(){

        // The leading space separates number and unit when concatenated, e.g. a value of 72.0 with
        // unit bpm shows "72.0 bpm"; the HEIGHT branch and the date rows do not use it.
        val unit = " " + RealmHelper.getHDSSampleTypeModelById(sampleTypeId).primaryUnit

        // Only the results 0, 1 and 2 are handled; any other value leaves every view as it was.
        when (HDSUtils.showDataDevice(sampleTypeId)){
            0 -> {
                if (sampleTypeId == "BP") {
                    // Blood pressure shows both the systolic and the diastolic value
                    requireView().findViewById<LinearLayout>(R.id.view_lable2).visibility = View.VISIBLE
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_st_name1_STD_S_ID).text = getString(R.string.blood_pressure)
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_st_name2_STD_S_ID).text = getString(R.string.blood_pressure_diastolic)
                    // Each array element is cast to Number, converted to Double and rounded to the
                    // sample type's decimal places; index 0 fills the first row and index 1 the
                    // second, so the array needs at least two elements.
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = Utils.round((dataItem.arrayValues[0] as Number).toDouble(),HDSUtils.getNumberRoundDecimalPlace(sampleTypeId)).toString() + unit
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value2_STD_S_ID).text = Utils.round((dataItem.arrayValues[1] as Number).toDouble(),HDSUtils.getNumberRoundDecimalPlace(sampleTypeId)).toString() + unit

                }else{
                    // Non-blood-pressure types use a single row, so the second label row is
                    // hidden.
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_st_name1_STD_S_ID).text = titleLabel

                    requireView().findViewById<LinearLayout>(R.id.view_lable2).visibility = View.GONE
                    if (sampleTypeId == "HEIGHT"){
                        // Height text comes wholly from Utils.getHeightValueInFeetInch using the
                        // record's own unit, so the primary unit suffix is not appended.
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = Utils.getHeightValueInFeetInch(dataItem.value.toString(),dataItem.unit)
                    }else {
                        // A null value clears the text instead of showing the unit alone.
                        if (dataItem.value != null) {
                            requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = Utils.round(dataItem.value as Double,HDSUtils.getNumberRoundDecimalPlace(sampleTypeId)) .toString() + unit
                        } else {
                            requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = ""
                        }
                    }
                }

                // User-entered records show "YES", hide the device block and the end-date row, and
                // show a single "Date" row built by HDSUtils.setTimeHourDeviceDetails.
                if (dataItem.userEntered) {
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text = "YES"
                    requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.GONE
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = "Date"
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = HDSUtils.setTimeHourDeviceDetails(dataItem,sampleTypeId)
                }else{
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text  = "NO"
                    // Device details appear only for records that were not entered by hand;
                    // checkShowDeviceInfo decides visibility itself.
                    checkShowDeviceInfo()
                    // The listed types get a single "Date" row; every other type gets separate
                    // start and end rows.
                    when (sampleTypeId) {
                        "BP","BLOOD_GLUCOSE","BMI","WEIGHT","HEIGHT" -> {
                            requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.GONE
                            requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = "Date"
                            requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = HDSUtils.setTimeHourDeviceDetails(dataItem,sampleTypeId)
                        }
                        else -> {
                            requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.VISIBLE
                            requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = getString(R.string.start_time)
                            if (dataItem.startAt != null) {
                                // Each row reads as the date in FORMAT_ANCHOR_DATE_2, then " at ",
                                // then the time in FORMAT_FULL_TIME_SECOND, both parsed from the
                                // stored string with DATETIME_FORMAT.
                                val suffix2 =
                                    " at " + DateTimeUtilsKotlin.showFormatDate(dataItem.startAt, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_FULL_TIME_SECOND)

                                requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = DateTimeUtilsKotlin.showFormatDate(dataItem.startAt, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_ANCHOR_DATE_2) + suffix2
                            } else {
                                // The text is cleared rather than left alone, because fillData
                                // runs again on reopen with the same views and would otherwise
                                // keep the previous record's time.
                                requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = ""
                            }

                            if (dataItem.endAt != null) {
                                val suffix3 =
                                    " at " + DateTimeUtilsKotlin.showFormatDate(dataItem.endAt, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_FULL_TIME_SECOND)

                                requireView().findViewById<TypeFaceTextView>(R.id.txt_end_time_STD_S_ID).text = DateTimeUtilsKotlin.showFormatDate(dataItem.endAt, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_ANCHOR_DATE_2) + suffix3
                            } else {
                                requireView().findViewById<TypeFaceTextView>(R.id.txt_end_time_STD_S_ID).text = ""
                            }
                        }
                    }

                }
                // The source name is set in mode 0 whichever of the branches above ran.
                requireView().findViewById<TypeFaceTextView>(R.id.txt_source_STD_S_ID).text = dataItem.sourceName
            }

            // Mode 1 takes the value and source from dataDeviceInfo; a priority of 1 is treated
            // like a user-entered record.
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.view_lable2).visibility = View.GONE
                // When dataDeviceInfo is null, the entered text and the details block keep
                // whatever state the layout or an earlier fill left.
                dataItem.dataDeviceInfo?.run {
                    if (priority == 1){
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text = "YES"
                        requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.GONE
                    }else{
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text  = "NO"
                        checkShowDeviceInfo()
                    }
                }

                requireView().findViewById<TypeFaceTextView>(R.id.lbl_st_name1_STD_S_ID).text = titleLabel

                dataItem.dataDeviceInfo?.run {
                    // Unlike mode 0, the value is shown with toString and no rounding, followed by
                    // the unit.
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = value.toString()+unit
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_source_STD_S_ID).text = dataItem.dataDeviceInfo.sourceName
                }

                // Mode 1 always shows a single "Date" row, whatever the priority.
                requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.GONE
                requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = "Date"
                requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = HDSUtils.setTimeHourDeviceDetails(dataItem,sampleTypeId)
            }

            // Mode 2 handles the header rows exactly like mode 1, but its date rows depend on the
            // priority.
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.view_lable2).visibility = View.GONE
                dataItem.dataDeviceInfo?.run {
                    if (priority == 1){
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text = "YES"
                        requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.GONE
                    }else{
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_entered_STD_S_ID).text  = "NO"
                        checkShowDeviceInfo()
                    }
                }

                requireView().findViewById<TypeFaceTextView>(R.id.lbl_st_name1_STD_S_ID).text = titleLabel


                dataItem.dataDeviceInfo?.run {
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_st_value1_STD_S_ID).text = value.toString()+unit
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_source_STD_S_ID).text = dataItem.dataDeviceInfo.sourceName
                }

                // With priority 1 there is one "Date" row, which joins the date of startTime with
                // the time of endTime.
                if (dataItem.dataDeviceInfo != null && dataItem.dataDeviceInfo.priority == 1){
                    requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.GONE
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = "Date"
                    val suffix2 = " at " + DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.endTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_FULL_TIME_SECOND)

                    requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.startTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_ANCHOR_DATE_2) + suffix2
                }else{
                    // Any other priority, or a null dataDeviceInfo, shows both the start row and
                    // the end row.
                    requireView().findViewById<LinearLayout>(R.id.view_end_date).visibility = View.VISIBLE
                    requireView().findViewById<TypeFaceTextView>(R.id.lbl_start_time_STD_S_ID).text = getString(R.string.start_time)
                    if (dataItem.dataDeviceInfo != null) {
                        val suffix1 = " at " + DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.startTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_FULL_TIME_SECOND)

                        val suffix2 = " at " + DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.endTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_FULL_TIME_SECOND)

                        requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.startTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_ANCHOR_DATE_2) +suffix1
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_end_time_STD_S_ID).text = DateTimeUtilsKotlin.showFormatDate(dataItem.dataDeviceInfo.endTime, DateTimeUtilsKotlin.DATETIME_FORMAT, DateTimeUtilsKotlin.FORMAT_ANCHOR_DATE_2) +suffix2
                    } else {
                        // With no device info, both time rows are cleared so a reused view shows
                        // no earlier values.
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_start_time_STD_S_ID).text = ""
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_end_time_STD_S_ID).text = ""
                    }

                }

            }
        }
    }

    /**
     * The device block is shown only when device_details exists and its name is non-empty;
     * TextUtils.isEmpty treats both null and "" as empty, and in those cases the block is hidden.
     */
    fun checkShowDeviceInfo(){
        if (dataItem.device_details != null){
            if (!TextUtils.isEmpty(dataItem.device_details.name)){
                requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.VISIBLE
                requireView().findViewById<TypeFaceTextView>(R.id.txt_dv_name_STD_S_ID).text = dataItem.device_details.name
                requireView().findViewById<TypeFaceTextView>(R.id.txt_menu_STD_S_ID).text = dataItem.device_details.manufacturer
                // The match is case-sensitive on the lowercase literal; it selects whether the
                // model field or the modelName field fills the model row.
                if (dataItem.device_details.manufacturer.contains("apple")){
                    if (dataItem.device_details.model != null){
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_model_name_STD_S_ID).text = dataItem.device_details.model

                    }else{
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_model_name_STD_S_ID).text = ""

                    }
                }else{
                    if (dataItem.device_details.modelName != null){
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_model_name_STD_S_ID).text = dataItem.device_details.modelName

                    }else{
                        requireView().findViewById<TypeFaceTextView>(R.id.txt_model_name_STD_S_ID).text = ""

                    }
                }

                // Each optional field falls back to "" so that a refilled view does not keep the
                // previous record's version text.
                if(dataItem.device_details.hardwareVer != null){
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_hard_ver_STD_S_ID).text = dataItem.device_details.hardwareVer
                }else{
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_hard_ver_STD_S_ID).text = ""

                }

                if(dataItem.device_details.softwareVer != null){
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_soft_ver_STD_S_ID).text = dataItem.device_details.softwareVer
                }else{
                    requireView().findViewById<TypeFaceTextView>(R.id.txt_soft_ver_STD_S_ID).text = ""

                }
            }else{
                requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.GONE
            }

        }else{
            requireView().findViewById<LinearLayout>(R.id.view_details).visibility = View.GONE
        }
    }

    /**
     * Reads the same three keys as setArguments, scrolls back to the top, then redraws; with a
     * null bundle the old record, its view state and its scroll position stay as they were.
     */
    override fun reloadDataWhenReopen(arguments: Bundle?) {
        super.reloadDataWhenReopen(arguments)
        if (arguments != null) {
            dataItem = arguments.getParcelable("device_info")
            titleLabel = arguments.getString("title")
            sampleTypeId = arguments.getString("health_data_detail")
            // Scrolling happens before the refill so the new record is shown from its first row.
            requireView().findViewById<NestedScrollView>(R.id.view_STD_S_ID).smoothScrollTo(0,0)
            fillData()
        }
    }

    /**
     * Back always opens the all-data-by-hours screen with the FROM_LEFT animation, passing null
     * and "", and returns true every time.
     */
    override fun processBackPressed(): Boolean {
        mainActivity.openViewAllDataHours(BaseFragment.AnimStyle.FROM_LEFT,null,"")
        return true
    }
}
