/*
 * Drives the screen where the signed-in user edits their profile and submits it. Editing dialogs,
 * pickers, location, recording and uploads write into the activity's string fields, and
 * setPerfectInfo reads those fields back to build the save request. A title bar right-click starts
 * the submit through uploadAllImage. setUserInfo pushes nickname, avatar and gender to the
 * Hyphenate chat SDK and then starts reportTaskCompleted, which posts task codes one at a time and
 * finishes the activity after the last one. A main-looper Handler runs the album background
 * carousel; onResume starts it, onPause stops it, and onDestroy releases the AMap location client.
 */
package com.chat.myml.feature.home.me

import android.Manifest
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.entity.PhotoData
import com.chat.myml.feature.home.me.dialog.HeightWeightDataDialog
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.TaskRequest
import com.chat.myml.other.ConstantUtils
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ImagePreviewActivity
import com.chat.myml.ui.activity.ImageSelectActivity
import com.chat.myml.ui.adapter.AddImageAdapter
import com.chat.myml.ui.dialog.AddressDialog
import com.chat.myml.ui.dialog.DateDialog
import com.chat.myml.ui.dialog.InputDialog
import com.chat.myml.ui.dialog.MenuDialog
import com.chat.myml.ui.dialog.MessageDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.widget.XCollapsingToolbarLayout
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.RegexEditText
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMUserInfo
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 *    desc   : 个人资料界面
 */
