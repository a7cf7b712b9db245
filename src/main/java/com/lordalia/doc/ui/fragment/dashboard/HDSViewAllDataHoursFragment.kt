/*
 * Shows health data samples for one patient and sample type, loaded in steps through a presenter
 * whose callbacks live in an anonymous view object. Arguments give the sample type, patient, an
 * optional day and a back type. onCreate seeds the list and attaches the view, and initView wires
 * the RecyclerView and swipe-to-refresh and sends the first request. onLoadmoreData picks a time
 * range: one day when viewOfDay is set, otherwise a year chosen by deltaYearLoadMore. bindToView
 * merges the response into listDataHour, which the adapter displays, and then sets which of the
 * list and the no-data label is shown.
 */
package com.lordalia.doc.ui.fragment.dashboard

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.lordalia.doc.R
import com.lordalia.doc.hds.HDSUtils
import com.lordalia.doc.mvp.presenter.implement.LoadHealthAllDataSampleTypeApiPresenter
import com.lordalia.doc.mvp.view.implement.LoadHealthAllDataSampleTypeApiView
import com.lordalia.doc.network.response.LoadHealthAllDataSampleTypeResponse
import com.lordalia.doc.network.sender.LoadHealthDataDetailSender
import com.lordalia.doc.network.vo.DeviceInfoTbView
import com.lordalia.doc.network.vo.HealthData
import com.lordalia.doc.sort.SortUtils
import com.lordalia.doc.ui.adapter.HDSViewAllDataHoursAdapter
import com.lordalia.doc.ui.base.BaseFragment
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.DateTimeUtilsKotlin
import com.lordalia.doc.utils.Utils
import java.util.Timer
import java.util.TimerTask

class HDSViewAllDataHoursFragment : BaseFragment() {
    /**
     * Both lists are only cleared and passed to initListData in onCreate and reloadDataWhenReopen,
     * so listDataHour starts out empty apart from the load-more entry.
     */
    private val listData: MutableList<HealthData> = ArrayList()
    private val listDevice: MutableList<DeviceInfoTbView> = ArrayList()
    lateinit var mApdapter: HDSViewAllDataHoursAdapter
    lateinit var title: String
    lateinit var sampleTypeId: String
    lateinit var patientId: String
    private var typeBack: String? = null
    /**
     * True exactly when typeBack is null or empty. It decides both whether listDataHour carries a
     * trailing load-more entry and where the back press goes.
     */
    private var isShowLoadMore = false
    private var isOpenDeviceInfo = false
    var viewOfDay = ""
        private set
    private var lable = ""
    /**
     * Starts at -1, so the first non-refresh call to onLoadmoreData raises it to 0 and asks for
     * the no-argument year range. Each later call raises it by one. A value of 0 also selects the
     * first-load branch in bindToView and stops hideLoading from hiding the dialog.
     */
    var deltaYearLoadMore = -1
        private set
    /**
     * Set by swipe-to-refresh. It is read by onLoadmoreData and bindToView and cleared in
     * bindToView or oop, so only one response is treated as a refresh.
     */
    var isRefresh = false
    private val loadHealthAllDataSampleTypeApi = LoadHealthAllDataSampleTypeApiPresenter()
    /**
     * The list the adapter shows. Items are nullable because a null marks the load-more row.
     */
    val listDataHour: MutableList<HealthData?> = ArrayList()


