/*
 * Lists a patient's health samples grouped by day, one year range per request, in a list that ends
 * with a null load-more row. onLoadmoreData advances deltaYearLoadMore and sends a days-grouped
 * sender through the presenter. The presenter answers through
 * loadHealthDataForSnapshotCardApiView, whose bindToView adds sorted items ahead of a new null
 * row. Swipe-to-refresh sets the offset to 0 and clears the list, reopening sets it back to -1,
 * and tapping a day opens the hours view.
 */
package com.lordalia.doc.ui.fragment.dashboard

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lordalia.doc.R
import com.lordalia.doc.hds.HDSUtils
import com.lordalia.doc.mvp.presenter.implement.LoadHealthDataForChartApiPresenter
import com.lordalia.doc.mvp.view.implement.LoadHealthDataForSnapshotCardApiView
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse
import com.lordalia.doc.network.sender.LoadSnapshotCardSender
import com.lordalia.doc.network.vo.HealthDataItem
import com.lordalia.doc.realm.RealmHelper
import com.lordalia.doc.realm.model.HDSSampleTypeModel
import com.lordalia.doc.sort.SortUtils
import com.lordalia.doc.ui.adapter.HDSViewAllDataDaysAdapter
import com.lordalia.doc.ui.base.BaseFragment
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.DateTimeUtilsKotlin
import java.util.Timer
import java.util.TimerTask

/**
 * Each access calls findViewById on the receiver again; the views are not cached.
 */
private val View.lbl_unit_STD_VA_ID get() = findViewById<TypeFaceTextView>(R.id.lbl_unit_STD_VA_ID)
private val View.swipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
private val View.rc_view get() = findViewById<RecyclerView>(R.id.rc_view)
private val View.lbl_no_data get() = findViewById<TypeFaceTextView>(R.id.lbl_no_data)

class HDSViewAllDataDaysFragment : BaseFragment() {
    // Set by swipe-to-refresh. It makes onLoadmoreData use offset 0 and makes bindToView clear the
    // list first. bindToView or oop clears it again.
    var isRefresh: Boolean = false
    lateinit var mApdapter: HDSViewAllDataDaysAdapter
    private var patientId: String? = null
    lateinit var sampleTypeId: String
    private var sampleTypeModel: HDSSampleTypeModel? = null
    private var title: String? = null
    // The list is shared with the adapter and changed in place, followed by notifyDataSetChanged.
    // A null element is the load-more row.
    val listData: MutableList<HealthDataItem?> = mutableListOf()
    // Year offset of the latest request: -1 before any load, 0 for the range from
    // getTimeDateOfYear(), then 1, 2 and so on. For example, a first load and two load-mores go
    // -1→0→1→2.
    var deltaYearLoadMore: Int = -1
        private set
    private val loadHealthDataForChartApi = LoadHealthDataForChartApiPresenter()


    override fun getContentView(): Int {
        return 2131427465
    }

    // sampleTypeId is lateinit, so the arguments must be set before onCreate reads it.
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        bundle?.let {
            sampleTypeId = it.getString("health_data_detail")
            patientId = it.getString("patient_id")
            title = it.getString("title")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadHealthDataForChartApi.attachView(loadHealthDataForSnapshotCardApiView)
        this.sampleTypeModel = RealmHelper.getHDSSampleTypeModelById(sampleTypeId)
        // Keeps this instance, and with it listData and the offset, across configuration changes.
        retainInstance = true
    }

    override fun initView() {
        requireView().lbl_unit_STD_VA_ID.text =
            HDSUtils.getLabelUnit(this.sampleTypeModel, this.sampleTypeId)
        initRecyclerView()
        requireView().swipeRefreshLayout.setColorSchemeResources(2131099736)
        // The spinner stops at once, because loading is shown by the progress dialog instead.
        requireView().swipeRefreshLayout.setOnRefreshListener {
            isRefresh = true
            onLoadmoreData()
            requireView().swipeRefreshLayout.isRefreshing = false
        }
        onLoadmoreData()

    }

    override fun reloadDataWhenReopen(bundle: Bundle?) {
        super.reloadDataWhenReopen(bundle)
        bundle?.let {
            // Set back to -1 so the onLoadmoreData call below starts at offset 0 for the new
            // sample type.
            deltaYearLoadMore = -1
            sampleTypeId = it.getString("health_data_detail")
            patientId = it.getString("patient_id")
            title = it.getString("title")
            listData.clear()
            this.sampleTypeModel = RealmHelper.getHDSSampleTypeModelById(sampleTypeId)
            requireView().lbl_unit_STD_VA_ID.text =
                HDSUtils.getLabelUnit(this.sampleTypeModel, this.sampleTypeId)
            initRecyclerView()
            onLoadmoreData()
        }
    }

