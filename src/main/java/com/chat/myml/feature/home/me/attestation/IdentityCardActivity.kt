/*
 * Collects three identity-card photos and submits them with the identity details passed in through
 * start(). initView reads the real name, ID number, code and invite code from the intent extras.
 * Tapping one of the three image views opens ImageSelectActivity. The chosen picture is previewed
 * with Glide and uploaded, and the returned URL is stored in aimage, bimage or holdimage. The
 * confirm button then sends the details and whatever URLs are stored at that moment in one
 * VerifyApi request. A photo that has not been uploaded yet is passed as null.
 */
package com.chat.myml.feature.home.me.attestation

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.home.me.entity.UserCenterEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.ui.activity.ImageSelectActivity
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * desc : 身份证认证页面
 */
class IdentityCardActivity : MyActivity() {

    /**
     * Filled from the intent extras in initView and only read again by setVerify.
     */
    private var mRealNmae: String? = null
    private var mIDcard: String? = null
    private var mCode: String? = null

    /**
     * These three URLs are assigned only in the upload success callback, so each stays null until
     * its photo has uploaded.
     */
    public var aimage:String? = null
    public var bimage:String? = null
    public var holdimage:String? = null

    /**
     * Starts as "", but initView overwrites it with getString, which yields null when the key is
     * missing.
     */
    private var invite_code : String? = ""

    companion object {
        /**
         * The bundle keys must match the ones initView reads, including the "RealNmae" spelling,
         * or the extras arrive as null.
         */
        fun start(realName: String, IDcard: String,code :String, invite_code:String ) {
            val bundle = Bundle()
            bundle.putString("RealNmae",realName)
            bundle.putString("IDNumber",IDcard)
            bundle.putString("code",code)
            bundle.putString("invite_code",invite_code)
            ActivityUtils.startActivity(bundle,IdentityCardActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_identity_card
    }

    override fun initView() {
        // When there are no extras at all, every field keeps its initial value.
        intent.extras?.let {
            mRealNmae = it.getString("RealNmae")
            mIDcard = it.getString("IDNumber")
            mCode = it.getString("code")
            invite_code = it.getString("invite_code")
        }

        // All four views route to onClick.
        setOnClickListener(R.id.iv_identity_card_front,R.id.iv_identity_card_verso,R.id.iv_identity_card_hand,R.id.btn_identity_card_confirm)
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.tv_identity_card_hint).text = getString(R.string.identity_card_hint)
    }

    @SingleClick
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_identity_card_front -> {
                // Only the first returned path is used. The loading dialog opens before the upload
                // starts. The Glide preview is drawn right away, whatever the upload result. Type
                // 1 marks the front photo, which fills aimage.
                ImageSelectActivity.start(this) { data ->
                    showDialog()
                    uploadAllImage(data[0],1)
                    Glide.with(this@IdentityCardActivity).load(data[0]).into(findViewById<AppCompatImageView>(R.id.iv_identity_card_front))
                }

            }
            R.id.iv_identity_card_verso ->{
                ImageSelectActivity.start(this) { data ->
                    showDialog()
                    // Type 2 marks the back photo, which fills bimage.
                    uploadAllImage(data[0],2)
                    Glide.with(this@IdentityCardActivity).load(data[0]).into(findViewById<AppCompatImageView>(R.id.iv_identity_card_verso))
                }
            }

            R.id.iv_identity_card_hand ->{
                ImageSelectActivity.start(this) { data ->
                    showDialog()
                    // Type 3 marks the hand-held photo, which fills holdimage.
                    uploadAllImage(data[0],3)
                    Glide.with(this@IdentityCardActivity).load(data[0]).into(findViewById<AppCompatImageView>(R.id.iv_identity_card_hand))
                }

            }
            R.id.btn_identity_card_confirm ->{
                // Submits the URLs that have finished uploading by the time of the tap.
                setVerify()
            }
        }

    }

    /**
     * s is a local file path, and type (1–3) chooses which URL field the upload result fills.
     */
    private fun uploadAllImage(s: String, type:Int) {
        val file = File(s)
        val okHttpClient = EasyConfig.getInstance().client
        val builder = okHttpClient.newBuilder()

        builder.readTimeout(30000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
        // The upload is tagged with the event "verify", and its callback is tied to this activity.
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("verify"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {

                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    // This closes the dialog that onClick opened for this upload.
                    hideDialog()
                    // For example, picking the back photo calls this with type 2, so the returned
                    // url goes to bimage. Any other type discards the url.
                    when (type) {
                        1 -> {
                            aimage = data.data.url
                        }

                        2 ->{
                            bimage = data.data.url
                        }
                        3 ->{
                            holdimage = data.data.url
                        }
                    }
                }
            })
    }

    private fun setVerify(){
        // The code, name and ID number come from the extras, and the three image URLs come from
        // the earlier uploads.
        EasyHttp.post(this)
            .api(MeResquest.VerifyApi().setCode(mCode).setTruename(mRealNmae).setIdcard(mIDcard).setAimage(aimage).setBimage(bimage).setHoldimage(holdimage).setInvateCode(invite_code))
            .request(object : HttpCallback<HttpData<UserCenterEntity>>(this) {
                override fun onSucceed(result: HttpData<UserCenterEntity>?) {
                    // On a non-null result, the server message is shown and the page closes.
                    if (result != null) {
                        toast(result.msg)
                        finish()
                    }
                }
            })
    }
}
