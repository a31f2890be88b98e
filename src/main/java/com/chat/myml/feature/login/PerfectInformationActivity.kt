/*
 * Collects a new user's profile (nickname, avatar, birthday with its derived age and
 * constellation, gender, optional invite code and location), submits it, and then opens
 * HomeActivity. initData seeds the form with defaults and asks the server for a random nickname
 * and avatar. Click handlers, dialogs and the location callback then overwrite the shared fields
 * gender, imagePath, imageUrl, age, constellation and province/city/area. On commit, a locally
 * picked image is uploaded first so its URL replaces imageUrl; setPerfectInfo then validates,
 * posts the form, stores the returned nickname and avatar and reports a task code. Leaving by back
 * or the title bar clears stored login data and returns to LoginSYActivity.
 */
package com.chat.myml.feature.login

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.TaskRequest
import com.chat.myml.other.ConstantUtils
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ImageSelectActivity
import com.chat.myml.ui.bean.NickNameBean
import com.chat.myml.ui.bean.RandomUserIconBean
import com.chat.myml.ui.dialog.AddressDialog
import com.chat.myml.ui.dialog.DateDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.UploadTipsDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.ClearEditText

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implements AMapLocationListener so each client built in initAMap reports its fix straight to
 * onLocationChanged on this activity.
 */
class PerfectInformationActivity : MyActivity(), AMapLocationListener {

    /**
     * Created only when the user asks for a location, so it may never exist; releaseLocationClient
     * checks isInitialized before touching it.
     */
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption


    companion object {
        /**
         * Starts the screen through ActivityUtils, so no caller context is needed, and puts id and
         * url into the extras under the keys user_id and imgarurl.
         */
        fun start(id: String, url: String) {
            val bundle = Bundle()
            bundle.putString("user_id", id)
            bundle.putString("imgarurl", url)
            ActivityUtils.startActivity(bundle, PerfectInformationActivity::class.java)
        }
    }

    /**
     * Starts as null and is set to 0 in initData; the woman option sets 1 and the man option 0,
     * and setPerfectInfo refuses to submit while it is null.
     */
    var gender: Int? = null

