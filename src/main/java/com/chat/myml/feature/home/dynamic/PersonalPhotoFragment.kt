/*
 * Shows a user's photos in two grids, one loaded with security "1" and one with security "0", each
 * holding at most 8 images from page 1. The user id comes from the fragment arguments. initView
 * wires both adapters to this fragment's click and long-click handlers, and initData then loads
 * both lists. On the owner's own profile a trailing "image_add" placeholder lets them add photos.
 * Tapping it picks an image, uploads it with LocalUploadApi, and saves it with
 * MyVideoImagePersonApi. Long-pressing a photo deletes it with MyVideoImageDelApi. Both the save
 * and the delete end by reloading the affected list.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.dynamic.adapter.PhotoAdapter
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.home.dynamic.entity.PhotoData
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.TaskRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ImagePreviewActivity
import com.chat.myml.ui.activity.ImageSelectActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * One class serves as the click and long-click listener for both adapters, so each handler tells
 * the lists apart by comparing the RecyclerView it receives with the two layout views.
 */
class PersonalPhotoFragment : MyFragment<MyActivity>(),BaseAdapter.OnItemClickListener,BaseAdapter.OnItemLongClickListener{
    companion object{
        /**
         * Create instances through this method so that initData can read the "userid" argument.
         */
        fun newInstance(UserId: String):PersonalPhotoFragment{
            var fragment = PersonalPhotoFragment()
            var bundle = Bundle()
            bundle.putString("userid",UserId)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Backs the grid loaded with security "1"; saves into it pass "1" and deletes from it pass
     * type 0.
     */
    lateinit var mPhotoAdapter: PhotoAdapter
    /**
     * Backs the grid loaded with security "0"; saves into it pass "0" and deletes from it pass
     * type 1.
     */
    lateinit var mSecretPhotoAdapter: PhotoAdapter
    /**
     * Id of the profile being shown. It stays empty until initData runs, and every request and
     * owner check reads it.
     */
    private var user_id = ""
    /**
     * Id of the signed-in user. Matching user_id means owner mode, which shows the add tile and
     * allows deletion.
     */
    private var mMyId = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_photo
    }


    override fun initView() {

        // Both adapters get the same listeners; which list fired is decided later from the
        // RecyclerView argument.
        mPhotoAdapter = PhotoAdapter(context)
        mPhotoAdapter.setOnItemClickListener(this)
        mPhotoAdapter.setOnItemLongClickListener(this)
        findViewById<RecyclerView>(R.id.rv_personal_photo_list).adapter = mPhotoAdapter

        mSecretPhotoAdapter = PhotoAdapter(context)
        mSecretPhotoAdapter.setOnItemClickListener(this)
        mSecretPhotoAdapter.setOnItemLongClickListener(this)
        findViewById<RecyclerView>(R.id.rv_personal_photo_secret_list).adapter = mSecretPhotoAdapter
    }

    override fun initData() {
        // A missing argument yields the text "null" here, because toString is called on a nullable
        // String.
        user_id = arguments?.getString("userid").toString()
        mMyId = SpConfigUtils.getUserId()
        // Owner-only hint text; for other viewers the layout's own text is kept.
        if(mMyId == user_id){
            findViewById<AppCompatTextView>(R.id.tv_personal_photo_hint1).text = "长按图片可删除"
            findViewById<AppCompatTextView>(R.id.tv_personal_photo_hint2).text = "长按图片可删除"
        }
        getPhotoData()
        getSecretPhotoData()
    }

    /**
     * Loads the first 8 entries of the security "1" list and rebuilds mPhotoAdapter from them. It
     * is also called after every add or delete to refresh the list.
     */
    private fun getPhotoData(){
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi()
                    .setBeUserId(user_id)
                    .setFlieType("image")
                    .setSecurity("1")
                    .setListRows("8")
                    .setPage("1")
            )
            .request(object  : HttpCallback<HttpData<PhotoEntity>>(this){
                override fun onSucceed(data: HttpData<PhotoEntity>) {
                    // The adapter is cleared and rebuilt from the response, so each reload
                    // replaces the list rather than appending to it.
                    mPhotoAdapter.clearData()
                    var mData = arrayListOf<PhotoData>()
                    mData.addAll(data.getData().data)
                    // The server's is_allowed flag is stored on the adapter; a value of 0 makes
                    // onItemClick refuse previews.
                    mPhotoAdapter.type = data.getData().is_allowed
                    // The add tile is appended only for the owner while there is room on the page.
                    // For example, 5 photos give 6 cells with the tile last, while 8 photos give
                    // no tile.
                    if (mMyId == user_id && mData.size < 8) {
                        mData.add(PhotoData(-1,"image_add",-1,-1,-1,"",-1))
                    }
                    mPhotoAdapter.setData(mData)
                }

            })
    }
    /**
     * Mirrors getPhotoData for the security "0" list. It feeds mSecretPhotoAdapter, and the owner
     * rules and the 8-item limit are the same.
     */
    private fun getSecretPhotoData(){
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi()
                    .setBeUserId(user_id)
                    .setFlieType("image")
                    .setSecurity("0")
                    .setListRows("8")
                    .setPage("1")
            )
            .request(object  : HttpCallback<HttpData<PhotoEntity>>(this){
                override fun onSucceed(data: HttpData<PhotoEntity>) {
                    mSecretPhotoAdapter.clearData()
                    var mData = arrayListOf<PhotoData>()
                    mData.addAll(data.getData().data)
                    mSecretPhotoAdapter.type = data.getData().is_allowed
                    if (mMyId == user_id && mData.size < 8) {
                        mData.add(PhotoData(-1,"image_add",-1,-1,-1,"",-1))
                    }
                    mSecretPhotoAdapter.setData(mData)
                }

            })
    }
    /**
     * Each list has three outcomes: the add tile starts an upload, an is_allowed of 0 shows a
     * toast, and any other item opens a preview.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if(recyclerView == findViewById<RecyclerView>(R.id.rv_personal_photo_list)){
            if(mPhotoAdapter.getItem(position).file_path_image == "image_add"){

                // If both storage permissions are already granted, the picker opens directly;
                // otherwise a tips dialog is shown and the permissions are requested first.
                if(XXPermissions.isGranted(getAttachActivity(), Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(getAttachActivity(), Permission.WRITE_EXTERNAL_STORAGE)){
                    // Only the first selected path is uploaded. The server URL returned by the
                    // upload is then saved with security "1" through setMyVideoImagePerson.
                    ImageSelectActivity.start(getAttachActivity()) { data ->
                        val file = File(data[0])
                        val builder: OkHttpClient.Builder = EasyConfig.getInstance().client.newBuilder()
                        builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                        builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                        EasyHttp.post(this)
                            .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("personimg"))
                            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                                override fun onSucceed(images: HttpData<ImageUrlEntity>) {
                                    // The progress dialog opened here is closed in onEnd of the
                                    // save request made by setMyVideoImagePerson.
                                    showDialog()
                                    setMyVideoImagePerson(images.data.url,"1")
                                }
                            })
                    }
                }else{
                    val mDialog = PermissionTipsDialog(getAttachActivity(), R.style.home_vip_dialog)
                    mDialog.show()
                    mDialog.setTitleTips("相册权限说明")
                    mDialog.setInfo("相册：允许乐图访问相册来选取图片来上传修改您的头像")
                    // 申请权限
                    XXPermissions.with(getAttachActivity())
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                // This runs inside an anonymous OnPermissionCallback object, so
                                // the requests below must name the fragment as
                                // this@PersonalPhotoFragment to use it as their lifecycle owner.
                                ImageSelectActivity.start(getAttachActivity()) { data ->
                                    val file = File(data[0])
                                    val builder: OkHttpClient.Builder =
                                        EasyConfig.getInstance().client.newBuilder()
                                    builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                                    builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                                    builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                                    EasyHttp.post(this@PersonalPhotoFragment)
                                        .api(
                                            CommonRequest.LocalUploadApi().setFile(file)
                                                .setEvent("personimg")
                                        )
                                        .request(object :
                                            HttpCallback<HttpData<ImageUrlEntity>>(this@PersonalPhotoFragment) {
                                            override fun onSucceed(images: HttpData<ImageUrlEntity>) {
                                                showDialog()
                                                setMyVideoImagePerson(images.data.url,"1")
                                            }
                                        })
                                }
                            }

                            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                                // Denial only shows a toast; the picker is not opened.
                                toast("你拒绝了权限，无法访问相册")
                            }
                        })
                }

            }
            else if(mPhotoAdapter.type == 0){
                toast("暂无访问权限")
            }
            else{
                // The add tile is always the last cell, so dropping it keeps the indexes of the
                // real photos. For example, with 5 photos plus the tile, tapping position 2
                // previews image 2 of the 5.
                val imagePathList = mutableListOf<String>()
                mPhotoAdapter.data.forEach {
                    if(it.file_path_image !="image_add"){
                        imagePathList.add(it.file_path_image)
                    }
                }
                ImagePreviewActivity.start(context,imagePathList as ArrayList<String>, position)
            }
        } else if(recyclerView == findViewById<RecyclerView>(R.id.rv_personal_photo_secret_list)){
            // The add tile in this list opens the picker without the permission check used by the
            // other list, and the result is saved with security "0".
            if(mSecretPhotoAdapter.getItem(position).file_path_image == "image_add"){
                ImageSelectActivity.start(getAttachActivity()) { data ->
                    val file = File(data[0])
                    val builder: OkHttpClient.Builder = EasyConfig.getInstance().client.newBuilder()
                    builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                    builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                    builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                    EasyHttp.post(this)
                        .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("personimg"))
                        .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                            override fun onSucceed(images: HttpData<ImageUrlEntity>) {
                                showDialog()
                                setMyVideoImagePerson(images.data.url,"0")
                            }
                        })
                }
            }
            else if(mSecretPhotoAdapter.type == 0){
                toast("暂无访问权限")
            }else{
                val imagePathList = mutableListOf<String>()
                mSecretPhotoAdapter.data.forEach {
                    if(it.file_path_image !="image_add"){
                        imagePathList.add(it.file_path_image)
                    }
                }
                ImagePreviewActivity.start(context,imagePathList as ArrayList<String>, position)
            }
        }
    }

    /**
     * Attaches an already uploaded URL to the user's photos under the given security value. On
     * success it reloads the matching list and then reports the "user_album" task. The dialog
     * opened by the upload callback is hidden in onEnd.
     */
    fun setMyVideoImagePerson(filePath:String,security:String){
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImagePersonApi()
                .setFilePath(filePath)
                .setFlieType("image")
                .setSecurity(security)
            )
            .request(object : HttpCallback<HttpData<Any>>(this){
                override fun onSucceed(result: HttpData<Any>) {
                   // The security value passed in also chooses which adapter to refresh: "1"
                   // refreshes mPhotoAdapter and any other value refreshes mSecretPhotoAdapter.
                   if(security == "1"){
                       // A trailing add tile is removed before the reload; the reload clears and
                       // rebuilds the adapter anyway.
                       if(mPhotoAdapter.getItem(mPhotoAdapter.itemCount - 1).file_path_image == "image_add"){
                           mPhotoAdapter.removeItem(mPhotoAdapter.itemCount - 1)

                       }
                       getPhotoData()
                   }else{
                       if(mSecretPhotoAdapter.getItem(mSecretPhotoAdapter.itemCount - 1).file_path_image == "image_add"){
                           mSecretPhotoAdapter.removeItem(mSecretPhotoAdapter.itemCount - 1)
                       }
                       getSecretPhotoData()
                   }

                    // This follow-up request is sent only after a successful save, and its result
                    // is not used.
                    EasyHttp.post(this@PersonalPhotoFragment)
                        .api(
                            TaskRequest.FinishOverApi()
                                .setCode("user_album")
                        )
                        .request(object : HttpCallback<HttpData<Any>>(this@PersonalPhotoFragment) {
                            override fun onSucceed(res: HttpData<Any>) {

                            }
                        })

                }

                // onEnd runs after either success or failure, so the dialog is hidden whichever
                // way the save finishes.
                override fun onEnd(call: Call) {
                    hideDialog()
                    super.onEnd(call)
                }

            })
    }
    /**
     * Deletion is offered only in owner mode and never for the add tile. Returning true marks the
     * press as handled, while false leaves it unhandled for the list.
     */
    override fun onItemLongClick(recyclerView: RecyclerView, itemView: View, position: Int): Boolean {
        if(mMyId == user_id){
            if(recyclerView == findViewById<RecyclerView>(R.id.rv_personal_photo_list)){
                if(mPhotoAdapter.getItem(position).file_path_image != "image_add"){
                    MessageDialog.Builder(getAttachActivity())
                        .setTitle("提示")
                        .setMessage("确定要删除这张图片吗？")
                        .setListener {
                            // The position is captured now, but the item id is read only when the
                            // user confirms. Type 0 refers to mPhotoAdapter, which is the security
                            // "1" list.
                            setMyVideoImageDel(mPhotoAdapter.getItem(position).id.toString(),0)
                        }
                        .show()
                    return true
                }
            } else if(recyclerView == findViewById<RecyclerView>(R.id.rv_personal_photo_secret_list)){
                if(mSecretPhotoAdapter.getItem(position).file_path_image != "image_add"){
                    MessageDialog.Builder(getAttachActivity())
                        .setTitle("提示")
                        .setMessage("确定要删除这张图片吗？")
                        .setListener {
                            // Type 1 selects mSecretPhotoAdapter, which is the list loaded with
                            // security "0".
                            setMyVideoImageDel(mSecretPhotoAdapter.getItem(position).id.toString(),1)
                        }
                        .show()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Deletes an item by its server id, passed as text. The type value only selects which list is
     * refreshed afterwards: 0 refreshes mPhotoAdapter and any other value refreshes
     * mSecretPhotoAdapter.
     */
    private fun setMyVideoImageDel(s: String, type: Int) {
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImageDelApi()
                .setId(s)
            )
            .request(object : HttpCallback<HttpData<Any>>(this){
                override fun onSucceed(result: HttpData<Any>) {
                    if(type == 0){
                        // As in setMyVideoImagePerson, a trailing add tile is dropped before the
                        // full reload.
                        if(mPhotoAdapter.getItem(mPhotoAdapter.itemCount - 1).file_path_image == "image_add"){
                            mPhotoAdapter.removeItem(mPhotoAdapter.itemCount - 1)

                        }
                        getPhotoData()
                    }else{
                        if(mSecretPhotoAdapter.getItem(mSecretPhotoAdapter.itemCount - 1).file_path_image == "image_add"){
                            mSecretPhotoAdapter.removeItem(mSecretPhotoAdapter.itemCount - 1)
                        }
                        getSecretPhotoData()
                    }
                }

                // hideDialog is called here even though no dialog is opened on the delete path.
                override fun onEnd(call: Call) {
                    hideDialog()
                    super.onEnd(call)
                }

            })

    }

}
