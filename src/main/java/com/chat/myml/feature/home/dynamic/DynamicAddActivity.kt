/*
 * Keeps the picked image paths in mData, with an "image_add" placeholder at the end while fewer
 * than nine are picked, and shows them in a three-column grid. Tapping the placeholder opens the
 * picker for the remaining room. The title bar's right button checks the input, then uploadNext
 * sends images one at a time, each success starting the next, and publish posts the text with the
 * collected URLs.
 */
package com.chat.myml.feature.home.dynamic

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.adapter.DynamicAddImageAdapter
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ImageSelectActivity
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

/**
 * 发布动态：文字加最多 9 张图片。图片逐张上传，全部拿到地址后（以逗号连接）发布。
 */
class DynamicAddActivity : MyActivity(), BaseAdapter.OnItemClickListener {

    private val maxImages = 9
    private lateinit var mImageAdapter: DynamicAddImageAdapter
    /** Picked local paths, then the "image_add" tile while there is room. */
    private val mData: MutableList<String> = ArrayList()
    /**
     * Upload results in pick order; its size is also the index of the next path to upload.
     */
    private val mImageUrls: MutableList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_add
    }

    override fun initView() {
        mImageAdapter = DynamicAddImageAdapter(context)
        mImageAdapter.setOnItemClickListener(this)
        val list = findViewById<RecyclerView>(R.id.rv_dynamic_add_image)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = mImageAdapter
    }

    override fun initData() {
        // The grid starts with only the add tile.
        mData.add("image_add")
        mImageAdapter.setData(mData)
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Only the add tile reacts; taps on picked images are ignored.
        if (mData[position] != "image_add") return
        // The add tile takes one place, so the picker may return one more than the real images.
        ImageSelectActivity.start(this, maxImages - mData.size + 1) { data ->
            mData.remove("image_add")
            // The placeholder was removed first so new paths follow the old ones and the tile can
            // return at the end. For example, 3 picked plus 6 new makes 9, and no tile is added
            // back.
            mData.addAll(data)
            if (mData.size < maxImages) mData.add("image_add")
            mImageAdapter.setData(mData)
        }
    }

    override fun onRightClick(view: View?) {
        val content = findViewById<EditText>(R.id.et_dynamic_add_content).text.toString().trim()
        // A post needs text or at least one real image; the placeholder alone does not count.
        if (content.isEmpty() && mData.none { it != "image_add" }) {
            toast(R.string.dynamic_add_empty)
            return
        }
        // Clearing restarts from the first image, so pressing again after a failed upload sends
        // every image again.
        mImageUrls.clear()
        uploadNext(content)
    }

    /** Uploads the picked images one by one, keeping their order, then publishes. */
    private fun uploadNext(content: String) {
        val paths = mData.filter { it != "image_add" }
        // Once every path has a URL (at once when no images were picked), the post is published.
        if (mImageUrls.size == paths.size) {
            publish(content)
            return
        }
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(File(paths[mImageUrls.size])).setEvent("bbs"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                override fun onSucceed(result: HttpData<ImageUrlEntity>) {
                    // The next call uses the new size as its index, so URLs stay in path order. A
                    // failed upload ends the chain, because only onSucceed continues it.
                    mImageUrls.add(result.data.url)
                    uploadNext(content)
                }
            })
    }

    private fun publish(content: String) {
        // Images go as one comma-joined string, the coordinates as "0", and a missing saved
        // address as an empty string.
        EasyHttp.post(this)
            .api(DynamicRequest.DynamicAddApi().setContent(content)
                .setImages(mImageUrls.joinToString(","))
                .setAddress(SpConfigUtils.getAddress() ?: "")
                .setLatitude("0").setLongitude("0")
                .setOpenswitch("1"))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>) {
                    toast(result.msg)
                    // Announces the new post on update_dynamic, then closes the screen.
                    LiveEventBus.get<Any>("update_dynamic").post("")
                    finish()
                }
            })
    }
}
