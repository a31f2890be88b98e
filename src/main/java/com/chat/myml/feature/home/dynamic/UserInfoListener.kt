/*
 * Fills the personal center screen from a fetched user profile and copies the values that later
 * actions need onto the activity: IM name, unique id, avatar, nickname, room id, the whole profile
 * and the voice paths. Every view is looked up by id each time it is used, so the activity's
 * layout must hold all of them. Badges follow the profile: gender picks a colour set, and
 * vip_level and verifystatus choose between a coloured and a greyed icon. When the profile has a
 * voice introduction, its file is kept under the activity's save path and downloaded only when no
 * non-empty copy is already there.
 */
package com.chat.myml.feature.home.dynamic

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.other.ConstantUtils
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeImageView
import com.hjq.shape.view.ShapeTextView
import java.io.File

class UserInfoListener(private val activity: PersonalCenterActivity) : HttpCallback<HttpData<UserInfoEntity>>(activity) {
    override fun onSucceed(result: HttpData<UserInfoEntity>?) {
        // A null response, or one without data, leaves the whole screen and the activity's fields
        // as they were.
        if (result != null && result.data != null) {
            // The IM name and unique id are kept on the activity for actions started from this
            // page.
            activity.ease_userName = result.data.easemob_username
            activity.uniqueId = result.data.unique_id.toString()

            val ivSex = activity.findViewById<AppCompatTextView>(R.id.make_friend_user_age)
            ivSex.text = result.data.age

            // The avatar loads twice: cropped to a circle here, and as the cover below, where the
            // top background image shows while loading and on failure.
            Glide.with(activity.context)
                .load(result.data.avatar)
                .circleCrop()
                .into(activity.findViewById<ShapeImageView>(R.id.iv_personal_center_avatar))

            Glide.with(activity.context)
                .load(result.data.avatar)
                .error(R.drawable.personal_center_top_bg)
                .placeholder(R.drawable.personal_center_top_bg)
                .fitCenter()
                .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_cover))

