/*
 * Shows the details screen for one post: the author, the text, an image grid or a muted looping
 * video, a strip of likes and a list of comments, and lets the viewer like, follow, comment,
 * report or delete. initData reads the post id from the launch bundle and fires three independent
 * requests for detail, likes and comments, and each one fills its own views when it returns. Every
 * action posts to the server, then fetches the detail or comments again and broadcasts an
 * "update_dynamic" event. UserId comes from the detail response and decides whether the menus
 * offer deletion. Video state in mVideoUrl and isVideoPrepared is shared by prepareVideo, the
 * playback toggles and the lifecycle callbacks.
 */
package com.chat.myml.feature.home.dynamic

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.adapter.DynamicCommentsAdapter
import com.chat.myml.feature.home.dynamic.adapter.DynamicDetailsLikeAdapter
import com.chat.myml.feature.home.dynamic.adapter.DynamicPhotoAdapter
import com.chat.myml.feature.home.dynamic.entity.DynamicCommentsData
import com.chat.myml.feature.home.dynamic.entity.DynamicCommentsEntity
import com.chat.myml.feature.home.dynamic.entity.DynamicDetail
import com.chat.myml.feature.home.dynamic.entity.DynamicInfo
import com.chat.myml.feature.home.dynamic.entity.DynamicLikesData
import com.chat.myml.feature.home.dynamic.entity.DynamicLikesEntity
import com.chat.myml.helper.MediaUtils
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.UserOperationRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ImagePreviewActivity
import com.chat.myml.ui.dialog.InputTextMsgDialog
import com.chat.myml.ui.dialog.MenuDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus

class DynamicDetailsActivity : MyActivity(), StatusAction, AMapLocationListener,
    BaseAdapter.OnItemClickListener {

    /**
     * Page number sent with the comments request, at most 20 rows per page; it starts at 1 and is
     * not changed in this class.
     */
    private var PageNum: Int = 1
    private var Model: String = ""
    lateinit var mDynamicDetailsLikeAdapter: DynamicDetailsLikeAdapter
    lateinit var mDynamicCommentsAdapter: DynamicCommentsAdapter
    lateinit var mDynamicAdapter: DynamicPhotoAdapter
    lateinit var mDynamicInfo: DynamicInfo
    /**
     * Backs the photo grid adapter; the detail response replaces its contents through setNewData.
     */
    private lateinit var mPhotoList: ArrayList<String>
    /**
     * Post id read from the launch bundle, or 0 when the bundle is missing; every post-level
     * request sends it as a string.
     */
    private var id:Int = 0
    /**
     * Author id of the post, 0 until the detail response arrives; the right-bar menu and comment
     * taps compare it with the stored user id.
     */
    private var UserId:Int = 0
    /**
     * Coordinates and city sent with each new comment; they keep these defaults unless
     * onLocationChanged has received a successful fix.
     */
    private var latitude:Double = 0.0
    private var longitude:Double = 0.0
    private var mInputTextMsgDialog: InputTextMsgDialog? = null
    private var city = "全国"
    /**
     * True only after the VideoView reports prepared for the current URL; prepareVideo resets it
     * and startVideo reads it.
     */
    private var isVideoPrepared = false
    /**
     * First video URL of the post, or null when the post has none; startVideo does nothing while
     * it is null.
     */
    var mVideoUrl: String? = null

    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption

    companion object {
        /**
         * Puts the post id into the bundle under "id", the same key initData reads back.
         */
        fun start(id:Int) {
            val bundle = Bundle()
            bundle.putInt("id", id)
            ActivityUtils.startActivity(bundle,DynamicDetailsActivity::class.java)
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ll_dynamic_details_like -> {
                DynamicLikesActivity.start(id)
            }
            R.id.ll_dynamic_details,R.id.ll_dynamic_details_send ->{
                initInputTextMsgDialog()
            }
            R.id.iv_dynamic_details_like -> {
                setDynamicLike()
            }
            R.id.iv_dynamic_details_follow ->{
                setFollow()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_details
    }

    override fun initView() {
        mDynamicDetailsLikeAdapter = DynamicDetailsLikeAdapter(context)
        // Likes are shown in one horizontal row that cannot scroll, so the user cannot swipe past
        // the entries that fit.
        findViewById<RecyclerView>(R.id.rl_dynamic_details_like_list).layoutManager = object :
            LinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }
        findViewById<RecyclerView>(R.id.rl_dynamic_details_like_list).adapter = mDynamicDetailsLikeAdapter
        mDynamicCommentsAdapter = DynamicCommentsAdapter(context)
        mDynamicCommentsAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rl_dynamic_details_comments_list).adapter = mDynamicCommentsAdapter
        mPhotoList = ArrayList()
        findViewById<RecyclerView>(R.id.rv_dynamic_list_photo).layoutManager = GridLayoutManager(this, 3)
        mDynamicAdapter = DynamicPhotoAdapter(mPhotoList)
        findViewById<RecyclerView>(R.id.rv_dynamic_list_photo).adapter = mDynamicAdapter
        // Opens the preview at the tapped index, casting the adapter's list so the whole set can
        // be paged in the preview.
        mDynamicAdapter.setOnItemClickListener {
                adapter, itemView, position ->
            ImagePreviewActivity.start(this, mDynamicAdapter.data as ArrayList<String>, position)
        }
        findViewById<VideoView>(R.id.vv_dynamic_video).isFocusable = false
        findViewById<VideoView>(R.id.vv_dynamic_video).isFocusableInTouchMode = false
        // A tap anywhere on the video container pauses the video if it is playing and starts it
        // otherwise.
        findViewById<android.widget.FrameLayout>(R.id.fl_video_container).setOnClickListener { toggleVideoPlayback() }
        setOnClickListener(R.id.iv_dynamic_details_like, R.id.ll_dynamic_details_like, R.id.ll_dynamic_details, R.id.ll_dynamic_details_send, R.id.iv_dynamic_details_follow)
    }

    /**
     * The three requests run independently with no ordering between their responses, so each
     * callback touches only its own views.
     */
    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            id = bundle.getInt("id")
        }
        Model = ""
        getDynamicDetail()
        getDynamicLikes()
        getDynamicComments()
    }

    /**
     * Only the author of the post gets the delete menu; everyone else gets the report menu. Before
     * the detail loads, UserId is 0, so the comparison is made against "0".
     */
    override fun onRightClick(view: View?) {
        if(SpConfigUtils.getUserId() == UserId.toString()){
            showDelDialog("bbs",id)
        }else{
            showMoreDialog()
        }
    }

    /**
     * Loads the post and fills the header, the media area, the counts and the like and follow
     * icons. It runs again after a like, a follow or a deletion, so every step overwrites the
     * earlier state instead of adding to it.
     */
    fun getDynamicDetail(){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DynamicDetailApi().setId(id.toString()))
            .request(object : HttpCallback<HttpData<DynamicDetail>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<DynamicDetail>?) {
                    if (data != null) {
                        // The post is stored in the lateinit field that setFollow checks before it
                        // sends a request.
                        mDynamicInfo = data.data.info
                        UserId = mDynamicInfo.getUser_id()
                        Glide.with(context)
                            .load(mDynamicInfo.getUser().avatar).circleCrop()
                            .into(findViewById<AppCompatImageView>(R.id.iv_dynamic_details_img))
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_name).text = mDynamicInfo.getUser().nickname
                        // The post's address is shown only when the stored guild id is positive;
                        // otherwise a fixed placeholder string is shown.
                        if(SpConfigUtils.getGuildId() > 0){
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_address).text = mDynamicInfo.getAddress().toString()
                        }else{
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_address).text = "保密"
                        }
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_content).text = mDynamicInfo.getContent()
                        val imagesUrl = mDynamicInfo.getImages_url()
                        // A video wins over images: when MediaUtils finds a video URL in the media
                        // list, the photo grid is hidden even if the list also holds images.
                        val videoUrl = MediaUtils.getFirstVideoUrl(imagesUrl)
                        val params = (findViewById<android.widget.LinearLayout>(R.id.ll_dynamic_actions).layoutParams as RelativeLayout.LayoutParams)
                        // The same params object is reused on every refresh, so all three
                        // placement rules are cleared first; otherwise a rule from an earlier
                        // response could stay and conflict with the new one.
                        params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                        params.removeRule(RelativeLayout.BELOW)
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        // The action row has three placements. With a video it aligns to the
                        // bottom of the video container. With no media it goes to the parent top.
                        // With images, one image aligns its bottom to the photo list and several
                        // images place it below that list.
                        if (!videoUrl.isNullOrEmpty()) {
                            mVideoUrl = videoUrl
                            findViewById<RecyclerView>(R.id.rv_dynamic_list_photo).visibility = View.GONE
                            findViewById<android.widget.FrameLayout>(R.id.fl_video_container).visibility = View.VISIBLE
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_video_container)
                            // Loads the video URL as a bitmap to get a cover frame and its pixel
                            // size, which set the container size before playback starts.
                            Glide.with(context)
                                .asBitmap()
                                .load(videoUrl)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        val videoWidth = resource.width
                                        val videoHeight = resource.height
                                        val displayMetrics = context.resources.displayMetrics
                                        // Usable width is the screen width minus 60dp, e.g. 1080px
                                        // at density 3 gives 1080 - 180 = 900px.
                                        val maxWidth = (displayMetrics.widthPixels - (60 * displayMetrics.density).toInt())
                                        val targetWidth: Int
                                        val targetHeight: Int
                                        // Landscape frames fill maxWidth and keep their aspect
                                        // ratio: a 1920x1080 frame with maxWidth 900 becomes 900 x
                                        // 506.
                                        if (videoWidth > videoHeight) {
                                            targetWidth = maxWidth
                                            targetHeight = (maxWidth.toFloat() * videoHeight / videoWidth).toInt()
                                        } else {
                                            // Portrait and square frames get up to a 400dp height,
                                            // and the width follows the aspect ratio, capped at
                                            // maxWidth. At density 3 the height is 1200px, so a
                                            // 1080x1920 frame becomes 675 x 1200 and a square frame
                                            // becomes 900 x 900.
                                            targetHeight = minOf((400 * displayMetrics.density).toInt(), (maxWidth.toFloat() * videoHeight / videoWidth).toInt())
                                            targetWidth = (targetHeight.toFloat() * videoWidth / videoHeight).toInt()
                                        }
                                        val lp = findViewById<android.widget.FrameLayout>(R.id.fl_video_container).layoutParams
                                        lp.width = targetWidth
                                        lp.height = targetHeight
                                        // Gravity is set only when the container sits in a
                                        // LinearLayout, since only those params have the field.
                                        if (lp is LinearLayout.LayoutParams) {
                                            lp.gravity = Gravity.START
                                        }
                                        // The params are assigned back so the container lays
                                        // itself out again at the new size.
                                        findViewById<android.widget.FrameLayout>(R.id.fl_video_container).layoutParams = lp
                                        findViewById<AppCompatImageView>(R.id.iv_video_cover).setImageBitmap(resource)
                                    }

                                    // When Glide clears the target, the cover shows the
                                    // placeholder instead of a bitmap that may no longer be valid.
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        findViewById<AppCompatImageView>(R.id.iv_video_cover).setImageDrawable(placeholder)
                                    }
                                })
                            // Cover and play icon stay visible until startVideo actually begins
                            // playback.
                            findViewById<AppCompatImageView>(R.id.iv_video_cover).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.iv_video_play_icon).visibility = View.VISIBLE
                            prepareVideo(videoUrl)
                        } else {
                            // The URL is cleared so that a later tap on the hidden container
                            // cannot start a video left from an earlier response.
                            mVideoUrl = null
                            findViewById<android.widget.FrameLayout>(R.id.fl_video_container).visibility = View.GONE
                            if (imagesUrl.isNullOrEmpty()) {
                                findViewById<RecyclerView>(R.id.rv_dynamic_list_photo).visibility = View.GONE
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            } else {
                                findViewById<RecyclerView>(R.id.rv_dynamic_list_photo).visibility = View.VISIBLE
                                mDynamicAdapter.setNewData(imagesUrl)
                                // One image or fewer aligns the action row with the bottom of the
                                // grid; more images place the row below it.
                                if (imagesUrl.size <= 1) {
                                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rv_dynamic_list_photo)
                                } else {
                                    params.addRule(RelativeLayout.BELOW, R.id.rv_dynamic_list_photo)
                                }
                            }
                        }
                        findViewById<android.widget.LinearLayout>(R.id.ll_dynamic_actions).layoutParams = params
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_like).text = mDynamicInfo.getLikes().toString()
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_message).text = mDynamicInfo.getComments().toString()
                        // An is_like value of 0 picks the zan2 drawable, and any other value picks
                        // the plain one; the drawable goes on the left of the like count.
                        val drawable = if(mDynamicInfo.is_like() == 0){
                            context.resources.getDrawable(R.mipmap.dogntai_zan2)
                        }else{
                            context.resources.getDrawable(R.mipmap.dongtai_zan)
                        }
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_like).setCompoundDrawablesWithIntrinsicBounds(
                            drawable, null, null, null
                        )
                        // An is_follow value of 0 shows the follow image, and any other value
                        // shows the not-follow image, as a background resource.
                        if(mDynamicInfo.is_follow() == 0){
                            findViewById<AppCompatImageButton>(R.id.tv_dynamic_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_ic)
                        }else{
                            findViewById<AppCompatImageButton>(R.id.tv_dynamic_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_not_ic)
                        }
                    }
                }

            })
    }

    /**
     * Replaces the likes strip with the returned list; the list is copied into a new ArrayList
     * first.
     */
    private fun getDynamicLikes(){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DynamicLikesApi().setId(id.toString()))
            .request(object : HttpCallback<HttpData<DynamicLikesEntity>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<DynamicLikesEntity>?) {
                    if (data != null) {
                        val list: MutableList<DynamicLikesData> = ArrayList()
                        list.addAll(data.data.data)
                        mDynamicDetailsLikeAdapter.setData(list)
                    }
                }
            })
    }

    /**
     * Sends the like for this post, then reloads the detail so the count and icon match the
     * server, and broadcasts the change for other listeners.
     */
    private fun setDynamicLike(){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DynamicLikeApi().setId(id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<*>?) {
                    if (data != null) {
                        toast(data.msg)
                        getDynamicDetail()
                        LiveEventBus.get<Any>("update_dynamic").post("")
                    }
                }
            })
    }

    /**
     * Fetches one page of comments. An empty page sets the header count to 0 and shows the empty
     * hint. Otherwise the header shows the server's total, not the page size, and the list is
     * replaced.
     */
    fun getDynamicComments(){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DynamicCommentsApi().setId(id.toString())
                .setListRows("20")
                .setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<DynamicCommentsEntity>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<DynamicCommentsEntity>?) {
                    if (data != null) {
                        val list: MutableList<DynamicCommentsData> = ArrayList()
                        list.addAll(data.data.data)
                        val count: Int = list.size
                        if (count == 0) {
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_comments).text = java.lang.String.format(getString(R.string.dynamic_new_comment), 0)
                            showLayout(R.drawable.hint_empty_ic, R.string.hint_layout_no_data, null)
                            // The early return leaves the adapter holding whatever rows it had
                            // before, so after the last comment is deleted the old rows stay in
                            // the list beneath the hint.
                            return
                        }else {
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_comments).text = java.lang.String.format(getString(R.string.dynamic_new_comment), data.data.total)
                            mDynamicCommentsAdapter.setData(list)
                            showComplete()
                        }
                    }
                }
            })
    }

    /**
     * Posts a new comment with the current coordinates and city, then reloads the comments and
     * broadcasts the change.
     */
    private fun setDynamicComment(content: String){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DynamicCommentApi().setId(id.toString())
                .setContent(content)
                .setLatitude(latitude.toString())
                .setLongitude(longitude.toString())
                .setAddress(city))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<*>?) {
                    if (data != null) {
                        toast(data.msg)
                        getDynamicComments()
                        LiveEventBus.get<Any>("update_dynamic").post("")
                    }
                }
            })
    }

    private fun setFollow(){
        // The follow target is the author id from the loaded detail, so a tap before the detail
        // arrives does nothing.
        if (!::mDynamicInfo.isInitialized) return
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(UserOperationRequest.UserFollowApi().setId(mDynamicInfo.getUser_id().toString()))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<*>?) {
                    if (data != null) {
                        toast(data.msg)
                        getDynamicDetail()
                        LiveEventBus.get<Any>("update_dynamic").post("")
                    }
                }
            })
    }

    /**
     * The id parameter hides the field: it is the post id for "bbs" and the comment id for
     * "comment". The detail is reloaded in both cases, a deleted post also closes the screen, and
     * a deleted comment reloads the list.
     */
    private fun setDelCon(type:String,id:Int){
        EasyHttp.post(this@DynamicDetailsActivity)
            .api(DynamicRequest.DelConApi().setId(id.toString()).setType(type))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicDetailsActivity) {

                override fun onSucceed(data: HttpData<*>?) {
                    if (data != null) {
                        toast(data.msg)
                        getDynamicDetail()
                        if(type == "bbs"){
                            finish()
                            LiveEventBus.get<Any>("update_dynamic").post("")
                        }else if(type == "comment"){
                            getDynamicComments()
                        }
                    }
                }
            })
    }

    /**
     * Offers one entry; choosing it opens the report screen for this post, with type "bbs".
     */
    private fun showMoreDialog(){
        val listmenu: MutableList<String> = ArrayList()
        listmenu.add(getString(R.string.dynamic_report))
        MenuDialog.Builder(this)
            .setList(listmenu)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                    if(position == 0){
                        ReportActivity.start("bbs",id.toString())
                    }
                }
                override fun onCancel(dialog: BaseDialog) { }
            })
            .show()
    }

    /**
     * The menu holds one delete entry that matches the type, and any selection runs the deletion;
     * a type other than the two handled ones gives an empty list.
     */
    private fun showDelDialog(type:String,id:Int){
        val listmenu: MutableList<String> = ArrayList()
        if(type == "bbs"){
            listmenu.add("删除动态")
        }else if(type == "comment"){
            listmenu.add("删除评论")
        }
        MenuDialog.Builder(this)
            .setList(listmenu)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                    setDelCon(type,id)
                }
                override fun onCancel(dialog: BaseDialog) { }
            })
            .show()
    }

    /**
     * Overrides StatusAction's member and returns the comment area's hint view.
     */
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_dynamiccomments_hint)
    }

    @Throws(Exception::class)
    private fun initAMap() {
        if(XXPermissions.isGranted(getActivity(), Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(getActivity(), Permission.ACCESS_COARSE_LOCATION)){
            mLocationClient = AMapLocationClient(applicationContext)
            mLocationClient.setLocationListener(this)
            mLocationOption = AMapLocationClientOption()
            mLocationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Battery_Saving)
            mLocationOption.isOnceLocation = true
            mLocationOption.isOnceLocationLatest = true
            mLocationOption.isNeedAddress = true
            mLocationClient.setLocationOption(mLocationOption)
            mLocationClient.startLocation()
        }else{
            val tipsDialog = PermissionTipsDialog(getActivity(), R.style.home_vip_dialog)
            tipsDialog.show()
            tipsDialog.setTitleTips("权限说明")
            tipsDialog.setInfo("位置权限：允许访问您的位置权限来展示您的位置")
            XXPermissions.with(getActivity())
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        mLocationClient = AMapLocationClient(applicationContext)
                        mLocationClient.setLocationListener(this@DynamicDetailsActivity)
                        mLocationOption = AMapLocationClientOption()
                        mLocationOption.setLocationMode(
                            AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                        mLocationOption.isOnceLocation = true
                        mLocationOption.isOnceLocationLatest = true
                        mLocationOption.isNeedAddress = true
                        mLocationClient.setLocationOption(mLocationOption)
                        mLocationClient.startLocation()
                    }
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        ToastUtils.show("你拒绝了权限，无法使用文件读写权限")
                    }
                })
        }
    }

    /**
     * Only an error code of 0 updates the coordinates and city used by setDynamicComment and the
     * location bar; a failure is logged and the earlier values stay.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                latitude = amapLocation.latitude
                longitude = amapLocation.longitude
                city = amapLocation.city
                findViewById<SettingBar>(R.id.sb_dynamic_add_location).rightText = city
            } else {
                Log.e("onLocationChanged","onLocationChanged: ")
            }
        }
    }

    /**
     * dismissInputDialog always clears the field first, so the null check passes every time and
     * each opening builds a fresh dialog with its own send listener.
     */
    private fun initInputTextMsgDialog() {
        dismissInputDialog()
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = InputTextMsgDialog(this, R.style.dialog_center)
            mInputTextMsgDialog?.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String?) {
                    // A null message is dropped; any other message is posted as a comment.
                    if (msg != null) {
                        setDynamicComment(msg)
                    }
                }

                override fun dismiss() {}
            })
        }
        showInputTextMsgDialog()
    }

    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference so the next
     * opening builds a new one.
     */
    private fun dismissInputDialog() {
        if (mInputTextMsgDialog != null) {
            if (mInputTextMsgDialog!!.isShowing) {
                mInputTextMsgDialog!!.dismiss()
            }
            mInputTextMsgDialog!!.cancel()
            mInputTextMsgDialog = null
        }
    }

    private fun showInputTextMsgDialog() {
        mInputTextMsgDialog?.show()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if(SpConfigUtils.getUserId() == UserId.toString()){
            showDelDialog("comment",mDynamicCommentsAdapter.getItem(position).id)
        }
    }

    /**
     * Setting the URI starts preparation in the background. Once prepared, the player is muted and
     * set to loop, but it does not start playing until startVideo runs.
     */
    fun prepareVideo(url: String) {
        isVideoPrepared = false
        findViewById<VideoView>(R.id.vv_dynamic_video).setVideoURI(Uri.parse(url))
        findViewById<VideoView>(R.id.vv_dynamic_video).setOnPreparedListener { mp ->
            isVideoPrepared = true
            mp.setVolume(0f, 0f)
            mp.isLooping = true
        }
        // Returning true marks the error as handled, so the VideoView shows none of its own error
        // UI; the cover and play icon are shown again instead.
        findViewById<VideoView>(R.id.vv_dynamic_video).setOnErrorListener { _, _, _ ->
            findViewById<AppCompatImageView>(R.id.iv_video_cover).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_video_play_icon).visibility = View.VISIBLE
            true
        }
    }

    /**
     * If preparation is not finished, the prepared listener is replaced with one that also starts
     * playback. A tap during preparation therefore plays as soon as the player is ready, still
     * muted and looping.
     */
    private fun startVideo() {
        if (mVideoUrl != null) {
            if (isVideoPrepared) {
                findViewById<VideoView>(R.id.vv_dynamic_video).start()
                findViewById<AppCompatImageView>(R.id.iv_video_cover).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.iv_video_play_icon).visibility = View.GONE
            } else {
                findViewById<VideoView>(R.id.vv_dynamic_video).setOnPreparedListener { mp ->
                    isVideoPrepared = true
                    mp.setVolume(0f, 0f)
                    mp.isLooping = true
                    findViewById<VideoView>(R.id.vv_dynamic_video).start()
                    findViewById<AppCompatImageView>(R.id.iv_video_cover).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.iv_video_play_icon).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Pauses only a playing video and shows the cover again; a video that is not playing is left
     * as it is.
     */
    private fun stopVideo() {
        if (findViewById<VideoView>(R.id.vv_dynamic_video).isPlaying) {
            findViewById<VideoView>(R.id.vv_dynamic_video).pause()
            findViewById<AppCompatImageView>(R.id.iv_video_cover).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_video_play_icon).visibility = View.VISIBLE
        }
    }

    private fun toggleVideoPlayback() {
        if (findViewById<VideoView>(R.id.vv_dynamic_video).isPlaying) {
            stopVideo()
        } else {
            startVideo()
        }
    }

    /**
     * Leaving the screen pauses playback so that the video does not run in the background.
     */
    override fun onPause() {
        super.onPause()
        stopVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // suspend releases the VideoView's player resources when the screen is destroyed.
        findViewById<VideoView>(R.id.vv_dynamic_video).suspend()
    }
}
