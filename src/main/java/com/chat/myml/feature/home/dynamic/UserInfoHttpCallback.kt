/*
 * Turns a successful user-info response into the profile shown on PersonalCenterActivityV2 by
 * writing to its views and public fields. onSucceed checks once for a response with data, then
 * walks the entity from top to bottom: identity and counters, room badge, age and gender styling,
 * VIP, wealth and charm badges, real-name badge, voice bar and albums. The voice step runs in a
 * fixed order: it makes the cache directory, builds the file path inside it, and calls
 * downLoadVoice only when no non-empty file is already cached. Album state is replaced last, and
 * updateAlbumBackground is called after both the list and the index are set.
 */
package com.chat.myml.feature.home.dynamic

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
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
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeImageView
import com.hjq.shape.view.ShapeTextView
import java.io.File

/**
 * Fills the personal-center screen from the user info response. It also stores the ids, avatar and
 * name that the call and chat flows read from the activity later.
 */
class UserInfoHttpCallback(private val activity: PersonalCenterActivityV2) : HttpCallback<HttpData<UserInfoEntity?>>(activity) {
    /**
     * Each view is looked up with findViewById every time it is used rather than held in a field.
     * Most values overwrite the previous profile, but room_id and the tv_personal_centerr_age
     * label can keep values from an earlier load.
     */
    override fun onSucceed(result: HttpData<UserInfoEntity?>?) {
        // A null response or null data leaves the screen and all activity fields unchanged.
        if (result != null && result.data != null) {

            // easemob_username is copied without an empty check, so an empty name is stored as
            // well.
            activity.ease_userName = result.data!!.easemob_username
            activity.uniqueId = result.data!!.unique_id.toString()
            // This label takes age as is, so a null age clears it. tv_personal_centerr_age below
            // is updated only when age is non-null.
            activity.findViewById<AppCompatTextView>(R.id.make_friend_user_age).text = result.data!!.age

            // The circular avatar has no placeholder or error image set, unlike loads that pass
            // those to Glide.
            Glide.with(activity.context).load(result.data!!.avatar).circleCrop().into(
                activity.findViewById<ShapeImageView>(R.id.iv_personal_center_avatar)
            )
            activity.otherUserIcon = result.data!!.avatar
            activity.userName = result.data!!.nickname
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_name).text =
                result.data!!.nickname
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_visit).text =
                ConstantUtils.toNumber(result.data!!.visit_num).toString()
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_fans).text =
                ConstantUtils.toNumber(result.data!!.fans_num).toString()
            // The id label is built from the room_id format string, with unique_id as its
            // argument.
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_id).text =
                activity.getString(R.string.room_id, result.data!!.unique_id)
            // Without room_online_status, the in-room badge is hidden. room_id is updated only
            // when is_onroom() is nonzero, so otherwise the previous value stays.
            if (result.data!!.room_online_status != null) {

                if (result.data!!.room_online_status!!.is_onroom == 0) {
                    // INVISIBLE rather than GONE keeps the badge's layout space when the user is
                    // not in a room.
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility =
                        View.INVISIBLE

                } else {
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility =
                        View.VISIBLE
                    // This is the only place room_id is written.
                    activity.room_id =result.data!!.room_online_status!!.room_id.toString()
                }
            } else {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_center_is_onroom).visibility =
                    View.INVISIBLE
            }
            // The age label keeps its previous text when age is null.
            if (result.data!!.age != null) {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age).text =
                    result.data!!.age.toString()
            }
            // Only gender 1 gets the female styling; any other value, including 0, gets the male
            // styling.
            if (result.data!!.gender == 1) {
                activity.findViewById<LinearLayout>(R.id.make_friend_sex_ll)
                    .setBackgroundResource(R.mipmap.i_women)
                activity.findViewById<LinearLayout>(R.id.ll_personal_center_sex)
                    .setBackgroundResource(R.drawable.woman_bg_shape)
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age)
                    .setTextColor(Color.parseColor("#FFF96797"))

                // Each gender branch sets the same four views. A change to one branch needs the
                // matching view in the other branch too, because each branch overwrites what the
                // previous load set.
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_sex)
                    .setImageResource(R.mipmap.i_woman)
            } else {
                activity.findViewById<LinearLayout>(R.id.make_friend_sex_ll)
                    .setBackgroundResource(R.mipmap.i_men)
                activity.findViewById<LinearLayout>(R.id.ll_personal_center_sex)
                    .setBackgroundResource(R.drawable.man_bg_shape)
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_centerr_age)
                    .setTextColor(Color.parseColor("#FF0DC9FA"))

                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_sex)
                    .setImageResource(R.mipmap.i_man)
            }
            // The whole entity is kept on the activity, and it is the same object that every field
            // in this method is read from.
            activity.mUserInfo = result.data
            // Levels 1 to 4 each load their own badge. Any other level, including 0, shows the
            // premium badge greyed out. Each branch sets the filter because the view keeps
            // whatever filter a previous load left on it.
            when (result.data!!.vip_level) {
                // Each numbered level repeats the same three steps, show, clear the filter, load,
                // and only the drawable differs between them.
                1 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility =
                        View.VISIBLE

                    // 去掉灰色化
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip)
                        .setColorFilter(null)
                    // centerInside scales the badge down to fit the view without cropping it.
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_week).centerInside()
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }

                2 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility =
                        View.VISIBLE

                    // 去掉灰色化
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip)
                        .setColorFilter(null)
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_month).centerInside()
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }

                3 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility =
                        View.VISIBLE

                    // 去掉灰色化
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip)
                        .setColorFilter(null)
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_quarter).centerInside()
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }

                4 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility =
                        View.VISIBLE

                    // 去掉灰色化
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip)
                        .setColorFilter(null)
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_year).centerInside()
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }

                else -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility =
                        View.VISIBLE

                    // 设置灰色滤镜
                    val colorMatrix = ColorMatrix().apply { setSaturation(0f) }
                    // setSaturation(0f) makes the matrix a greyscale conversion, so the premium
                    // badge keeps its shape but loses its colour.
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip)
                        .colorFilter = ColorMatrixColorFilter(colorMatrix)

                    Glide.with(activity.context).load(R.drawable.ic_vip_gold_premium)
                        .centerInside()
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                }
            }

            // Whatever ConstantUtils.getWealth returns for wealth_level is handed to Glide as the
            // model. centerCrop fills the view and may cut off the edges.
            Glide.with(activity.context).load(ConstantUtils.getWealth(result.data!!.wealth_level))
                .centerCrop()
                .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_wealth))
            // The charm badge follows the same path as wealth, using ConstantUtils.getCharm and
            // charm_level.
            Glide.with(activity.context).load(ConstantUtils.getCharm(result.data!!.charm_level))
                .centerCrop()
                .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_charm))
            // This view is hidden on every load whatever the data says, and nothing in this method
            // shows it again.
            activity.findViewById<AppCompatImageView>(R.id.make_friend_wealth_image).visibility =
                View.GONE

            // The verify text is hidden on every load in the same way, leaving the real-name icon
            // as the only verification indicator here.
            activity.findViewById<ShapeTextView>(R.id.make_friend_verify_tv).visibility =
                View.GONE

            // The real-name icon always shows the same image; verifystatus 1 shows it in colour,
            // and any other value greys it out.
            activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).visibility =
                View.VISIBLE
            if (result.data!!.verifystatus == 1) {
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name)
                    .setColorFilter(null)
                // The filter is set on the ImageView before Glide loads into it, and ImageView
                // applies its colour filter to any drawable it shows later.
                Glide.with(activity.context).load(R.drawable.ic_verified_green).centerInside()
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name))
            } else {
                // 设置灰色滤镜
                val colorMatrix = ColorMatrix().apply { setSaturation(0f) }
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).colorFilter =
                    ColorMatrixColorFilter(colorMatrix)
                Glide.with(activity.context).load(R.drawable.ic_verified_green).centerInside()
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name))
            }
            // TextUtils.isEmpty also covers null, so a missing voice_bio_full hides the voice
            // player.
            if (TextUtils.isEmpty(result.data!!.voice_bio_full)) {
                // Only the container is hidden here; personal_center_voice_tv keeps whatever label
                // it had before.
                activity.findViewById<ShapeLinearLayout>(R.id.personal_voice_sl).visibility =
                    View.INVISIBLE
            } else {
                activity.findViewById<ShapeLinearLayout>(R.id.personal_voice_sl).visibility =
                    View.VISIBLE
                // The label is reset to the play text on each load that has a voice URL.
                activity.findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
                // The cache directory is created before the voice file path is built inside it.
                activity.voicePath = File(activity.getSavePath())
                // mkdirs also creates any missing parent directories of the save path.
                if (!activity.voicePath!!.exists()) {
                    activity.voicePath!!.mkdirs()
                }
                var voiceFileName = ""
                // The name is the text after the last slash. For example, .../v/123.amr gives
                // 123.amr, and any query string after the name stays part of it.
                if (result.data!!.voice_bio_full.isNotEmpty()) {
                    // 从URL中提取文件名
                    voiceFileName = result.data!!.voice_bio_full.substringAfterLast("/")
                } else {
                    // 否则直接用id做文件名
                    voiceFileName = result.data!!.unique_id.toString() + "_ly_voice.amr"
                }
                // The cached file is the save directory plus that name, so the same URL always
                // resolves to the same local file.
                activity.voiceFilePath = File(activity.voicePath, voiceFileName)
                // voiceUrl is stored whether or not a download starts, so it matches the current
                // profile whenever a voice exists.
                activity.voiceUrl = result.data!!.voice_bio_full
                // 本地没有有效的缓存文件时重新下载
                if (!activity.voiceFilePath!!.exists() || activity.voiceFilePath!!.length() == 0L) {
                    // Only an existing file of length 0 reaches this delete; a missing file goes
                    // straight to the download.
                    if (activity.voiceFilePath!!.exists()) {
                        activity.voiceFilePath!!.delete()
                    }
                    // Any non-empty file already at this path is reused as is and skips this call.
                    activity.downLoadVoice(
                        result.data!!.voice_bio_full,
                        activity.voiceFilePath!!
                    )
                }
            }

            // 初始化相册数据
            activity.mAlbumList = result.data!!.albums
            // The index restarts at 0 before updateAlbumBackground, so the background starts from
            // the first album of the new list.
            activity.mCurrentAlbumIndex = 0
            activity.updateAlbumBackground()
        }
    }
}
