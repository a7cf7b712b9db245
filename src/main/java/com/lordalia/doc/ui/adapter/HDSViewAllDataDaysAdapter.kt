/*
 * Shows daily health readings in a list whose items are compared by HealthDataChartDiffCallback,
 * with a load-more button row for any null entry in the submitted list. Each data row shows a
 * value formatted for the current data type and a date built from the item's day and year. Taps on
 * a data row reach listener at most once per second, and the button row calls onClickLoadMore.
 */
package com.lordalia.doc.ui.adapter

import android.os.SystemClock
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lordalia.doc.R
import com.lordalia.doc.hds.HDSUtils
import com.lordalia.doc.network.vo.HealthDataItem
import com.lordalia.doc.ui.adapter.CallBack.HealthDataChartDiffCallback
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.DateTimeUtilsKotlin

class HDSViewAllDataDaysAdapter(
    private var dataType: String,
    private val listener: (HealthDataItem) -> Unit,
    val onClickLoadMore: () -> Unit) :  ListAdapter<HealthDataItem, RecyclerView.ViewHolder>(HealthDataChartDiffCallback()){


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than ITEM_NORMAL yields the load-more row.
     */
    private val ITEM_NORMAL  = 1
    private val ITEM_LOADMORE  = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == ITEM_NORMAL) {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_hds_layout_highlight_item_days,
                    parent,
                    false
                )
            )
        }else{
            return LoadMoreHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_state_progress_load_more,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(getItem(position),listener,dataType)
        }else if (holder is LoadMoreHolder) {
            // The listener is replaced on each bind rather than added, so a rebound button still
            // makes one call per tap.
            holder.btn_loadmore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onClickLoadMore()
                }
            })
        }

    }
    override fun getItemViewType(position: Int): Int {
        // A null list entry marks where the load-more row goes; submitting [a, b, null] gives two
        // data rows followed by the button.
        if (getItem(position) != null){
            return ITEM_NORMAL
        }else{
            return ITEM_LOADMORE
        }
    }
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        private val tv_value: TypeFaceTextView
        private val tv_time: TypeFaceTextView


        init {
            tv_value = itemView.findViewById(R.id.txt_value_STD_VA_ID)
            tv_time = itemView.findViewById(R.id.lbl_date_STD_VA_ID)
        }

        fun bind(item: HealthDataItem, listener: (HealthDataItem) -> Unit, dataType: String) {

            tv_value.setText(HDSUtils.showValueAdapterDays(dataType,item))
            tv_time.setText(DateTimeUtilsKotlin.convertDateOfYear(item.id.day,DateTimeUtilsKotlin.FORMAT_MONTH,item.id.year))


            itemView.setOnClickListener(object : View.OnClickListener {
                // Held per listener object, and every bind creates a fresh listener, so the
                // one-second window restarts whenever the row is rebound.
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    // Ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                        return
                    else
                        listener(item)
                    // Set only after an accepted click, because the early return skips it: clicks
                    // at 5000 ms and 5600 ms fire once, and one at 6100 ms fires again since 1100
                    // is not below 1000.
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
        }

    }
    class LoadMoreHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val btn_loadmore: AppCompatButton = itemView.findViewById(R.id.btn_loadmore)

    }
}
