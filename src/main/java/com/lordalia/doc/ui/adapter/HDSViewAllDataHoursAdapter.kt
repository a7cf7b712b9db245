/*
 * Shows a list of health readings, compared by HealthDataDiffCallback, with a load-more button row
 * for any null entry in the submitted list. Each data row shows a value and time formatted for the
 * current data type and a device icon chosen by a fallback chain: a bundled icon for the source
 * name, otherwise a remote icon loaded through UniversalImageLoader, otherwise a model-based or
 * generic watch icon. A failed remote load sets the item's showDefaultIcon flag, so later binds of
 * that item go straight to the local fallback. Taps reach listener at most once per second, and
 * the button row calls onClickLoadMore.
 */
package com.lordalia.doc.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lordalia.doc.R
import com.lordalia.doc.hds.HDSUtils
import com.lordalia.doc.network.vo.HealthData
import com.lordalia.doc.ui.adapter.CallBack.HealthDataDiffCallback
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.UniversalImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

/**
 * contextView is kept for the adapter's whole lifetime and passed to every bind to pick the
 * density-specific remote icon.
 */
class HDSViewAllDataHoursAdapter(
    contextView: Context,
    private var dataType: String,
    private val listener: (HealthData) -> Unit,
    val onClickLoadMore: () -> Unit
) :  ListAdapter<HealthData, RecyclerView.ViewHolder>(HealthDataDiffCallback()){


    private val ITEM_NORMAL  = 1
    private val ITEM_LOADMORE  = 2
    private var context: Context
    init {
        context = contextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == ITEM_NORMAL) {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_hds_layout_highlight_item,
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
        // Holders are made non-recyclable before binding, so RecyclerView does not hand a holder
        // with a pending image load to another position, where the load's failure callback would
        // write into the wrong row.
        holder.setIsRecyclable(false)
        if (holder is ViewHolder) {
            holder.bind(context,getItem(position),listener,dataType)
        }else if (holder is LoadMoreHolder) {
            holder.btn_loadmore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onClickLoadMore()
                }
            })
        }

    }
    override fun getItemViewType(position: Int): Int {
        // A null list entry marks the load-more row, so [a, null] gives one data row followed by
        // the button.
        if (getItem(position) != null){
            return ITEM_NORMAL
        }else{
            return ITEM_LOADMORE
        }
    }
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        private val tv_value: TypeFaceTextView
        private val tv_time: TypeFaceTextView
        val img_device: ImageView
        private val view_icon: View

        init {
            tv_value = itemView.findViewById(R.id.txt_value_STD_VA_ID)
            tv_time = itemView.findViewById(R.id.lbl_date_STD_VA_ID)
            img_device = itemView.findViewById(R.id.img_device)
            view_icon = itemView.findViewById(R.id.view_icon)
        }

        fun bind(
            context: Context,
            item: HealthData,
            listener: (HealthData) -> Unit,
            dataType: String
        ) {
            // Made visible on every bind; nothing in this adapter hides it.
            view_icon.setVisibility(View.VISIBLE)
            tv_value.setText(HDSUtils.setValueAllDataHour(item, dataType))
            tv_time.setText(HDSUtils.setTimeViewAllDataHour(item, dataType))

            // A result of 0 from showDataDevice means the icon is looked up from item.sourceName;
            // any other result uses the source name inside item.dataDeviceInfo instead. Both
            // branches share the same order: bundled resource, then the local fallback if
            // showDefaultIcon is set, then a remote load.
            if (HDSUtils.showDataDevice(dataType) == 0) {
                // A nonzero resource id means a bundled icon exists for this source, and it wins
                // over both the flag and the remote load.
                if (HDSUtils.getIconDeviceResource(item.sourceName) != 0) {
                    img_device.setImageResource(HDSUtils.getIconDeviceResource(item.sourceName))
                } else if (item.showDefaultIcon) {
                    // A 0 from getIconBySourceModel is treated as no model icon, so the generic
                    // watch drawable is shown.
                    if (HDSUtils.getIconBySourceModel(item.device_details) == 0) {
                        img_device.setImageResource(R.drawable.ic_baseline_watch_24)
                    } else {
                        img_device.setImageResource(HDSUtils.getIconBySourceModel(item.device_details))
                    }
                } else {
                    // Only onLoadingFailed changes the view in this listener; the start, complete
                    // and cancel callbacks do nothing here.
                    UniversalImageLoader.displayImageWithoutLoading(
                        HDSUtils.getIconForDeviceDensity(context, item.sourceName),
                        img_device,
                        object : ImageLoadingListener {
                            override fun onLoadingStarted(imageUri: String?, view: View?) {}

                            override fun onLoadingFailed(
                                imageUri: String?,
                                view: View?,
                                failReason: FailReason?
                            ) {
                                // Recording the failure on the item itself means the next bind of
                                // this same object takes the showDefaultIcon branch instead of
                                // retrying the download.
                                item.showDefaultIcon = true


                                if (HDSUtils.getIconBySourceModel(item.device_details) == 0) {
                                    img_device.setImageResource(R.drawable.ic_baseline_watch_24)
                                } else {
                                    img_device.setImageResource(
                                        HDSUtils.getIconBySourceModel(
                                            item.device_details
                                        )
                                    )
                                }


                            }

                            override fun onLoadingComplete(
                                imageUri: String?,
                                view: View?,
                                bitmap: Bitmap?
                            ) {
                            }

                            override fun onLoadingCancelled(imageUri: String?, view: View?) {}
                        })
                }
            } else {

                // A null dataDeviceInfo skips the bundled icon and the remote load, and falls
                // through to the default icon.
                if (item.dataDeviceInfo != null && HDSUtils.getIconDeviceResource(item.dataDeviceInfo!!.sourceName) != 0) {
                    img_device.setImageResource(HDSUtils.getIconDeviceResource(item.dataDeviceInfo!!.sourceName))
                } else if (item.showDefaultIcon || item.dataDeviceInfo == null) {
                    if (HDSUtils.getIconBySourceModel(item.device_details) == 0) {
                        img_device.setImageResource(R.drawable.ic_baseline_watch_24)
                    } else {
                        img_device.setImageResource(HDSUtils.getIconBySourceModel(item.device_details))
                    }
                } else {
                    // Reached only when dataDeviceInfo is set, so the !! here holds.
                    UniversalImageLoader.displayImageWithoutLoading(
                        HDSUtils.getIconForDeviceDensity(context, item.dataDeviceInfo!!.sourceName), img_device,
                        object : ImageLoadingListener {
                            override fun onLoadingStarted(imageUri: String?, view: View?) {}

                            override fun onLoadingFailed(
                                imageUri: String?,
                                view: View?,
                                failReason: FailReason?
                            ) {
                                // This is the same flag as in the sourceName branch, so a failure
                                // recorded under either branch steers later binds of this item to
                                // the local fallback.
                                item.showDefaultIcon = true


                                if (HDSUtils.getIconBySourceModel(item.device_details) == 0) {
                                    img_device.setImageResource(R.drawable.ic_baseline_watch_24)
                                } else {
                                    img_device.setImageResource(HDSUtils.getIconBySourceModel(item.device_details))
                                }


                            }

                            override fun onLoadingComplete(
                                imageUri: String?,
                                view: View?,
                                bitmap: Bitmap?
                            ) {

                            }

                            override fun onLoadingCancelled(imageUri: String?, view: View?) {}
                        })
                }

            }




            // As in the days adapter, the throttle time lives in this listener instance and each
            // bind creates a new one; clicks at 2000 ms and 2400 ms fire once, the second is not
            // recorded, so a click at 3000 ms fires again.
            itemView.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    // Ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                        return
                    else
                        listener(item)
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
        }

    }
    class LoadMoreHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Its click listener is attached in onBindViewHolder, not here, and is replaced on each
         * bind.
         */
        val btn_loadmore: AppCompatButton = itemView.findViewById(R.id.btn_loadmore)

    }
}
