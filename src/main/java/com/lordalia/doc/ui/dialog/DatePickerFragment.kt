/*
 * Shows a date picker that starts on the date parsed from the first element of dateSelect. When
 * the user picks a date, it rebuilds the triple for the same groupType and isWeek flag, stores it
 * back into dateSelect and passes it to callBack.
 */
package com.lordalia.doc.ui.dialog

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.DatePicker
import com.lordalia.doc.utils.DateTimeUtilsKotlin
import java.util.Calendar

@SuppressLint("ValidFragment")
class DatePickerFragment constructor(private var dateSelect: Triple<String, String, String>, private var groupType: String, private var isWeek: Boolean, private var callBack: CallBack) : DialogFragment(), DatePickerDialog.OnDateSetListener {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {


        val c = Calendar.getInstance()

        c.time = DateTimeUtilsKotlin.parseDate(dateSelect.first, DateTimeUtilsKotlin.MEASUREMENT_DATE_FORMAT)

        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        return DatePickerDialog(activity, 2131755189, this, year, month, day)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Calendar months are zero-based, so month 0 with day 5 becomes "1/5/<year>" in
        // month/day/year order.
        val c = "${month + 1}/${day}/${year}"

        dateSelect = DateTimeUtilsKotlin.initTripleData(c, groupType, isWeek)!!

        // The callback gets the rebuilt triple, and a later reopen of this instance starts from
        // it.
        callBack.onSetDateDialog(dateSelect)
    }

    interface CallBack {
        fun onSetDateDialog(dataSelect: Triple<String, String, String>)

    }
}
