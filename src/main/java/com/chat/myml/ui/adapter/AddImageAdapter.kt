/*
 * Binds each PhotoData to a grid cell. An entry whose path equals the "add_images" marker shows a
 * fixed add-picture icon. Every other entry is loaded by Glide from its path, center-cropped, with
 * rounded corners.
 */
package com.chat.myml.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chat.myml.R
import com.chat.myml.feature.home.dynamic.entity.PhotoData

class AddImageAdapter(data: MutableList<PhotoData>?) :
    BaseQuickAdapter<PhotoData, BaseViewHolder>(R.layout.item_add_worker_image, data) {

    override fun convert(helper: BaseViewHolder?, item: PhotoData?) {
        // A null item leaves the cell unbound, so a recycled view keeps its previous image.
        item ?: return
        if (item.file_path_image == "add_images") {
            helper!!.setImageResource(R.id.item_add_worker_iv, R.mipmap.icon_add_pic)
        } else {
            // The corner radius is the dp5 dimension converted to pixels and truncated to an Int.
            Glide.with(mContext).load(item.file_path_image).centerCrop()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            mContext.resources.getDimension(R.dimen.dp5).toInt()
                        )
                    )
                ).into(helper!!.getView<ImageView>(R.id.item_add_worker_iv))
        }
    }
}