    private val loadHealthAllDataSampleTypeApiView = object : LoadHealthAllDataSampleTypeApiView {
        override fun showLoading(message: String) {
            onShowProgressDialog()
        }

        override fun hideLoading() {
            // At year 0, bindToView hides the dialog itself after 500 ms, or keeps it open while
            // it asks for the next year.
            if (deltaYearLoadMore != 0) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        onHideProgressDialog()
                    }
                }, 1500)
            }
        }

        override fun bindToView(response: LoadHealthAllDataSampleTypeResponse) {
            // A refresh drops all earlier rows before the new year's data is merged.
            if (isRefresh) {
                isRefresh = false
                listDataHour.clear()
                mApdapter.notifyDataSetChanged()
            }
            // Day mode always rebuilds the list from this response alone. A failed or empty
            // response leaves it empty, so the no-data label shows.
            if (!TextUtils.isEmpty(viewOfDay)) {
                listDataHour.clear()
                if (response.isSuccessful && !Utils.isEmptyList(response.healthData)) {
                    initListData(true, response.healthData, sampleTypeId, response.listDevice)
                }
                mApdapter.notifyDataSetChanged()
                setVisibilityForView()
            } else if (deltaYearLoadMore == 0) {
                // isRefresh was cleared above, so this call raises deltaYearLoadMore to 1 and asks
                // for that range. The same step repeats while the returned years are empty.
                if (response.isSuccessful && Utils.isEmptyList(response.healthData)) {
                    onLoadmoreData()
                } else if (response.isSuccessful && !Utils.isEmptyList(response.healthData)) {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            onHideProgressDialog()
                        }
                    }, 500)
                    // The first year with data replaces the list instead of appending to it.
                    listDataHour.clear()
                    initListData(true, response.healthData, sampleTypeId, response.listDevice)
                    mApdapter.notifyDataSetChanged()
                    setVisibilityForView()
                } else {
                    // hideLoading skips year 0, so a failed first load hides the dialog here.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            onHideProgressDialog()
                        }
                    }, 500)
                }
            } else {
                // Later years are appended after the rows already shown. Failed or empty responses
                // only refresh the visibility.
                if (response.isSuccessful && !Utils.isEmptyList(response.healthData)) {
                    initListData(true, response.healthData, sampleTypeId, response.listDevice)
                    mApdapter.notifyDataSetChanged()
                    setVisibilityForView()
                } else {
                    setVisibilityForView()
                }
            }
        }

        // The dialog is hidden at once. Clearing isRefresh makes the next load continue stepping
        // years instead of resetting to 0.
        override fun oop(error: Throwable) {
            onHideProgressDialog()
            onShowMessage(error.message)
            if (isRefresh) {
                isRefresh = false
            }
        }
    }

    fun setOpenDeviceInfo(openDeviceInfo: Boolean) {
        isOpenDeviceInfo = openDeviceInfo
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            lable = args.getString("lable_hour")
            sampleTypeId = args.getString("health_data_detail")
            patientId = args.getString("patient_id")
            typeBack = args.getString("back")
            title = args.getString("title")
            viewOfDay = args.getString("view_of_day")
            isShowLoadMore = TextUtils.isEmpty(typeBack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListData(false, listData, sampleTypeId, listDevice)
        loadHealthAllDataSampleTypeApi.attachView(loadHealthAllDataSampleTypeApiView)
        retainInstance = true
    }

    override fun getContentView(): Int = 2131427465

    override fun initView() {
        view!!.findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID).text = lable

        initRecyclerView()

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(2131099736)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isRefresh = true
                onLoadmoreData()
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })

        onLoadmoreData()
    }

    /**
     * Coming back from the device info screen keeps the current rows and year offset. Any other
     * reopen resets the offset to -1, so the reload starts again at year 0. With a null bundle
     * nothing is reloaded.
     */
    override fun reloadDataWhenReopen(bundle: Bundle?) {
        super.reloadDataWhenReopen(bundle)
        if (isOpenDeviceInfo) {
            isOpenDeviceInfo = false
            return
        }
        deltaYearLoadMore = -1
        bundle?.let {
            lable = bundle.getString("lable_hour")
            sampleTypeId = bundle.getString("health_data_detail")
            typeBack = bundle.getString("back")
            patientId = bundle.getString("patient_id")
            title = bundle.getString("title")
            viewOfDay = bundle.getString("view_of_day")
            isShowLoadMore = TextUtils.isEmpty(typeBack)
            view!!.findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID).text = lable

            listData.clear()
            listDevice.clear()
            initListData(false, listData, sampleTypeId, listDevice)
            initRecyclerView()
            onLoadmoreData()
        }
    }

    /**
     * Builds listDataHour from one batch. With isRefresh false the old rows are cleared; with true
     * the batch is merged. The parameter shadows the field of the same name.
     */
    fun initListData(
        isRefresh: Boolean,
        listData: MutableList<HealthData>,
        dataType: String,
        listDevice: MutableList<DeviceInfoTbView>
    ) {
        if (!isRefresh) {
            listDataHour.clear()
        }

        // Removes the trailing load-more null before merging so it is re-added only once at the
        // end.
        if (isShowLoadMore) {
            if (listDataHour.size > 0) {
                listDataHour.removeAt(listDataHour.size - 1)
            }
        }
        // Mode 1 sorts the batch and expands it with the per-second helper. Mode 2 converts it
        // with the per-minute helper and then sorts all of listDataHour, including rows from
        // earlier years. Any other mode sorts the batch and appends it unchanged.
        when (HDSUtils.showDataDevice(dataType)) {
            1 -> {
                if (listData.size > 0) {
                    SortUtils.sortHealthDataList(listData, dataType)
                }
                listDataHour.addAll(HDSUtils.getListHealDataTimeSecond(listData, dataType, listDevice))
            }

            2 -> {
                listDataHour.addAll(HDSUtils.getListHealDataTimeMinute(listData, dataType, listDevice))
                if (listDataHour.size > 0) {
                    SortUtils.sortHealthDataList(listDataHour, dataType)
                }
            }
            else -> {
                if (listData.size > 0) {
                    SortUtils.sortHealthDataList(listData, dataType)
                }
                listDataHour.addAll(listData);
            }
        }
        // Trailing null item stands for the load-more row
        if (isShowLoadMore) {
            // Example: 3 rows plus this null make 4 items. A later merge of 2 rows removes the
            // null, adds 2 and re-adds the null, giving 6.
            listDataHour.add(null)
        }
    }


    /**
     * A new adapter is built on every call. Its first callback sets isOpenDeviceInfo so the return
     * from device info skips the reload. Its second callback asks for the next year.
     */
    fun initRecyclerView() {
        context!!.let { context ->
            mApdapter = HDSViewAllDataHoursAdapter(context, sampleTypeId, {
                setOpenDeviceInfo(true)
                val bundle = Bundle()
                bundle.putParcelable("device_info", it)
                bundle.putString("title", title)
                bundle.putString("health_data_detail", sampleTypeId)
                mainActivity.openDeviceInfoFragment(BaseFragment.AnimStyle.FROM_RIGHT, bundle)
            }, {
                onLoadmoreData()
            })


            view!!.findViewById<RecyclerView>(R.id.rc_view).let {
                val linearLayoutManager = LinearLayoutManager(it.context)
                it.layoutManager = linearLayoutManager
                it.setHasFixedSize(true)
                it.adapter = mApdapter
                // The adapter gets listDataHour itself. bindToView changes that list in place and
                // then calls notifyDataSetChanged.
                mApdapter.submitList(listDataHour)
            }
        }
    }


    fun onLoadmoreData() {
        // Day mode bounds the request with viewOfDay plus the first-time and last-time suffixes,
        // so deltaYearLoadMore is not used.
        if (!TextUtils.isEmpty(viewOfDay)) {
            val sender = LoadHealthDataDetailSender()
            sender.patientRef = patientId
            sender.sampleTypeId = sampleTypeId
            sender.to = viewOfDay + DateTimeUtilsKotlin.SUFFIX_LAST_TIME
            sender.from = viewOfDay + DateTimeUtilsKotlin.SUFFIX_FIRTS_TIME
            loadHealthAllDataSampleTypeApi.request(sender)
        } else {
            val sender = LoadHealthDataDetailSender()
            sender.patientRef = patientId
            sender.sampleTypeId = sampleTypeId

            // A refresh always goes back to offset 0 and the no-argument year range, whatever
            // offset had been reached.
            if (isRefresh) {
                deltaYearLoadMore = 0
                val detalTime = DateTimeUtilsKotlin.getTimeDateOfYear()
                sender.to = detalTime.second
                sender.from = detalTime.first
            } else {
                deltaYearLoadMore++
                var detalTime = if (deltaYearLoadMore == 0) DateTimeUtilsKotlin.getTimeDateOfYear() else DateTimeUtilsKotlin.getTimeDateOfYear(deltaYearLoadMore)
                sender.to = detalTime.second
                sender.from = detalTime.first
            }
            loadHealthAllDataSampleTypeApi.request(sender)
        }
    }

    /**
     * Visibility of Layout
     */
    fun setVisibilityForView() {
        // With load-more on, one item is only the null row, so data exists only when itemCount is
        // above 1. Example: 4 items show the list, and 1 item shows the no-data label.
        if (isShowLoadMore) {
            if (mApdapter.itemCount > 1) {
                view!!.findViewById<TypeFaceTextView>(R.id.lbl_no_data).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.rc_view).visibility = View.VISIBLE
                view!!.findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID).visibility = View.VISIBLE
                return
            }
        }

        if (!isShowLoadMore) {
            if (mApdapter.itemCount > 0) {
                view!!.findViewById<TypeFaceTextView>(R.id.lbl_no_data).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.rc_view).visibility = View.VISIBLE
                view!!.findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID).visibility = View.VISIBLE
                return
            }
        }
        view!!.findViewById<TypeFaceTextView>(R.id.lbl_no_data).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.rc_view).visibility = View.GONE
        view!!.findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID).visibility = View.GONE
    }

    /**
     * Goes back to the detail screen when load-more is on, otherwise to the day list. The list is
     * hidden before leaving, and the method always returns true.
     */
    override fun processBackPressed(): Boolean {
        if (isShowLoadMore) {
            mainActivity!!.openHeathDataDetailFragment(BaseFragment.AnimStyle.FROM_LEFT, null)
        } else {
            mainActivity!!.openViewAllDataDays(BaseFragment.AnimStyle.FROM_LEFT, null, null)
        }
        view!!.findViewById<RecyclerView>(R.id.rc_view).visibility = View.GONE
        return true
    }
}