            // The avatar URL and nickname are kept on the activity as well as shown in the labels.
            activity.otherUserIcon = result.data.avatar
            activity.userName = result.data.nickname

            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_name).text = result.data.nickname

            //访客数
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_visit).text = ConstantUtils.toNumber(result.data.visit_num).toString()

            //粉丝数
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_fans).text = ConstantUtils.toNumber(result.data.fans_num).toString()

            //用户id
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_id).text = activity.getString(R.string.room_id, result.data.unique_id)

            //是否在房间 1是  0否
            if (result.data.room_online_status != null) {
                // An is_onroom of 0 hides the in-room label. Any other value shows it and records
                // room_id. Without room_online_status the label is hidden and room_id is not set.
                if (result.data.room_online_status.is_onroom == 0) {
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility = View.INVISIBLE
                } else {
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility = View.VISIBLE
                    activity.room_id = result.data.room_online_status.room_id.toString()
                }
            } else {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility = View.INVISIBLE
            }

            result.data.header_prop
            //年龄
            if (result.data.age != null) {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age).text = result.data.age.toString()
            }
            //1女
            if (result.data.gender == 1) {
                // A gender of 1 takes the women's backgrounds and a pink age colour. Every other
                // value, 0 included, takes the men's set with a blue colour.
                activity.findViewById<LinearLayout>(R.id.make_friend_sex_ll).setBackgroundResource(R.mipmap.i_women)
                activity.findViewById<LinearLayout>(R.id.ll_personal_center_sex).setBackgroundResource(R.drawable.woman_bg_shape)
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age).setTextColor(Color.parseColor("#FFF96797"))
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_sex).setImageResource(R.mipmap.i_woman)
            } else {
                activity.findViewById<LinearLayout>(R.id.make_friend_sex_ll).setBackgroundResource(R.mipmap.i_men)
                activity.findViewById<LinearLayout>(R.id.ll_personal_center_sex).setBackgroundResource(R.drawable.man_bg_shape)
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age).setTextColor(Color.parseColor("#FF0DC9FA"))
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_sex).setImageResource(R.mipmap.i_man)
            }
            //用户数据保存
            activity.mUserInfo = result.data
            //是否是vip
            when (result.data.vip_level) {
                // A vip_level from 1 to 4 shows the week, month, quarter or year badge in colour.
                // The filter is cleared because a previous greyed state would otherwise stay on
                // the same view.
                1 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_week).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
                2 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_month).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
                3 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_quarter).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
                4 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_year).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
                else -> {
                    // Any other level, 0 included, still shows a badge, but greyed: a saturation
                    // of 0 makes the ColorMatrix a grayscale filter.
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                    val cm = ColorMatrix()
                    cm.setSaturation(0f)
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).colorFilter = ColorMatrixColorFilter(cm)
                    Glide.with(activity.context).load(R.drawable.ic_vip_gold_premium).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
            }
            //富豪
            Glide.with(activity.context).load(ConstantUtils.getWealth(result.data.wealth_level)).centerCrop().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_wealth))
            //魅力
            Glide.with(activity.context).load(ConstantUtils.getCharm(result.data.charm_level)).centerCrop().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_charm))

            // These two views are always hidden here and the real-name icon is always shown; only
            // its colour depends on verification.
            activity.findViewById<AppCompatImageView>(R.id.make_friend_wealth_image).visibility = View.GONE
            activity.findViewById<ShapeTextView>(R.id.make_friend_verify_tv).visibility = View.GONE
            activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).visibility = View.VISIBLE
            //是否认证
            if (result.data.verifystatus == 1) {
                // A verifystatus of 1 shows the green icon in colour; any other value shows the
                // same image greyed by a saturation-0 filter.
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).colorFilter = null
                Glide.with(activity.context).load(R.drawable.ic_verified_green).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name))
            } else {
                val cm = ColorMatrix()
                cm.setSaturation(0f)
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).colorFilter = ColorMatrixColorFilter(cm)
                Glide.with(activity.context).load(R.drawable.ic_verified_green).centerInside().into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name))
            }

            //语音
            if (TextUtils.isEmpty(result.data.voice_bio_full)) {
                //当前登录用户的id的值


                val currentId = SpConfigUtils.getUserId()
                // Both ids are compared as text. On someone else's page with no voice the row
                // becomes invisible, while on the user's own page it stays so a recording can be
                // made.
                val resultId = result.data.id.toString()
                if (resultId != currentId)
                //如果查看的用户跟登录的用户id不一样
                {
                    //隐藏语音栏
                    activity.findViewById<ShapeLinearLayout>(R.id.personal_voice_sl).visibility = View.INVISIBLE
                }
                // The label offers recording when there is no voice and playing when there is one.
                activity.findViewById<TextView>(R.id.personal_center_voice_tv).text = "录制"
            } else {
                activity.findViewById<ShapeLinearLayout>(R.id.personal_voice_sl).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
                //保存的文件夹

                activity.voicePath = File(activity.getSavePath())
                // The save folder is created if it is missing, so the download has a directory to
                // write into.
                if (!activity.voicePath!!.exists()) {
                    activity.voicePath!!.mkdirs()
                }
                val voiceBioFull = result.data.voice_bio_full
                // The local name is the last path segment of the URL; for example, a URL ending in
                // /a/b/123.amr gives 123.amr.
                val nameFormApi = if (voiceBioFull.isNotEmpty()) {
                    voiceBioFull.substringAfterLast("/")
                } else {
                    "${result.data.unique_id}_ly_voice.amr"
                }
                // The same URL always maps to the same local file, which lets a later visit reuse
                // it.
                activity.voiceFilePath = File(activity.voicePath, nameFormApi)
                activity.voiceUrl = result.data.voice_bio_full
                //检查文件是否完整，如果文件不存在或者大小为0，重新下载
                if (activity.voiceFilePath!!.exists() && activity.voiceFilePath!!.length() != 0L) {
                } else {
                    //删除不完整的文件
                    if (activity.voiceFilePath!!.exists()) {
                        // Only a zero-length file reaches this point, and it is removed before the
                        // download writes the file again.
                        activity.voiceFilePath!!.delete()
                    }
                    Log.e("下载路径=", activity.voiceFilePath!!.absolutePath)
                    // A file that exists with any non-zero length counts as complete and is not
                    // fetched again.
                    activity.downLoadVoice(result.data.voice_bio_full, activity.voiceFilePath!!)
                }
            }
        }
    }
}