    /**
     * Holds the local path of a picked image; an empty value means nothing was picked, and
     * uploadAllImage then skips the upload.
     */
    var imagePath: String = ""
    /**
     * Holds the avatar value that is submitted: first the send_header of the random icon, then the
     * URL returned by the upload if the user picked an image.
     */
    var imageUrl: String = ""
    /**
     * Age and constellation are recomputed together whenever a birthday is set, so they always
     * match the date shown in the three birthday fields.
     */
    var age: String = ""
    var constellation: String = ""
    /**
     * Holds a picked or located city, an empty string, or the "保密" marker while the privacy switch
     * is on; setPerfectInfo joins it with province and area.
     */
    var city: String = ""
    var province: String = ""
    var area: String = ""
    /**
     * Filled as decimal strings from a successful location fix only.
     */
    var latitude: String = ""
    var longitude: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_perfect_information
    }

    override fun initView() {
        // Turning the switch on hides the address row, stores the marker in city and clears
        // province and area. Turning it off shows the row again and clears the marker and the
        // address text, so the user must pick or locate again, because the earlier province and
        // area are already gone.
        findViewById<SwitchCompat>(R.id.sc_perfect_info_privacy).setOnCheckedChangeListener { buttonView, isChecked ->
            val lab = findViewById<ShapeLinearLayout>(R.id.ll_perfect_info_address)
            lab.visibility = if (isChecked) View.GONE else View.VISIBLE
            if (isChecked) {
                city = "保密"
                province = ""
                area = ""
            } else {
                if (city == "保密") {
                    city = ""
                    findViewById<TextView>(R.id.tv_perfect_info_address).setText("")
                }
            }
        }
        // The listener only fires on an actual change, so the visibility is also set explicitly
        // below. This covers a switch that was already off, where setChecked(false) raises no
        // event.
        findViewById<SwitchCompat>(R.id.sc_perfect_info_privacy).setChecked(false)
        findViewById<ShapeLinearLayout>(R.id.ll_perfect_info_address).visibility = View.VISIBLE

        setOnClickListener(
            R.id.iv_upload_icon,
            R.id.et_perfect_info_birthday,
            R.id.rf_perfect_info_woman,
            R.id.rf_perfect_info_man,
            R.id.btn_perfect_info_commit,
            R.id.tv_perfect_nickname_change,
            R.id.tv_perfect_info_location_select,
            R.id.tv_perfect_info_location_btn
        )
    }

    override fun initData() {
        // Seeds the birthday fields with year 2002, month 1 and day 1, and computes age and
        // constellation for the same date, so a user who never opens the date dialog still submits
        // matching values.
        findViewById<TextView>(R.id.et_perfect_info_birthday_year).setText("2002")
        findViewById<TextView>(R.id.et_perfect_info_birthday_month).setText("1")
        findViewById<TextView>(R.id.et_perfect_info_birthday_day).setText("1")
        var calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 2002)
        // Calendar months are zero-based, so the 1-based month 1 becomes 0 (January); getAstro, by
        // contrast, takes the 1-based month directly.
        calendar.set(Calendar.MONTH, 1 - 1)
        calendar.set(Calendar.DATE, 1)
        age = ConstantUtils.BirthdayToAge(calendar)
        constellation = ConstantUtils.getAstro(1, 1)
        gender = 0
        // Both requests run asynchronously; the nickname field and the avatar image fill in when
        // each response arrives.
        changeNickName()
        loadUserIcon()
    }

    /**
     * Asks the server for a random avatar. send_header is kept as the value to submit and
     * show_header is only displayed, so this random icon is what gets submitted unless the user
     * picks an image.
     */
    private fun loadUserIcon() {
        EasyHttp.post(this)
            .api(MeResquest.GetRandomIconApi())
            .request(object : HttpCallback<HttpData<RandomUserIconBean>>(this) {
                override fun onSucceed(result: HttpData<RandomUserIconBean>?) {
                    imageUrl = result!!.data.send_header
                    Glide.with(this@PerfectInformationActivity)
                        .load(result.data.show_header)
                        .circleCrop()
                        .into(findViewById<AppCompatImageView>(R.id.iv_perfect_info_face))
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * Collects whichever of the fine and coarse location permissions are not yet granted and
     * requests them with request code 100, or starts locating when both are already held. Runtime
     * permissions exist only from API 23, so below that nothing happens.
     */
    private fun checkPer() {
        if (Build.VERSION.SDK_INT >= 23) {
            val prems = ArrayList<String>()

            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                prems.add(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                prems.add(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }

            if (prems.size != 0) {
                val strings = prems.toTypedArray()
                ActivityCompat.requestPermissions(this, strings, 100)
            } else {
                initAMap()
            }
        }
    }

    /**
     * Backing out abandons registration: the stored login info is cleared and the login screen
     * reopens, so a half-finished profile does not stay signed in.
     */
    override fun onLeftClick(view: View?) {
        SpConfigUtils.clearLoginInfo()
        LoginSYActivity.start(getContext())
        finish()
    }

    override fun onBackPressed() {
        SpConfigUtils.clearLoginInfo()
        LoginSYActivity.start(getContext())
        finish()
    }

    /**
     * Fetches a server-generated nickname. This uses a bare OnHttpListener rather than
     * HttpCallback, so view updates go through runOnUiThread, and a null result or null data only
     * shows a failure toast. The cursor is moved to the end of the new text.
     */
    private fun changeNickName() {
        EasyHttp.post(this)
            .api(
                MeResquest.ChangeNickNameApi()
            )
            .request(object : OnHttpListener<HttpData<NickNameBean>> {
                override fun onSucceed(result: HttpData<NickNameBean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            this@PerfectInformationActivity.runOnUiThread {
                                findViewById<ClearEditText>(R.id.et_perfect_info_nickname).setText(result.data.nickname)
                                findViewById<ClearEditText>(R.id.et_perfect_info_nickname).setSelection(
                                    result.data.nickname.length
                                )
                            }
                        } else {
                            toast("失败")
                        }
                    } else {
                        toast("失败")
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })


    }

    /**
     * Without a local image, goes straight to setPerfectInfo with the current imageUrl (the random
     * icon). Otherwise it uploads the file under the event "header" and submits only after the
     * returned URL has replaced imageUrl, so the form always carries the uploaded avatar.
     */
    private fun uploadAllImage() {
        if (imagePath == "") {
            setPerfectInfo()
        } else {
            val file = File(imagePath)
            val configBuilder = EasyConfig.getInstance().getClient().newBuilder()
            configBuilder.readTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
            configBuilder.writeTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
            configBuilder.connectTimeout(30 * 1000.toLong(), TimeUnit.MILLISECONDS)
            EasyHttp.post(this)
                .api(
                    CommonRequest.LocalUploadApi()
                        .setFile(file).setEvent("header")
                )
                .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                        // The loading dialog opened here is closed by setPerfectInfo on every
                        // path: a failed check, a successful post or a failed post.
                        showDialog()
                        imageUrl = data.data.url
                        setPerfectInfo()
                    }
                })
        }
    }

    /**
     * Checks nickname, birth year, gender and then location, in that order; the first failure
     * shows a toast, hides any loading dialog opened by the caller and returns without sending.
     */
    internal fun setPerfectInfo() {
        var name = findViewById<ClearEditText>(R.id.et_perfect_info_nickname).text!!
        if (name.length == 0) {
            toast("请输入昵称")
            hideDialog()
            return
        }

        var birthYear = findViewById<TextView>(R.id.et_perfect_info_birthday_year).text
        if (birthYear.length == 0) {
            toast("请选择出生日期")
            hideDialog()
            return
        }

        if ((gender == null)) {
            toast("请选择性别")
            hideDialog()
            return
        }

        if (!findViewById<SwitchCompat>(R.id.sc_perfect_info_privacy).isChecked) {
            // The location is required only while the privacy switch is off, and the marker value
            // in city counts as no location.
            if (city.length == 0 || city == "保密") {
                toast("请选择所在地或开启所在地保密")
                hideDialog()
                return
            }
        }

        // Gender is saved locally before the request is sent, so it is stored even if the post
        // fails.
        SpConfigUtils.setGender(gender!!)
        // The birthday is sent as the three field texts joined by hyphens with no zero padding,
        // for example 2002-1-1. The city is sent as "province/city/area", or as the marker when
        // the switch is on. The invite code may be empty and the channel is fixed at "sy-10".
        EasyHttp.post(this)
            .api(
                LoginRequest.PerfectInfoApi()
                    .setNickname(findViewById<ClearEditText>(R.id.et_perfect_info_nickname).text.toString())
                    .setBirthday(findViewById<TextView>(R.id.et_perfect_info_birthday_year).text.toString() + "-" + findViewById<TextView>(
                        R.id.et_perfect_info_birthday_month
                    ).text + "-" + findViewById<TextView>(R.id.et_perfect_info_birthday_day).text)
                    .setGender(gender)
                    .setAvatar(imageUrl)
                    .setAge(age)
                    .setChannel("sy-10")
                    .setConstellation(constellation)
                    .setInviteUnid(findViewById<ClearEditText>(R.id.et_perfect_info_invitecode).text.toString())
                    .setCity(if (!findViewById<SwitchCompat>(R.id.sc_perfect_info_privacy).isChecked) "$province/$city/$area" else "保密")
            )
            .request(object : HttpCallback<HttpData<LoginEntity>>(this) {
                // Stores the nickname and avatar the server returns, which may differ from what
                // was sent, then reports the task code "user_avatar". Success and failure of that
                // report both open HomeActivity and finish, so the report cannot block entry.
                override fun onSucceed(data: HttpData<LoginEntity>) {
                    hideDialog()
                    SpConfigUtils.setNickName(data.data.userinfo.nickname)
                    SpConfigUtils.setAvatar(data.data.userinfo.avatar)
                    EasyHttp.post(this@PerfectInformationActivity)
                        .api(TaskRequest.FinishOverApi().setCode("user_avatar"))
                        .request(object : HttpCallback<HttpData<Any>>(this@PerfectInformationActivity) {
                            override fun onSucceed(result: HttpData<Any>?) {
                                this@PerfectInformationActivity.startActivity(HomeActivity::class.java)
                                finish()
                            }

                            override fun onFail(e: Exception?) {
                                this@PerfectInformationActivity.startActivity(HomeActivity::class.java)
                                finish()
                            }
                        })
                }

                // After the base callback handles the error, the loading dialog is hidden so the
                // user can correct the form and commit again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    hideDialog()
                }
            })
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.getId()) {

            R.id.tv_perfect_info_location_btn -> {
                initAMap()
            }

            // The dialog writes all three parts into the shared fields. The label joins them with
            // hyphens, while setPerfectInfo submits them with slashes. The lambda parameters
            // shadow the fields, which is why this is used.
            R.id.tv_perfect_info_location_select -> {
                val addressDialog = AddressDialog.Builder(this).setListener(AddressDialog.OnListener { dialog, province, city, area ->
                    this.province = province
                    this.city = city
                    this.area = area
                    findViewById<TextView>(R.id.tv_perfect_info_address).setText("$province-$city-$area")
                })
                addressDialog.show()
            }

            R.id.et_perfect_info_birthday -> {
                // The picker opens at a fixed millisecond timestamp. Its listener receives a
                // 1-based month: it is shifted by one for Calendar but passed unchanged to
                // getAstro, as in initData.
                val dateDialog = DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate(1009814400000L)
                    .setListener(DateDialog.OnListener { dialog, year, month, day ->
                        findViewById<TextView>(R.id.et_perfect_info_birthday_year).setText(year.toString())
                        findViewById<TextView>(R.id.et_perfect_info_birthday_month).setText(month.toString())
                        findViewById<TextView>(R.id.et_perfect_info_birthday_day).setText(day.toString())
                        var calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DATE, day)
                        age = ConstantUtils.BirthdayToAge(calendar)
                        constellation = ConstantUtils.getAstro(month, day)
                    })
                dateDialog.show()
            }

            // When both storage permissions are already granted, the image picker opens directly.
            // Otherwise an explanation dialog is shown while the system request runs, and the
            // picker opens only on grant. The first selected entry becomes imagePath and is
            // previewed circle-cropped, but it is uploaded only when the user commits.
            R.id.iv_upload_icon -> {
                val uploadTipsDialog = UploadTipsDialog(this, R.style.home_vip_dialog)
                uploadTipsDialog.show()
                uploadTipsDialog.setOnUploadListener {
                    if (XXPermissions.isGranted(this@PerfectInformationActivity, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this@PerfectInformationActivity, Permission.WRITE_EXTERNAL_STORAGE)) {
                        ImageSelectActivity.start(this@PerfectInformationActivity) { data ->
                            imagePath = data[0].toString()
                            Glide.with(this@PerfectInformationActivity)
                                .load(imagePath)
                                .circleCrop()
                                .into(findViewById<AppCompatImageView>(R.id.iv_perfect_info_face))
                        }
                    } else {
                        val permissionTipsDialog = PermissionTipsDialog(this@PerfectInformationActivity, R.style.home_vip_dialog)
                        permissionTipsDialog.show()
                        permissionTipsDialog.setTitleTips("相册权限说明")
                        permissionTipsDialog.setInfo("相册：允许幸伊访问相册来选取图片来上传修改您的头像")
                        XXPermissions.with(this@PerfectInformationActivity).permission(Permission.READ_EXTERNAL_STORAGE).permission(Permission.WRITE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                ImageSelectActivity.start(this@PerfectInformationActivity) { data ->
                                    imagePath = data[0].toString()
                                    Glide.with(this@PerfectInformationActivity)
                                        .load(imagePath)
                                        .circleCrop()
                                        .into(findViewById<AppCompatImageView>(R.id.iv_perfect_info_face))
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                toast("你拒绝了权限，无法访问相册")
                            }
                        })
                    }

                }
            }

            // Commit goes through uploadAllImage, so a picked image is uploaded before the form is
            // sent.
            R.id.btn_perfect_info_commit -> {
                uploadAllImage()
            }

            R.id.tv_perfect_nickname_change -> {
                changeNickName()
            }

            // Highlights the woman option with the red-bordered background and matching icons,
            // resets the man option, and records gender 1.
            R.id.rf_perfect_info_woman -> {
                findViewById<LinearLayout>(R.id.rf_perfect_info_woman).background =
                    resources.getDrawable(R.drawable.white_10_bg_red_bk_shape)
                findViewById<LinearLayout>(R.id.rf_perfect_info_man).background = resources.getDrawable(R.drawable.white_10_bg_shape)
                findViewById<ImageView>(R.id.iv_perfect_info_woman).setImageResource(R.mipmap.ziliao_women1)
                findViewById<ImageView>(R.id.iv_perfect_info_man).setImageResource(R.mipmap.ziliao_men2)
                gender = 1
            }

            // Mirror of the woman branch: highlights the man option and records gender 0.
            R.id.rf_perfect_info_man -> {
                findViewById<LinearLayout>(R.id.rf_perfect_info_man).background =
                    resources.getDrawable(R.drawable.white_10_bg_red_bk_shape)
                findViewById<LinearLayout>(R.id.rf_perfect_info_woman).background = resources.getDrawable(
                    R.drawable.white_10_bg_shape
                )
                findViewById<ImageView>(R.id.iv_perfect_info_woman).setImageResource(R.mipmap.ziliao_women2)
                findViewById<ImageView>(R.id.iv_perfect_info_man).setImageResource(R.mipmap.ziliao_men1)
                gender = 0
            }
        }

    }

    /**
     * Stops and destroys a client only if one was created. It runs before each new client is
     * built, so repeated taps do not leave earlier clients running, and again in onDestroy.
     */
    private fun releaseLocationClient() {
        if (::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
    }

    /**
     * Releases the location client before the base class tears the activity down, so no fix is
     * delivered to a destroyed activity.
     */
    override fun onDestroy() {
        releaseLocationClient()
        super.onDestroy()
    }

    private fun initAMap() {
        // The privacy-agreement flags are set before any AMapLocationClient is constructed, as the
        // SDK requires.
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);

        // Locating requires both fine and coarse permission. Otherwise an explanation dialog and a
        // permission request follow, and the same one-shot setup runs in onGranted.
        if (XXPermissions.isGranted(this@PerfectInformationActivity, Permission.ACCESS_FINE_LOCATION)
            &&
            XXPermissions.isGranted(this@PerfectInformationActivity, Permission.ACCESS_COARSE_LOCATION)
        ) {
            // The loading dialog stays up until onLocationChanged hides it; the client is built on
            // the application context so it does not hold this activity.
            showDialog()

            releaseLocationClient()
            mLocationClient = AMapLocationClient(this.applicationContext)
            //设置定位监听
            mLocationClient.setLocationListener(this)
            //初始化AMapLocationClientOption对象
            mLocationOption = AMapLocationClientOption()
            //设置为低功耗定位模式
            mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
            //获取一次定位结果
            mLocationOption.isOnceLocation = true
            //获取最近3s内精度最高的一次定位结果
            mLocationOption.isOnceLocationLatest = true
            //设置是否返回地址信息（默认返回地址信息）
            mLocationOption.isNeedAddress = true
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption)
            //启动定位
            mLocationClient.startLocation()
        } else {
            val permissionTipsDialog = PermissionTipsDialog(this@PerfectInformationActivity, R.style.home_vip_dialog)
            permissionTipsDialog.show()
            permissionTipsDialog.setTitleTips("位置权限说明")
            permissionTipsDialog.setInfo("位置权限：允许访问您的位置来获取您的省市区信息")
            XXPermissions.with(this@PerfectInformationActivity).permission(Permission.ACCESS_FINE_LOCATION).permission(Permission.ACCESS_COARSE_LOCATION).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    showDialog()

                    releaseLocationClient()
                    mLocationClient = AMapLocationClient(this@PerfectInformationActivity.applicationContext)
                    //设置定位监听
                    mLocationClient.setLocationListener(this@PerfectInformationActivity)
                    //初始化AMapLocationClientOption对象
                    mLocationOption = AMapLocationClientOption()
                    //设置为低功耗定位模式
                    mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    //获取一次定位结果
                    mLocationOption.isOnceLocation = true
                    //获取最近3s内精度最高的一次定位结果
                    mLocationOption.isOnceLocationLatest = true
                    //设置是否返回地址信息（默认返回地址信息）
                    mLocationOption.isNeedAddress = true
                    //给定位客户端对象设置定位参数
                    mLocationClient.setLocationOption(mLocationOption)
                    //启动定位
                    mLocationClient.startLocation()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.show("你拒绝了权限，无法使用位置定位功能")
                }

            })
        }
    }

    /**
     * Hides the loading dialog first, so it also closes on a null or failed fix. An errorCode of 0
     * means success. Null province, city or district values become empty strings.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        hideDialog()
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                latitude = amapLocation.latitude.toString()
                longitude = amapLocation.longitude.toString()
                province = amapLocation.province ?: ""
                city = amapLocation.city ?: ""
                area = amapLocation.district ?: ""
                // Builds the label from the non-empty parts only. For example, province P, city C
                // and area A give "P-C-A", while an empty province gives "C-A".
                val sb = StringBuilder()
                if (province.length > 0) {
                    sb.append(province)
                    sb.append("-")
                }
                if (city.length > 0) {
                    sb.append(city)
                }
                if (area.length > 0) {
                    sb.append("-")
                    sb.append(area)
                }
                findViewById<TextView>(R.id.tv_perfect_info_address).text = sb.toString()
                ToastUtils.show("定位成功: ${findViewById<TextView>(R.id.tv_perfect_info_address).text}")
                // Only the city is saved to preferences; province and area stay in this screen's
                // fields for submission.
                SpConfigUtils.setAddress(city)
            } else {
                // 定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.e(
                    "onLocationChanged",
                    "onLocationChanged: " + amapLocation.errorCode + ", " + amapLocation.errorInfo
                )
                ToastUtils.show("定位失败: ${amapLocation.errorInfo}")
            }
        }
    }


}