    fun initRecyclerView() {
        // The first lambda turns a tapped row's id day and year into a MEASUREMENT_DATE_FORMAT
        // string for the hours view. The second lambda requests the next year. Callers clear
        // listData first, or a second null row would be added.
        this.mApdapter = HDSViewAllDataDaysAdapter(sampleTypeId, {
            val strDate = DateTimeUtilsKotlin.convertDateOfYear(
                it.id.day,
                DateTimeUtilsKotlin.MEASUREMENT_DATE_FORMAT, it.id.year
            )
            openViewAllOfDay(strDate)
        }, {
            onLoadmoreData()
        })
        with(requireView().rc_view) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = this@HDSViewAllDataDaysFragment.mApdapter
        }
        // trailing null entry is the load-more row
        listData.add(null)
        mApdapter.submitList(listData)
    }

    fun openViewAllOfDay(strDate: String) {
        val bundle = Bundle()
        bundle.putString("health_data_detail", sampleTypeId)
        bundle.putString("patient_id", patientId)
        bundle.putString("title", sampleTypeModel?.name)
        bundle.putString("back", "back")
        bundle.putString(
            "lable_hour",
            HDSUtils.getLabelUnit(sampleTypeModel, sampleTypeId)
        )
        bundle.putString("view_of_day", strDate)
        mainActivity!!.openViewAllDataHours(AnimStyle.FROM_RIGHT, bundle, title)
    }

    fun onLoadmoreData() {
        val loadSnapshotCardSender = LoadSnapshotCardSender()
        val topAndBody = HDSUtils.getBodyAndTopType(this.sampleTypeId, "days")
        // A refresh forces offset 0. Otherwise the offset is increased: a first call moves -1 to 0
        // and uses the no-argument range, and later calls pass 1, 2 and so on to
        // getTimeDateOfYear.
        val pairDate = if (isRefresh) {
            this.deltaYearLoadMore = 0
            DateTimeUtilsKotlin.getTimeDateOfYear()
        } else {
            this.deltaYearLoadMore++
            if (this.deltaYearLoadMore == 0) DateTimeUtilsKotlin.getTimeDateOfYear()
            else DateTimeUtilsKotlin.getTimeDateOfYear(this.deltaYearLoadMore)
        }
        with(loadSnapshotCardSender) {
            this.patientRef = this@HDSViewAllDataDaysFragment.patientId
            this.sampleTypeId = this@HDSViewAllDataDaysFragment.sampleTypeId
            this.topType = topAndBody.first
            this.bodyType = topAndBody.second
            this.groupType = "days"
            this.from = pairDate.first
            this.to = pairDate.second

        }
        this.loadHealthDataForChartApi.request(loadSnapshotCardSender)
    }

    private val loadHealthDataForSnapshotCardApiView =
        object : LoadHealthDataForSnapshotCardApiView {
            override fun showLoading(message: String) {
                onShowProgressDialog()


            }

            override fun hideLoading() {
                // At offset 0 the dialog is closed inside bindToView. For later pages it closes
                // 500 ms later from a Timer thread.
                if (deltaYearLoadMore != 0) {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            onHideProgressDialog()
                        }
                    }, 500)
                }
            }

            override fun bindToView(response: LoadHealthDataForChartResponse) {
                if (isRefresh) {
                    isRefresh = false
                    listData.clear()
                    mApdapter.notifyDataSetChanged()
                }
                if (deltaYearLoadMore == 0) {
                    // A successful but empty first range sends another request. isRefresh is
                    // already false, so that request moves the offset to 1. The dialog stays up
                    // meanwhile.
                    if (response.isSuccessful && response.data.size == 0) {
                        onLoadmoreData()
                    } else if (response.isSuccessful && response.data.size > 0) {
                        onHideProgressDialog()
                        // The first page replaces the list: the sorted items of the first data
                        // group, then a new null load-more row.
                        listData.clear()
                        val dataSort = response.data[0].items
                        SortUtils.sortHealthDataChartList(dataSort)
                        if (listData.size > 0) this@HDSViewAllDataDaysFragment.listData.removeAt(
                            listData.size - 1
                        )
                        listData.addAll(dataSort)
                        listData.add(null)
                        mApdapter.notifyDataSetChanged()
                        setVisibilityForView()

                    } else {
                        onHideProgressDialog()
                    }
                } else {
                    // Later pages drop the old trailing null, append the sorted items and add a
                    // new null. For example, [a, b, null] plus [c] becomes [a, b, c, null].
                    if (response.isSuccessful && response.data.size > 0) {
                        val dataSort = response.data[0].items
                        SortUtils.sortHealthDataChartList(dataSort)
                        if (listData.size > 0) this@HDSViewAllDataDaysFragment.listData.removeAt(
                            listData.size - 1
                        )
                        listData.addAll(dataSort)
                        listData.add(null)
                        mApdapter.notifyDataSetChanged()
                        setVisibilityForView()
                    } else {
                        // An empty or failed later page adds nothing, so the load-more row stays
                        // last.
                        setVisibilityForView()

                    }

                }

            }

            // The offset is not rolled back on error, so the next load-more skips past the failed
            // range.
            override fun oop(e: Throwable?) {
                onHideProgressDialog()
                onShowMessage(e?.message)
                if (isRefresh) isRefresh = false
            }

        }


    fun setVisibilityForView() {
        // The null load-more row counts as one item, so a count of 1 or less means there is no
        // real data.
        if (mApdapter.itemCount > 1) {
            requireView().lbl_no_data.visibility = View.GONE
            requireView().rc_view.visibility = View.VISIBLE
            requireView().lbl_unit_STD_VA_ID.visibility = View.VISIBLE
        } else {
            requireView().lbl_no_data.visibility = View.VISIBLE
            requireView().rc_view.visibility = View.GONE
            requireView().lbl_unit_STD_VA_ID.visibility = View.GONE
        }
    }

    // Returning true marks the back press as handled after the detail screen is opened.
    override fun processBackPressed(): Boolean {
        mainActivity!!.openHeathDataDetailFragment(AnimStyle.FROM_LEFT, null)
        requireView().rc_view.visibility = View.GONE
        return true
    }
}
