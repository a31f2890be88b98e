/*
 * Shows one user's videos in a list and, when the viewer is that user, lets them add and delete
 * videos. initData reads the target user id from the arguments, compares it with the stored own id
 * and fetches the first page of videos. For the owner, a placeholder entry whose file_path_image
 * is "image_add" is appended while fewer than four videos exist. Tapping the placeholder picks a
 * video, uploads it, registers the returned path and refetches. A long press on a real item asks
 * for confirmation, deletes it and refetches; the adapter's type, taken from the server's
 * is_allowed value, gates playback.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.dynamic.adapter.VideoAdapter
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.home.dynamic.entity.PhotoData
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.VideoPlayActivity
import com.chat.myml.ui.activity.VideoSelectActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Call

/**
 * 视频
 */
class PersonalVideoFragment : MyFragment<MyActivity?>(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnItemLongClickListener {



    companion object {

        /**
         * The id is stored under the "userid" key, which initData reads back.
         */
        fun newInstance(UserId: String): PersonalVideoFragment {
            val fragment = PersonalVideoFragment()
            val bundle = Bundle()
            bundle.putString("userid", UserId)
            fragment.arguments = bundle
            return fragment
        }

    }

    lateinit var mSecretVideoAdapter: VideoAdapter
    /**
     * Stays empty until initData runs, so the owner check in onItemLongClick depends on initData
     * having run first.
     */
    var user_id = ""

    var mMyId = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_video
    }

    override fun initView() {
        mSecretVideoAdapter = VideoAdapter(context)
        mSecretVideoAdapter.setOnItemClickListener(this)
        mSecretVideoAdapter.setOnItemLongClickListener(this)

        (view?.findViewById<View>(R.id.rv_personal_video_secret_list) as RecyclerView).setAdapter(
            mSecretVideoAdapter
        )
    }

    override fun initData() {
        val bundle = arguments
        // If the arguments or the key are missing, toString on the null result gives the text
        // "null", which will not match the stored own id.
        user_id = bundle?.getString("userid").toString()
        mMyId = SpConfigUtils.getUserId()
        if (mMyId == user_id) {
            (view?.findViewById<View>(R.id.tv_personal_video_hint1) as AppCompatTextView).setText("长按视频可删除");
        }
        getvideoData()
    }

    private fun getvideoData() {
        // Only page 1 with 8 rows and security "0" is requested, so at most the first eight videos
        // are listed.
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi().setBeUserId(user_id).setFlieType("video").setSecurity("0")
                    .setListRows("8").setPage("1")
            )
            .request(object : HttpCallback<HttpData<PhotoEntity>>(this) {
                override fun onSucceed(data: HttpData<PhotoEntity>) {
                    // Clearing first makes every refetch replace the list instead of appending to
                    // it.
                    mSecretVideoAdapter.clearData()
                    val photoList: MutableList<PhotoData> = ArrayList()
                    photoList.addAll(data.getData().data)
                    //设置类型
                    mSecretVideoAdapter.setType(data.getData().is_allowed)
                    if (mMyId == user_id) {
                        // Example: an owner with 3 videos gets 4 items, the last being the
                        // placeholder; with 4 to 8 videos no placeholder is added, so no add tile
                        // is shown.
                        if (photoList.size < 4) {
                            //添加
                            photoList.add(
                                PhotoData(
                                    -1L,
                                    "image_add",
                                    -1,
                                    -1,
                                    -1,
                                    "",
                                    -1
                                )
                            )

                        }

                    }


                    mSecretVideoAdapter.setData(photoList)


                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
       // The placeholder is recognised only by its file_path_image value, not by its -1 id.
       if(mSecretVideoAdapter.getItem(position).file_path_image.equals("image_add")){
           // Only the first selected entry is uploaded. Before the upload, the shared EasyConfig
           // client is replaced with one using 30-second read, write and connect timeouts, and
           // that client remains in place for later requests.
           VideoSelectActivity.start(
               getAttachActivity()
           ) { data ->
                val mFile = File((data[0] as VideoSelectActivity.VideoBean).videoPath)
               //上传文件
               EasyConfig.getInstance().setClient(EasyConfig.getInstance().getClient()
                   .newBuilder().readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(
                       30000L, TimeUnit.MILLISECONDS
                   ).connectTimeout(
                       30000L, TimeUnit.MILLISECONDS
                   ).build())
               EasyHttp.post(this)
                   .api(CommonRequest.LocalUploadApi().setFile(mFile).setEvent("video"))
                   .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this@PersonalVideoFragment) {
                       override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                           // The loading dialog opens once the upload succeeds and is closed in
                           // setMyVideoImagePerson's onEnd.
                           showDialog()
                           setMyVideoImagePerson(data.getData().url,"0")
                       }

                       // On a failed upload no registration follows, so the dialog is hidden here.
                       override fun onFail(e: java.lang.Exception?) {
                           hideDialog()
                           toast("上传失败");
                           super.onFail(e)
                       }
                   })

           }

       }else{
           // A type of 0 comes from is_allowed and blocks playback for every real item.
           if(mSecretVideoAdapter.getType() == 0){
               toast("暂无访问权限");
           }else{
               // The stored file_path_image is passed to the player as the video location.
               VideoPlayActivity.start(getActivity(), mSecretVideoAdapter.getItem(position).file_path_image,"")
               }

       }

    }

    private fun setMyVideoImagePerson(file_path:String,security:String) {
         EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImagePersonApi().setFilePath(file_path).setFlieType("video").setSecurity(security))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>) {
                    // Drops a trailing placeholder before the refetch, which rebuilds the list and
                    // re-adds the placeholder if there are still fewer than four videos.
                    if(mSecretVideoAdapter.getItem(mSecretVideoAdapter.getItemCount()-1).file_path_image.equals("image_add")){
                        mSecretVideoAdapter.removeItem(mSecretVideoAdapter.getItemCount()-1)
                    }
                    getvideoData()
                }

                // Runs after success or failure, so the dialog shown in the upload callback is
                // always closed.
                override fun onEnd(call: Call?) {
                    hideDialog()
                    super.onEnd(call)
                }
            })


    }
    /**
     * Deletes by the item's numeric id sent as text, then mirrors the add flow: remove the
     * trailing placeholder and refetch.
     */
    private fun setMyVideoImageDel(id:String){
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImageDelApi().setId(id))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>) {
                    if(mSecretVideoAdapter.getItem(mSecretVideoAdapter.getItemCount()-1).file_path_image.equals("image_add")){
                        mSecretVideoAdapter.removeItem(mSecretVideoAdapter.getItemCount()-1)
                    }
                    getvideoData()
                }

                // Hides the dialog when the delete request ends, whatever its outcome.
                override fun onEnd(call: Call?) {
                    hideDialog()
                    super.onEnd(call)
                }
            })
    }

    /**
     * Returns true only when the owner long-presses a real video, which consumes the gesture;
     * other long presses, including on the placeholder, return false.
     */
    override fun onItemLongClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int
    ): Boolean {
        if (mMyId == user_id) {
            if(!mSecretVideoAdapter.getItem(position).file_path_image.equals("image_add")){
                // The confirm listener reads the item at the pressed position when the dialog is
                // confirmed, not when it is opened.
                MessageDialog.Builder(attachActivity)
                    // 标题可以不用填写
                    .setTitle("提示")
                    // 内容必须要填写
                    .setMessage("确定要删除这条视频吗？")
                    .setListener { dialog: BaseDialog? ->  setMyVideoImageDel(mSecretVideoAdapter.getItem(position).id.toString())}
                    .show()
                return true;
            }
        }
        return false
    }
}