class PersonalDataActivity : MyActivity(),
    AMapLocationListener,
    MediaRecorder.OnErrorListener,
    MediaRecorder.OnInfoListener,
    XCollapsingToolbarLayout.OnScrimsListener {

    /** 任务码 */
    var taskCode: String? = null

    /** 标签 */
    var labelStr = ""

    /** 爱好 */
    var hobbyStr = ""

    /**
     * Built only inside initAMap, so any release has to check isInitialized first; each new
     * location request replaces this client.
     */
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption

    /** 照片 */
    private var mOssImageList: ArrayList<PhotoData>? = null

    /**
     * Local file path of a newly picked avatar; while it stays empty, uploadAllImage reuses
     * AvatarUrl instead of uploading.
     */
    var ImagePath = ""

    /** 人象照片 URL */
    var AvatarUrl = ""

    var mAddImageAdapter: AddImageAdapter? = null

    var num = 0

    var province = ""
    /**
     * This is the starting value. Until an address is picked, located or loaded, the address
     * check in setPerfectInfo asks for one or for privacy.
     */
    var city = ""
    var area = ""

    /** 经纬度 */
    var latitude = ""
    var longitude = ""

    /** 年龄 */
    var age = ""

    /** 星座 */
    var constellation = ""

    /** 个人简介 */
    var bio = ""

    /** 性别 */
    var Gender: Int? = null

    /**
     * These profile strings are sent as they are by setPerfectInfo; height and weight hold bare
     * numbers such as "175", with the unit suffix removed by the picker listeners.
     */
    var works = ""     // 职业名称
    var qq = ""
    var wechat = ""
    var education = "" // 学历名称
    var height = ""    // 身高
    var weight = ""    // 体重

    /**
     * Bound to the main looper, so the carousel runnable always touches the ViewPager on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mMediaRecorder: MediaRecorder? = null
    /**
     * True while a recording is running; the record button's click branch uses it to choose
     * between starting and stopping.
     */
    private var isAudio = false
    /**
     * Set by getPath to a new timestamped .amr file before each recording; cancelRecord offers an
     * upload only when it is non-empty.
     */
    private var voicePath: String = ""
    private val soundPth = Environment.getExternalStorageDirectory().toString() + "/audioFile/"

    // 相册背景轮播
    var mAlbumList: List<String>? = null
    /**
     * Kept in step with the page shown by the album ViewPager's page-change listener.
     */
    var mCurrentAlbumIndex = 0
    /**
     * Reposts itself every 3 seconds even when there is nothing to show, so the chain continues
     * until stopAlbumAutoSwitch removes it.
     */
    private val mAlbumRunnable = object : Runnable {
        override fun run() {
            val list = mAlbumList
            if (list.isNullOrEmpty() || list.size <= 1) {
                mHandler.postDelayed(this, 3_000L)
                return
            }
            // Advances one page and wraps at the end: with 3 images and current item 2, next is (2
            // + 1) % 3 = 0.
            val next = (findViewById<ViewPager>(R.id.vp_personal_data_album_bg).currentItem + 1) % list.size
            findViewById<ViewPager>(R.id.vp_personal_data_album_bg).setCurrentItem(next, true)
            mHandler.postDelayed(this, 3_000L)
        }
    }

    private fun startAlbumAutoSwitch() {
        // Removing any pending post first means repeated calls from onResume and
        // updateAlbumBackground leave a single runnable queued, not several running at once.
        stopAlbumAutoSwitch()
        val list = mAlbumList
        // With zero or one image there is nothing to rotate, so no timer is posted.
        if (list.isNullOrEmpty() || list.size <= 1) return
        mHandler.postDelayed(mAlbumRunnable, 3_000L)
    }

    private fun stopAlbumAutoSwitch() {
        mHandler.removeCallbacks(mAlbumRunnable)
    }

    var upVoiceUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_personal_data

    override fun isStatusBarEnabled(): Boolean = false

    override fun isStatusBarDarkFont(): Boolean = true

    /**
     * Wires the privacy switch, the photo grid and click targets; profile values are filled in
     * later by the network callbacks started from initData and onResume.
     */
    override fun initView() {
        taskCode = intent.getStringExtra("task_code")

        // Checking privacy hides the address row and replaces the location with the privacy marker
        // string. Unchecking clears city only when it still holds that marker, so a real picked
        // city survives a toggle back and forth.
        findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).setOnCheckedChangeListener { button, isChecked ->
            // 根据开关状态显示/隐藏地址选择
            findViewById<RelativeLayout>(R.id.personal_data_address_rl).visibility = if (isChecked) View.GONE else View.VISIBLE
            findViewById<View>(R.id.v_personal_data_privacy_line).visibility = if (!isChecked) View.VISIBLE else View.GONE

            // 当开启保密时，设置城市为"保密"
            if (isChecked) {
                city = "保密"
                // 清空之前可能已选择的省份和地区
                province = ""
                area = ""
            } else {
                // 取消保密时，如果之前是"保密"，则重置为空
                if (city == "保密") {
                    city = ""
                    findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = ""
                }
            }
        }
        // The change listener fires only on later toggles, so the row and divider visibility are
        // applied once here from the switch's starting state.
        findViewById<RelativeLayout>(R.id.personal_data_address_rl).visibility = if (findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked) View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_personal_data_privacy_line).visibility = if (!findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked) View.VISIBLE else View.GONE

        // 照片选择
        mOssImageList = arrayListOf()
        // A PhotoData whose file_path_image is "add_images" acts as the "add photo" tile; the
        // click handlers and selectImages recognise it by that path, not by position.
        mOssImageList?.add(PhotoData(-1, "add_images", -1, -1, -1, "", -1))
        mAddImageAdapter = AddImageAdapter(mOssImageList!!)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_personal_data_photo)
        // Photos are laid out in a grid of 6 columns.
        recyclerView.layoutManager = GridLayoutManager(this, 6)
        recyclerView.adapter = mAddImageAdapter
        // Tapping the add tile opens the image picker, or asks for storage permission first when
        // either permission is missing; tapping a real photo opens a full-screen preview of its
        // path.
        mAddImageAdapter?.setOnItemClickListener { _, _, position ->
            if ((mAddImageAdapter!!.data[position] as PhotoData).file_path_image == "add_images") {
                if (XXPermissions.isGranted(activity, Permission.WRITE_EXTERNAL_STORAGE) && XXPermissions.isGranted(
                        activity, Permission.READ_EXTERNAL_STORAGE)) {
                    selectImages()
                } else {
                    // The explanation dialog is shown at the same time as the system permission
                    // request, so the user sees why storage access is needed.
                    val dialog = activity?.let { PermissionTipsDialog(it, R.style.home_vip_dialog) }
                    dialog!!.show()
                    dialog.setTitleTips("权限说明")
                    dialog.setInfo("存储权限：允许访问您的文件来实现图片选择")
                    XXPermissions.with(activity).permission(Permission.WRITE_EXTERNAL_STORAGE).permission(Permission.READ_EXTERNAL_STORAGE).request(ImagePermissionCallback(this))
                }
            } else {
                ImagePreviewActivity.start(this, (mAddImageAdapter!!.data[position] as PhotoData).file_path_image)
            }
        }
        // A long press on a real photo asks for confirmation and then deletes it on the server by
        // its id; the add tile ignores long presses. Returning true marks the event as handled.
        mAddImageAdapter?.setOnItemLongClickListener { adapter, _, position ->
            val item = adapter!!.data[position] as PhotoData
            if (item.file_path_image != "add_images") {
                // 提示删除照片
                val messageDialog = MessageDialog.Builder(this@PersonalDataActivity).setTitle("提示").setMessage("确定要删除这张图片吗？")

                messageDialog.setListener(MessageDialog.OnListener {
                    // 调用删除照片接口
                    setMyVideoImageDel(item.id.toString())
                }).show()
            }
            true // 事件已处理
        }

        // 设置点击监听
        setOnClickListener(R.id.rl_personal_data_avater, R.id.iv_personal_data_avater, R.id.iv_personal_data_upload_face, R.id.tv_personal_data_birthday, R.id.tv_personal_data_birthday_rl, R.id.tv_personal_data_signature, R.id.tv_personal_data_height_rl, R.id.tv_personal_data_height, R.id.tv_personal_data_weight_rl, R.id.tv_personal_data_weight, R.id.tv_personal_data_works_rl, R.id.tv_personal_data_works, R.id.rl_personal_tags, R.id.rl_personal_hobby, R.id.st_personal_data_record, R.id.tv_personal_data_edu_rl, R.id.personal_data_address_rl, R.id.tv_personal_data_address, R.id.tv_personal_data_location_btn)

        // 监听CollapsingToolbarLayout收缩展开事件
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_personal_data_bar).setOnScrimsListener(this)
    }

    fun selectImages() {
        // Chosen file paths go straight to upLoadImage. On cancel the add tile is put back unless
        // it is already in the list, so the grid never ends up with two add tiles.
        ImageSelectActivity.start(context as BaseActivity, object : ImageSelectActivity.OnPhotoSelectListener {
            override fun onSelected(data: MutableList<String>) {
                // The selected list is cast to ArrayList because upLoadImage takes that type.
                upLoadImage(data as ArrayList<String>)
            }
            override fun onCancel() {
                val imageList = mAddImageAdapter?.data
                if (imageList!!.size > 0) {
                    for (i in imageList.indices) {
                        if ((mAddImageAdapter!!.data[i] as PhotoData).file_path_image == "add_images") return
                    }
                }
                mAddImageAdapter?.addData(PhotoData(-1, "add_images", -1, -1, -1, "", -1))
            }
        })
    }

    /**
     * 多图片上传
     */
    private fun upLoadImage(arrayList: ArrayList<String>) {
        // One upload request is sent per selected file, each tagged with the "personimg" event; an
        // empty selection sends nothing.
        if (arrayList.size > 0) {
            for (i in arrayList.indices) {
                val file = File(arrayList[i])
                val builder = com.hjq.http.EasyConfig.getInstance().getClient().newBuilder()
                    // 设置超时时间为 30 秒
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                // Requests run independently, so with several files their callbacks can arrive in
                // any order.
                EasyHttp.post(this)
                    .api(
                        CommonRequest.LocalUploadApi()
                            .setFile(file)
                            .setEvent("personimg")
                    )
                    .request(UploadImageCallback(this))
            }
        }
    }

    /**
     * Registers an uploaded file path as an image with the given security flag; url is passed to
     * ImagePersonCallback along with it.
     */
    fun setMyVideoImagePerson(file_path: String, security: String, url: String) {
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImagePersonApi()
                    .setFilePath(file_path)
                    .setFlieType("image")
                    .setSecurity(security)
            )
            .request(ImagePersonCallback(this, url))
    }

    override fun initData() {
        // Photos are loaded once per creation, while user info is refreshed from onResume.
        getSecretPhotoData()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume so the form reloads after returning from pickers or previews.
        getUserInfo()
        // 启动相册自动切换
        startAlbumAutoSwitch()
    }

    override fun onPause() {
        super.onPause()
        // Stops the carousel so the runnable does not keep paging while the screen is hidden.
        stopAlbumAutoSwitch()
    }

    override fun onDestroy() {
        // Releases the location client before super.onDestroy so a pending single-shot location
        // request does not outlive the activity.
        releaseLocationClient()
        super.onDestroy()
    }

    private fun releaseLocationClient() {
        // The lateinit check covers screens where location was never requested.
        if (::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        // The title bar's right action is the submit entry point; the whole save chain starts from
        // here.
        uploadAllImage()
    }

    /**
     * 点击事件处理
     */
    @SingleClick
    override fun onClick(v: View?) {
        // Each branch opens one editor and stores its result in a field, which setPerfectInfo
        // reads later; only the avatar branch checks permissions before acting.
        when (v?.id) {
            R.id.iv_personal_data_avater,
            R.id.iv_personal_data_upload_face,
            R.id.rl_personal_data_avater -> {
                if (XXPermissions.isGranted(context, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(
                        context, Permission.WRITE_EXTERNAL_STORAGE)) {
                    // Only the first selected path is used, and the avatar preview is updated
                    // right away with a circular crop; nothing is uploaded until submit.
                    ImageSelectActivity.start(this@PersonalDataActivity) { data: List<*> ->
                        ImagePath = data[0] as String
                        Glide.with(this@PersonalDataActivity).load(ImagePath).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_data_avater))
                    }
                } else {
                    val dialog = PermissionTipsDialog(context, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setTitleTips("相册权限说明")
                    dialog.setInfo("相册：允许幸伊访问相册来选取图片来上传修改您的头像")
                    XXPermissions.with(context).permission(Permission.READ_EXTERNAL_STORAGE).permission(Permission.WRITE_EXTERNAL_STORAGE).request(AlbumPermissionListener(this))
                }
            }

            // The address dialog overwrites province, city and area together and shows them joined
            // by dashes, for example "A-B-C".
            R.id.personal_data_address_rl,
            R.id.tv_personal_data_address -> {
                // 选择所在地
                AddressDialog.Builder(this).setListener { dialog, province, city, area ->
                    this.province = province
                    this.city = city
                    this.area = area
                    findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = "$province-$city-$area"
                }.show()
            }

            R.id.tv_personal_data_birthday_rl,
            R.id.tv_personal_data_birthday -> {
                // The listener's month is 1-based, which is why it is shifted by one for
                // Calendar's 0-based MONTH. Picking March 7 gives MONTH = 2 and DAY_OF_MONTH = 7.
                // Age and constellation are computed from the same date and shown beside it.
                DateDialog.Builder(this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setDate(1009814400000L)
                        .setListener { dialog, year, month, day ->
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text = "$year-$month-$day"

                            // The birthday text is unpadded, for example "1995-3-7", and
                            // setPerfectInfo sends that text as it is.
                            val calendar = Calendar.getInstance()
                            calendar[Calendar.YEAR] = year
                            calendar[Calendar.MONTH] = month - 1
                            calendar[Calendar.DAY_OF_MONTH] = day
                            age = ConstantUtils.BirthdayToAge(calendar)
                            constellation = ConstantUtils.getAstro(month, day)
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_age).text = "$age" + "岁"
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_constellation).text = constellation
                        }.show()
            }

            // The dialog opens with the current bio, and the confirmed text is written to both the
            // field and the signature view; setPerfectInfo reads the view, not the bio field.
            R.id.tv_personal_data_signature -> {
                // 使用输入对话框类
                InputDialog.Builder(this).setTitle("个性签名").setContent(bio).setHint("请设置个性签名").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                        .setListener { dialog, content ->
                            bio = content
                            findViewById<ShapeEditText>(R.id.tv_personal_data_signature).setText(bio)
                        }.show()
            }

            R.id.tv_personal_data_height_rl,
            R.id.tv_personal_data_height -> {
                // 身高
                val height = ArrayList<String>()
                // Builds 61 choices from 140CM to 200CM inclusive. Picking "175CM" stores "175" in
                // height.
                for (i in 140..200) {
                    height.add("${i}CM")
                }

                HeightWeightDataDialog.Builder(this).setTitle("请选择身高").setData(height, 0).setListener(HeightWeightDataDialog.OnListener { dialog, position ->
                    this.height = position.replace("CM", "")
                    (findViewById<AppCompatTextView>(R.id.tv_personal_data_height)).text = position
                }).show()
            }

            R.id.tv_personal_data_weight_rl,
            R.id.tv_personal_data_weight -> {
                // 体重
                val weight = ArrayList<String>()
                // Builds 71 choices from 30KG to 100KG inclusive. Picking "65KG" stores "65" in
                // weight.
                for (i in 30..100) {
                    weight.add("${i}KG")
                }

                HeightWeightDataDialog.Builder(this).setTitle("请选择体重").setData(weight, 0).setListener(HeightWeightDataDialog.OnListener { dialog, position ->
                    (findViewById<AppCompatTextView>(R.id.tv_personal_data_weight)).text = position
                    this.weight = position.replace("KG", "")
                }).show()
            }

            R.id.tv_personal_data_works_rl,
            R.id.tv_personal_data_works -> {
                // 职业
                getWorks_2()
            }

            R.id.rl_personal_tags -> {
                //标签
                loadTags("label")
            }

            R.id.rl_personal_hobby -> {
                //爱好
                loadTags("hobby")
            }

            R.id.st_personal_data_record -> {
                // The first tap needs both microphone and storage permission, then sets the output
                // path before starting. A second tap while recording stops it through
                // cancelRecord.
                if (!isAudio) {
                    if (XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO) && XXPermissions.isGranted(
                            context, Permission.WRITE_EXTERNAL_STORAGE)) {
                        // getPath has to run before startRecord because startRecord hands
                        // voicePath to MediaRecorder.setOutputFile.
                        getPath()
                        startRecord()
                    } else {
                        val dialog = PermissionTipsDialog(context, R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setTitleTips("权限说明")
                        dialog.setInfo("麦克风权限：允许访问麦克风来录制语音签名")
                        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).permission(Permission.WRITE_EXTERNAL_STORAGE).request(RecordPermissionListener(this))
                    }
                } else {
                    cancelRecord()
                }
            }

            R.id.tv_personal_data_edu_rl,
            R.id.tv_personal_data_edu -> {
                // 学历
                val list = java.util.ArrayList<String>()
                // Nine fixed education levels in display order; the same list object goes to
                // EducationSelectListener together with the dialog.
                list.add("辍学")
                list.add("小学")
                list.add("初中")
                list.add("高中")
                list.add("大专")
                list.add("本科")
                list.add("研究生")
                list.add("硕士")
                list.add("博士")

                // 显示对话框
                MenuDialog.Builder(this).setGravity(Gravity.CENTER).setList(
                        list).setListener(EducationSelectListener(this, list)).show()
            }

            R.id.tv_personal_data_location_btn -> {
                // 初始化地图并获取位置
                initAMap()
            }
        }
    }

    /**
     * 加载标签
     */
    private fun loadTags(type: String) {
        // The type is passed to both the request and TagsCallback, so one callback class serves
        // label and hobby results.
        EasyHttp.post(this)
            .api(
                MeResquest.UserTagsAndHobbyApi()
                    .setType(type)
            )
            .request(TagsCallback(this, type))
    }

    /** 异步获取用户信息 */
    private fun getUserInfo() {
        // Queries the profile of the stored user id; filling the form is left to UserInfoCallback.
        EasyHttp.post(this)
            .api(
                DynamicRequest.GetUserInfoApi()
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(UserInfoCallback(this))
    }

    /**
     * 上传头像，无新头像时直接提交资料
     */
    private fun uploadAllImage() {
        // With no newly picked avatar, the existing AvatarUrl goes straight to setPerfectInfo.
        // Without either one, submit stops with a prompt.
        if (ImagePath == "") {
            if (AvatarUrl.isEmpty()) {
                toast("请选择头像")
            } else {
                setPerfectInfo(AvatarUrl)
            }
        } else {
            val imagePath = ImagePath
            val file = File(imagePath)
            val builder = com.hjq.http.EasyConfig.getInstance().getClient().newBuilder()
                // 设置超时时间为 30 秒
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
            // A new avatar is uploaded first with the "header" event; continuing the save is left
            // to UploadAllImageCallback.
            EasyHttp.post(this)
                .api(
                    CommonRequest.LocalUploadApi()
                        .setFile(file)
                        .setEvent("header")
                )
                .request(UploadAllImageCallback(this))
        }
    }

    /**
     * Validates nickname, birthday and location in that order and stops at the first failure. Each
     * failure calls hideDialog so a progress dialog shown earlier does not stay on screen.
     */
    fun setPerfectInfo(url: String) {
        val nickname: String = findViewById<RegexEditText>(R.id.et_personal_data_nickname).text.toString()
        if (nickname.isEmpty()) {
            toast("请输入昵称")
            hideDialog()
            return
        }

        val birthday: String = findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text.toString()
        if (birthday.isEmpty()) {
            toast("请选择出生日期")
            hideDialog()
            return
        }

        // 验证地址信息
        val isPrivacyChecked = findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked
        // Reads the city field, not the address text, so the check follows the last value set by
        // the address dialog, by location or by the privacy switch.
        val cityText = city

        // 如果没有开启保密，且所在地为空或为"保密"，则提示
        if (!isPrivacyChecked && (cityText.isEmpty() || cityText == "保密")) {
            toast("请选择所在地或开启所在地保密")
            hideDialog()
            return
        }

        // City is sent as the privacy marker or as "province/city/area", for example "A/B/C".
        // Empty height or weight is sent as "0", while other empty strings are sent as they are.
        EasyHttp.post(this)
            .api(
                LoginRequest.PerfectInfoApi()
                    .setNickname(findViewById<RegexEditText>(R.id.et_personal_data_nickname).text.toString())
                    .setBirthday(findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text.toString())
                    .setGender(SpConfigUtils.getGender())
                    .setAvatar(url)
                    .setCity(if (findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked) "保密" else "$province/$city/$area")
                    .setAge(age)
                    .setEducation(education)
                    .setHeight(if (height.isEmpty()) "0" else height)
                    .setWeight(if (weight.isEmpty()) "0" else weight)
                    .setWork(works)
                    .setLabel(labelStr)
                    .setHobby(hobbyStr)
                    .setVoiceBio(upVoiceUrl)
                    .setQQ(qq)
                    .setWechat(wechat)
                    .setConstellation(constellation)
                    .setBio(findViewById<ShapeEditText>(R.id.tv_personal_data_signature).text.toString())
            )
            .request(PerfectInfoCallback(this))
    }

    /**
     * 上报任务码
     */
    private fun reportTaskCompleted() {
        // 收集所有需要完成的任务码
        val taskCodes = mutableListOf<String>()

        // 初始任务码
        if (!taskCode.isNullOrEmpty()) {
            // A task code passed in the intent is reported along with the codes inferred from the
            // filled fields.
            taskCodes.add(taskCode!!)
        }

        // 用户头像
        if (ImagePath.isNotEmpty()) {
            // ImagePath is only non-empty when a new avatar was picked in this session, so keeping
            // an old avatar does not add this code.
            taskCodes.add("user_avatar")
        }

        // 个性签名
        if (findViewById<ShapeEditText>(R.id.tv_personal_data_signature).text.toString().isNotEmpty()) {
            taskCodes.add("user_manifesto")
        }

        // 出生日期
        if (findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text.toString().isNotEmpty()) {
            taskCodes.add("user_age")
        }

        // 身高
        if (height.isNotEmpty() && height != "0" && height != "0.00") {
            // "0" and "0.00" count as unset, matching the "0" that setPerfectInfo sends for a
            // blank height; weight below uses the same rule.
            taskCodes.add("user_height")
        }

        // 体重
        if (weight.isNotEmpty() && weight != "0" && weight != "0.00") {
            taskCodes.add("user_weight")
        }

        // 学历
        if (education.isNotEmpty()) {
            taskCodes.add("user_school")
        }

        // 标签
        if (labelStr.isNotEmpty()) {
            taskCodes.add("user_tags")
        }

        // 爱好
        if (hobbyStr.isNotEmpty()) {
            taskCodes.add("user_hobby")
        }

        // 去重
        val uniqueTaskCodes = taskCodes.distinct()

        // 顺序上报任务（链式调用）
        reportTasksSequentially(uniqueTaskCodes, 0)
    }

    /**
     * 顺序上报任务码
     */
    fun reportTasksSequentially(tasks: List<String>, index: Int) {
        // Only the code at index is posted here. The list and index are handed to
        // ReportTaskCallback, and finish() runs only when a call arrives with index at or past the
        // end, so an empty list finishes at once.
        if (index >= tasks.size) {
            // 所有任务上报完成，结束Activity
            finish()
            return
        }

        val currentTask = tasks[index]
        EasyHttp.post(this)
            .api(
                TaskRequest.FinishOverApi()
                    .setCode(currentTask)
            )
            .request(ReportTaskCallback(this, tasks, index))
    }

    /**
     * Nickname, avatar and gender are read from SpConfigUtils, so they need to be stored there
     * before this runs. The signature is always the fixed string below, not the user's bio.
     */
    fun setUserInfo() {
        // 修改当前登录用户的信息。
        val userInfo = EMUserInfo()
        // 用户 ID
        userInfo.userId = EMClient.getInstance().currentUser
        // 昵称
        userInfo.nickname = SpConfigUtils.getNickName()
        // 头像
        userInfo.avatarUrl = SpConfigUtils.getAvatar()
        // 个人资料,指签名或描述等
        userInfo.signature = "坚持就是胜利"
        // 性别
        userInfo.gender = SpConfigUtils.getGender()
        // Both branches call reportTaskCompleted, so the task reporting and the finish happen even
        // when the chat SDK update fails.
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, object : EMValueCallBack<String?> {
            override fun onSuccess(value: String?) {
                // 设置用户信息成功
                Log.e("环信", "设置用户信息onSuccess: $value")
                reportTaskCompleted()
            }

            override fun onError(error: Int, errorMsg: String) {
                // 设置用户信息失败
                toast("$error$errorMsg")
                // 设置用户信息失败后也执行任务码上报
                reportTaskCompleted()
            }
        })
    }

    private fun getWorks_2() {
        // Fetches the works list on each tap and passes the result to WorksCallback.
        EasyHttp.post(this)
            .api(CommonRequest.WorksApi())
            .request(WorksCallback(this))
    }

    /** 定位结果回调 */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // hideDialog comes first so the progress dialog from initAMap closes on every outcome,
        // including a null result.
        hideDialog()
        if (amapLocation == null) return
        // An errorCode of 0 is AMap's success code; any other value shows errorInfo and leaves the
        // stored location unchanged.
        if (amapLocation.errorCode == 0) {
            // 解析定位结果
            latitude = amapLocation.latitude.toString()
            longitude = amapLocation.longitude.toString()
            // Null address parts become empty strings, so the later isNotEmpty checks and string
            // joins never see null.
            province = amapLocation.province ?: ""
            city = amapLocation.city ?: ""
            area = amapLocation.district ?: ""
            // The shown text joins only the non-empty parts with dashes, for example "P-C-D" when
            // all three are present.
            val sb = StringBuilder()
            if (province.isNotEmpty()) sb.append(province).append("-")
            if (city.isNotEmpty()) sb.append(city)
            if (area.isNotEmpty()) sb.append("-").append(area)
            findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = sb.toString()
            ToastUtils.show("定位成功: " + findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text)
        } else {
            Log.e("onLocationChanged", "onLocationChanged: ${amapLocation.errorCode}, ${amapLocation.errorInfo}")
            ToastUtils.show("定位失败: ${amapLocation.errorInfo}")
        }
    }

    private fun initAMap() {
        // 设置地图隐私合规性
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient.updatePrivacyShow(context, true, true)
        // 权限
        if (XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(
                activity, Permission.ACCESS_COARSE_LOCATION)) {
            showDialog()
            // Any earlier client is stopped and destroyed first, so repeated taps do not leave
            // several clients posting results.
            releaseLocationClient()
            mLocationClient = AMapLocationClient(applicationContext)
            mLocationClient.setLocationListener(this@PersonalDataActivity)

            // 初始化AMapLocationClientOption对象
            mLocationOption = AMapLocationClientOption()
            // Single-shot, battery-saving mode with address lookup, so onLocationChanged gets one
            // result with province, city and district filled in.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
            mLocationOption.setOnceLocation(true)
            mLocationOption.setOnceLocationLatest(true)
            mLocationOption.setNeedAddress(true)
            mLocationClient.setLocationOption(mLocationOption)

            // 启动定位
            mLocationClient.startLocation()
        } else {
            val dialog = PermissionTipsDialog(activity, R.style.home_vip_dialog)
            dialog.show()
            dialog.setTitleTips("权限说明")
            dialog.setInfo("位置权限：允许访问您的位置权限来展示您的位置")
            // This branch repeats the granted-path setup once both location permissions are
            // granted; on denial it only shows a toast.
            XXPermissions.with(activity).permission(Permission.ACCESS_FINE_LOCATION).permission(Permission.ACCESS_COARSE_LOCATION).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    showDialog()
                    releaseLocationClient()
                    mLocationClient = AMapLocationClient(applicationContext)
                    mLocationClient.setLocationListener(this@PersonalDataActivity)
                    // 初始化AMapLocationClientOption对象
                    mLocationOption = AMapLocationClientOption()
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                    mLocationOption.setOnceLocation(true)
                    mLocationOption.setOnceLocationLatest(true)
                    mLocationOption.setNeedAddress(true)
                    mLocationClient.setLocationOption(mLocationOption)

                    // 启动定位
                    mLocationClient.startLocation()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.show("你拒绝了权限，无法使用位置定位功能")
                }
            })
        }
    }

    /** 录音出错时重置 */
    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        // Resetting returns the recorder to its idle state; isAudio and the button text are left
        // as they were.
        mr?.reset();
    }

    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        // Reaching the 10-second limit set in startRecord, or the file-size limit, stops the
        // recording the same way as a second tap.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            cancelRecord()
        }
    }

    private fun cancelRecord() {
        if (mMediaRecorder == null) return
        // The local copy lets the rest of the method use a non-null recorder.
        val mr = mMediaRecorder ?: return
        mr.setOnErrorListener(null)
        mr.setPreviewDisplay(null)
        // stop() can throw, for example when almost nothing was recorded; the exception is
        // swallowed so the release and UI reset below still run.
        try {
            mr.stop()
        } catch (e: Exception) {
        }
        isAudio = false
        mr.release()
        // Clearing the field makes startRecord build a new recorder next time, since a released
        // MediaRecorder cannot be reused.
        mMediaRecorder = null
        findViewById<TextView>(R.id.tv_personal_data_record).text = "已添加语音签名，上传后关注度可提升N倍哦"
        findViewById<ShapeTextView>(R.id.st_personal_data_record).text = "录音"
        // 录音完成且有有效路径时，询问是否上传
        if (!TextUtils.isEmpty(voicePath)) {
            MessageDialog.Builder(this).setTitle("提示").setMessage("录音文件已保存，是否上传？").setListener(MessageDialog.OnListener {
                showDialog()
                upAudio()
            }).show()
        }
    }

    fun startRecord() {
        // Creates the recorder on first use and registers this activity for error and info events,
        // which includes the max-duration stop.
        if (mMediaRecorder == null) {
            mMediaRecorder = MediaRecorder()
            mMediaRecorder!!.setOnErrorListener(this)
            mMediaRecorder!!.setOnInfoListener(this)
        }
        val mr = mMediaRecorder ?: return
        // Source, output format and encoder are set in the order MediaRecorder requires, before
        // setMaxDuration and setOutputFile.
        mr.setAudioSource(MediaRecorder.AudioSource.MIC)
        mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        // 录音限制，此处代表10秒
        mr.setMaxDuration(10_000)
        mr.setOutputFile(voicePath)
        // If prepare or start fails, the recorder is released and dropped, and isAudio stays
        // false, so the next tap tries a fresh start.
        try {
            mr.prepare()
            mr.start()
            findViewById<TextView>(R.id.tv_personal_data_record).text = "正在录音"
            isAudio = true
            findViewById<ShapeTextView>(R.id.st_personal_data_record).text = "停止录音"
        } catch (e: Exception) {
            mr.release()
            mMediaRecorder = null
            toast("录音失败")
        }
    }

    fun getPath() {
        val dir = File(getSavePath())
        // Creates the folder if needed. A name such as voice1700000000000.amr comes from the
        // current time, so each recording gets a new file.
        dir.mkdirs()
        val amrName = "voice" + System.currentTimeMillis() + ".amr"
        val absolutePath = File(dir, amrName).absolutePath
        voicePath = absolutePath
    }

    /** 获取录音保存路径 */
    private fun getSavePath(): String {
        // Above API 29 the app's own external files directory is used; on API 29 and below, a
        // folder under the shared external storage root.
        return if (Build.VERSION.SDK_INT > 29) {
            getContext()!!.getExternalFilesDir(null)!!.absolutePath + "/syml_audio/"
        } else {
            Environment.getExternalStorageDirectory().path + "/syml_audio/"
        }
    }

    /**
     * 上传音频
     */
    private fun upAudio() {
        // Uploads the file at voicePath with the "voice" event; storing the resulting URL is left
        // to UpAudioCallback.
        val file = File(voicePath)
        val builder = com.hjq.http.EasyConfig.getInstance().getClient().newBuilder()
            // 设置超时时间为 30 秒
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
        EasyHttp.post(this)
            .api(
                CommonRequest.LocalUploadApi()
                    .setFile(file)
                    .setEvent("voice")
            )
            .request(UpAudioCallback(this))
    }

    /**
     * 获取照片数据
     */
    fun getSecretPhotoData() {
        // Requests the first page of up to 100 of the user's image files with security "1" and
        // passes them to SecretPhotoDataCallback.
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi()
                    .setBeUserId(SpConfigUtils.getUserId())
                    .setFlieType("image")
                    .setSecurity("1")
                    .setListRows("100")
                    .setPage("1")
            )
            .request(SecretPhotoDataCallback(this))
    }

    /**
     * 删除照片
     *
     * @param fileId 要删除的照片id
     */
    private fun setMyVideoImageDel(fileId: String) {
        // The id is the PhotoData id taken from the long-pressed item.
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImageDelApi().setId(fileId))
            .request(DeleteImageCallback(this))
    }

    /**
     * 更新相册背景显示
     */
    fun updateAlbumBackground() {
        // Rebuilds the carousel from mAlbumList and adapts the header. With images, the container
        // is shown and the top spacer grows to 200dp; without images, the container is hidden and
        // the spacer shrinks to 0 so content sits right under the title bar.
        val albumList = mAlbumList
        val albumContainer = findViewById<View>(R.id.fl_personal_data_album_container)
        val topSpacer = findViewById<View>(R.id.v_personal_data_top_spacer)

        if (!albumList.isNullOrEmpty()) {
            albumContainer.visibility = View.VISIBLE

            // 设置顶部spacer高度为200dp，让图片完全显示
            val topSpacerLp = topSpacer.layoutParams
            topSpacerLp.height = ConstantUtils.dp2px(this, 200f)
            topSpacer.layoutParams = topSpacerLp

            // A new adapter is built from the current list, so each call reflects the latest album
            // data.
            findViewById<ViewPager>(R.id.vp_personal_data_album_bg).adapter = AlbumPagerAdapter(this, albumList)
            findViewById<ViewPager>(R.id.vp_personal_data_album_bg).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Any page change, whether from a swipe or from the runnable, restarts the
                // 3-second countdown, so a manual swipe is not followed at once by an automatic
                // one.
                override fun onPageSelected(position: Int) {
                    mCurrentAlbumIndex = position
                    mHandler.removeCallbacks(mAlbumRunnable)
                    mHandler.postDelayed(mAlbumRunnable, 3000L)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // startAlbumAutoSwitch does nothing when the list has only one image.
            startAlbumAutoSwitch()

            // 有图片时，使用深色主题（白色文字）
            updateTitleBarStyle(true)
        } else {
            albumContainer.visibility = View.GONE
            stopAlbumAutoSwitch()

            // 隐藏顶部spacer，使内容区紧接标题栏
            val topSpacerLp = topSpacer.layoutParams
            topSpacerLp.height = 0
            topSpacer.layoutParams = topSpacerLp

            updateTitleBarStyle(false)
        }
    }

    /**
     * 相册背景适配器
     */
    inner class AlbumPagerAdapter(private val context: Context, private val list: List<String>) : PagerAdapter() {
        /**
         * The page object returned by instantiateItem is the ImageView itself, which is why
         * isViewFromObject compares by identity.
         */
        override fun getCount(): Int = list.size
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        /**
         * Each page is a full-size, center-cropped ImageView loaded by Glide from the URL at that
         * position.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            Glide.with(context).load(list[position]).into(imageView)

            container.addView(imageView)
            return imageView
        }

        /**
         * Removes the page view that instantiateItem added to the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * CollapsingToolbarLayout收缩状态监听回调
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // shown = true means the toolbar has collapsed and the scrim is showing, so the bar
        // becomes white with dark content. On expanding, it goes back to transparent with white
        // content only when album images exist; otherwise it stays white.
        if (shown) {
            // Toolbar已完全收缩，此时背景为白色（XCollapsingToolbarLayout的实色背景）
            updateTitleBarStyle(false)
            // 将标题栏背景设为白色
            findViewById<TitleBar>(R.id.title_bar)?.setBackgroundColor(android.graphics.Color.WHITE)
        } else {
            // Toolbar开始展开，背景从白色渐变为透明
            if (!mAlbumList.isNullOrEmpty()) {
                updateTitleBarStyle(true)
                findViewById<TitleBar>(R.id.title_bar)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            } else {
                // 没有图片时，标题栏始终为白色背景
                updateTitleBarStyle(false)
                findViewById<TitleBar>(R.id.title_bar)?.setBackgroundColor(android.graphics.Color.WHITE)
            }
        }
    }

    /**
     * 更新标题栏样式
     * @param isDarkTheme true表示深色主题（有图片时），false表示浅色主题（无图片或Toolbar收缩时）
     */
    private fun updateTitleBarStyle(isDarkTheme: Boolean) {
        // 深色主题：白色文字；浅色主题：黑色文字
        val textColor = if (isDarkTheme) android.graphics.Color.WHITE else android.graphics.Color.BLACK
        // 图标颜色：深色主题白色图标，浅色主题黑色图标
        val tintColor = if (isDarkTheme) android.graphics.Color.WHITE else android.graphics.Color.BLACK

        // 设置标题颜色
        try {
            // If setTitleColor throws, the title TextView is colored directly instead.
            findViewById<TitleBar>(R.id.title_bar).setTitleColor(textColor)
        } catch (e: Exception) {
            // 如果设置颜色失败，尝试获取标题View并设置颜色
            val titleTextView = findViewById<TitleBar>(R.id.title_bar).getTitleView()
            titleTextView?.setTextColor(textColor)
        }

        // 更新左侧返回图标颜色
        val leftIcon = findViewById<TitleBar>(R.id.title_bar).getLeftIcon()
        if (leftIcon != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same drawable resource.
            val mutatedDrawable = leftIcon.mutate()
            DrawableCompat.setTint(mutatedDrawable, tintColor)
            findViewById<TitleBar>(R.id.title_bar).setLeftIcon(mutatedDrawable)
        }

        // 更新右侧文本颜色（完善)
        try {
            // Same fallback as the title: if setRightColor throws, the right TextView is colored
            // directly.
            findViewById<TitleBar>(R.id.title_bar).setRightColor(textColor)
        } catch (e: Exception) {
            // 如果设置颜色失败，尝试获取右侧文本View并设置颜色
            val rightTextView = findViewById<TitleBar>(R.id.title_bar).getRightView()
            rightTextView?.setTextColor(textColor)
        }
    }
}
