/*
 * Lets the user file a report against an item named by the "type" and "id" extras: they pick one
 * reason from a server-supplied list, write a description of up to 100 characters and attach up to
 * three images. The image grid and the reason list are two RecyclerViews that share the same click
 * handlers and are told apart by view id. mData holds the local image paths plus the sentinel
 * "image_add", which stands for the add tile whenever fewer than three images are attached. On
 * commit, the images are uploaded first, and the report is posted only once every upload has
 * returned a URL.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.adapter.DynamicAddImageAdapter
import com.chat.myml.feature.home.dynamic.adapter.ReportTypeAdapter
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.home.dynamic.entity.ReportTypeEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.ui.activity.ImageSelectActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.view.RegexEditText
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * Handles item clicks for both lists, and long clicks only for the image grid.
 */
class ReportActivity:MyActivity(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnItemLongClickListener {


    /**
     * Report type read from the "type" extra; it is sent as-is in the commit request.
     */
    private var mTpye = ""
    /**
     * Id of the reported item, read from the "id" extra.
     */
    private var mId = ""

    companion object {
        /**
         * Packs the two arguments under the keys that initData reads back, so the key names must
         * stay in step with that method.
         */
        fun start(type: String, id: String) {
            val bundle = Bundle()
            bundle.putString(
                "type", type
            )
            bundle.putString(
                "id", id
            )
            ActivityUtils.startActivity(bundle, ReportActivity::class.java)
        }
    }

    lateinit var mReportTypeAdapter: ReportTypeAdapter
    lateinit var mDynamicAddImageAdapter: DynamicAddImageAdapter

    /**
     * Image paths in display order, possibly followed by the "image_add" sentinel; this list is
     * passed straight to the image adapter.
     */
    var mData: MutableList<String> = ArrayList()
    /**
     * Filled only by upload callbacks; its size is compared with mData to tell when every upload
     * has finished.
     */
    private var mImageUrlList: MutableList<String> = ArrayList()
    private val textNum = 100

    /**
     * Index of the currently selected reason in mReportTypeAdapter; it starts at 0, so the first
     * reason is preselected when the list loads.
     */
    var TypeIndex=0

    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        when (recyclerView.id) {
            R.id.rl_report_image_list -> {
                // The sentinel is removed before picking so that mData.size counts only real
                // images. For example, one image plus the add tile leaves size 1, and the picker
                // is then allowed 3 - 1 = 2 more.
                if (mData[position] == "image_add") {
                    mData.remove("image_add")
                    if(mData.size!=3) {
                        val permissionTipsDialog = PermissionTipsDialog(
                            this,
                            R.style.home_vip_dialog
                        )
                        permissionTipsDialog.show()
                        permissionTipsDialog.setTitleTips("相册权限说明")
                        permissionTipsDialog.setInfo("相册：允许访问相册来选取图片进行举报举证")
                        XXPermissions.with(this)
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(object : OnPermissionCallback {

                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    permissionTipsDialog.dismiss()
                                    if (all) {
                                        ImageSelectActivity.start(
                                            this@ReportActivity as BaseActivity,
                                            3 - mData.size
                                        ) { data ->
                                            if (data.isNotEmpty()) {
                                                mData.addAll(data)
                                                if (mData.size < 3) {
                                                    mData.add("image_add")
                                                }
                                            } else {
                                                mData.add("image_add")
                                            }
                                            mDynamicAddImageAdapter.setData(mData)
                                        }
                                    }
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                    permissionTipsDialog.dismiss()
                                    if (never) {
                                        toast("被拒绝授权，请手动授予读取权限")
                                        XXPermissions.startPermissionActivity(
                                            this@ReportActivity,
                                            permissions
                                        )
                                    } else {
                                        toast("获取读取权限失败")
                                    }
                                    // The sentinel was removed before the request, so it is put
                                    // back here to keep the add tile visible.
                                    mData.add("image_add")
                                    mDynamicAddImageAdapter.setData(mData)
                                }
                            })
                    }else{
                        toast(String.format(getString(R.string.image_select_max_hint),3))
                    }
                }
            }
            R.id.rv_report_list -> {
                // Clicking the already selected reason does nothing. Otherwise the new item is
                // marked selected and the old one cleared, so exactly one reason stays selected.
                if (position != TypeIndex){
                    mReportTypeAdapter.getItem(position).isSelected = true
                    mReportTypeAdapter.setItem(position, mReportTypeAdapter.getItem(position))

                    val mItem = mReportTypeAdapter.getItem(TypeIndex)
                    mItem.isSelected = false
                    mReportTypeAdapter.setItem(TypeIndex, mItem)
                    TypeIndex = position
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_report

    override fun initView() {

        mReportTypeAdapter = ReportTypeAdapter(context)
        mReportTypeAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_report_list).adapter = mReportTypeAdapter

        mDynamicAddImageAdapter = DynamicAddImageAdapter(context)
        mDynamicAddImageAdapter.setOnItemClickListener(this)
        mDynamicAddImageAdapter.setOnItemLongClickListener(this)
        findViewById<RecyclerView>(R.id.rl_report_image_list).adapter = mDynamicAddImageAdapter

        setOnClickListener(R.id.btn_report_commit)

        findViewById<RegexEditText>(R.id.et_report_conent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length and cursor are read from the field itself rather than from s, and the
                // counter is updated on every change.
                val editText = findViewById<RegexEditText>(R.id.et_report_conent).text!!
                val selectionEnd = Selection.getSelectionEnd(editText)
                val str = editText.toString()
                //最大输入100
                val text_count = str.length
                findViewById<AppCompatTextView>(R.id.tv_report_num).text = "$text_count/$textNum"
                // 3.新输入的长度 超过 最大长度，截取
                if (text_count > textNum) {
                    toast(getString(R.string.common_word_limit))
                    // 3.1.截取符合长度的字符串
                    val newStr = str.substring(0, textNum)
                    findViewById<RegexEditText>(R.id.et_report_conent).setText(newStr)
                    // 3.2.恢复光标位置，不超过末尾
                    val newEditable = findViewById<RegexEditText>(R.id.et_report_conent).text!!
                    val newLen = newEditable.length
                    // Clamps the old cursor to the new end. For example, a cursor at 105 in a
                    // 105-character paste moves to 100.
                    val endSelections = if (selectionEnd > newLen) newLen else selectionEnd
                    Selection.setSelection(newEditable as Spannable, endSelections)
                }

            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }

    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            // If a key is missing, getString returns null, and toString turns that into the text
            // "null".
            mTpye = extras.getString("type").toString()
            mId = extras.getString("id").toString()
        }

        getReportReason()

        findViewById<AppCompatTextView>(R.id.tv_report_num).text = "0/$textNum"
        // mData starts empty, and onResume then adds the add tile.
        mData.clear()
    }

    override fun onResume() {
        super.onResume()
        // Restores the add tile after returning from other screens whenever there is room for more
        // images and the sentinel is absent.
        if (mData.size<3 && !mData.contains("image_add")) {
            mData.add("image_add")
            mDynamicAddImageAdapter.setData(mData)
        }
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        // The title bar's right button fetches the reporting notice from the server and shows it.
        getReportNotice()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_report_commit -> {
                // An empty description blocks submission. Images and the selected reason are not
                // checked here.
                if (findViewById<RegexEditText>(R.id.et_report_conent).text.toString().isEmpty()) {
                    toast("请描述举报内容")
                    return
                }
                uploadAllImage()
            }

        }

    }

    /**
     * 举报理由
     */
    private fun getReportReason() {

        EasyHttp.post(this)
            .api(CommonRequest.ReportReasonApi())
            .request(object : HttpCallback<HttpData<List<String>>>(this) {
                override fun onSucceed(result: HttpData<List<String>>?) {
                    if (result != null) {
                        // Each reason string becomes an unselected entity, and then the entry at
                        // TypeIndex is marked selected, so the list has to be non-empty.
                        val list: MutableList<String> = java.util.ArrayList()
                        val data=result.data
                        list.addAll(data)
                        val list_report: MutableList<ReportTypeEntity> = ArrayList()
                        for (item in list) {
                            list_report.add(ReportTypeEntity(item, false))
                        }
                        list_report[TypeIndex].isSelected = true
                        mReportTypeAdapter.addData(list_report)
                    }
                }
            })
    }

    private fun uploadAllImage() {
        try {
            // The add tile is dropped for good before uploading, so mData holds only paths and its
            // size equals the number of uploads expected.
            mData.remove("image_add")
            mImageUrlList.clear()
            var image = ""
            if (mData.isEmpty()) {
                // With no images, the report is committed straight away with an empty image
                // string.
                getReportCommit(image)
            } else {
                for (item in mData) {
                    val file = File(item)
                    val okhttpClientBuilder: OkHttpClient.Builder = EasyConfig.getInstance().getClient().newBuilder()
                    // 设置读的超时时间
                    okhttpClientBuilder.readTimeout(30000, TimeUnit.MILLISECONDS)
                    // 设置写的超时时间
                    okhttpClientBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                    // 设置连接超时时间
                    okhttpClientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                    // One upload request is started per image without waiting for the previous
                    // one, so the URLs arrive in completion order rather than in display order.
                    EasyHttp.post(this@ReportActivity)
                        .api(
                            CommonRequest.LocalUploadApi()
                                .setFile(file)
                                .setEvent("report")
                        )
                        .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this@ReportActivity) {

                            override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                                showDialog()
                                mImageUrlList.add(data.data.url)
                                // Builds a string of URLs separated by semicolons, each followed
                                // by ";". For two images, the result is "a;b;".
                                image += data.data.url + ";"
                                // The report is committed only when the last upload succeeds. If
                                // any upload fails, the count never matches and no commit happens.
                                if (mImageUrlList.size == mData.size) {
                                    getReportCommit(image)
                                }
                            }

                            override fun onEnd(call: Call?) {
                                super.onEnd(call)
                                // Runs after each request ends, whether it succeeded or not, so it
                                // balances the dialog shown in onSucceed.
                                hideDialog()
                            }
                        })
                }
            }
        } catch (e: Exception) {
            ToastUtils.showShort("图片加载错误")
        }

    }

    /**
     * Sends the reason at TypeIndex, the current text of the description field and the joined
     * image URLs. The screen closes only on a non-null success result.
     */
    fun getReportCommit(image:String) {

        EasyHttp.post(this)
            .api(CommonRequest.ReportCommitApi()
                .setType(mTpye)
                .setRelationid(mId)
                .setReaspon( mReportTypeAdapter.getItem(TypeIndex).name)
                .setDescribe(findViewById<RegexEditText>(R.id.et_report_conent).text.toString())
                .setImage(image))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (result!=null) {
                        toast(result.msg)
                        finish()
                    }
                }
            })
    }

    /**
     * 举报须知
     */
    private fun getReportNotice() {

        EasyHttp.post(this)
            .api(CommonRequest.ReportNoticeApi())
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    if (result!=null) {
                        // The notice is shown start-aligned with every space removed and with no
                        // cancel button, so the only way out is the confirm button.
                        val builder = MessageDialog.Builder(activity).setGravity(Gravity.START)
                        val data=result.data
                               builder.setMessage(data.replace(" ", "")).setTitle("举报须知").setCancel(
                                    null as CharSequence?).setConfirm("知晓了").show()
                    }
                }
            })
    }

    /**
     * Returning false for the add tile leaves its long press unconsumed. For an image, true is
     * returned at once and the deletion happens later in the dialog listener.
     */
    override fun onItemLongClick(recyclerView: RecyclerView, itemView: View, position: Int): Boolean {
        if (mData[position] == "image_add") {
            return false
        } else {
            MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除张图片吗？")
                .setListener{ dialog: BaseDialog ->
                    if (!mData.contains("image_add")) {
                        mData.removeAt(position)
                        mData.add("image_add")
                    } else {
                        mData.removeAt(position)
                    }
                    mDynamicAddImageAdapter.setData(mData)
                }
                .show()
            return true
        }
    }

}
