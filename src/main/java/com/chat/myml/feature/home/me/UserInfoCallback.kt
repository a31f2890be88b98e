/*
 * Fills the personal data screen from the user-info response and copies each value into fields of
 * PersonalDataActivity, so the activity holds the same data its views show. Some values are
 * derived on the way: age and star sign from the birthday, province, city and area from a
 * slash-separated address, and blank height or weight for zero values. It also sets the
 * verification, vip and gender badges and stores the gender through SpConfigUtils. Finally it
 * replaces the album list, resets the album index to 0 and asks the activity to redraw the album
 * background.
 */
package com.chat.myml.feature.home.me

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.other.ConstantUtils
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.RegexEditText

import java.util.Calendar

/**
 * 用户信息
 */
class UserInfoCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<UserInfoEntity>>(activity) {
    override fun onSucceed(result: HttpData<UserInfoEntity>?) {
        // A null response leaves every view and field untouched.
        if (result == null) return
        result.data.let { data ->
            //头像
            Glide.with(activity.context)
                .load(data.avatar)
                .placeholder(R.mipmap.lodding_img_ic)
                .error(R.mipmap.lodding_img_ic)
                .circleCrop()
                .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_avater))
            // The avatar URL is kept on the activity next to the image loaded into the avatar
            // view.
            activity.AvatarUrl = data.avatar
            //昵称
            activity.findViewById<RegexEditText>(R.id.et_personal_data_nickname).setText(data.nickname)
            //生日与ID
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text =data.birthday
            // The ID row prefixes the value, e.g. unique_id 1001 shows as ID 1001.
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_id).text = "ID ${data.unique_id}"
            //性别
            activity.Gender = data.gender

            // The birthday is read as year-month-day joined by dashes; e.g. 1998-07-15 gives year
            // 1998, month 7 and day 15.
            val split = data.birthday.split("-")
            var birthday: Calendar = Calendar.getInstance()
            val year = split[0].toInt()
            val month = split[1].toInt()
            val day = split[2].toInt()
            birthday.set(Calendar.YEAR, year)
            // Calendar months start at 0, so month 7 is stored as 6, which is July.
            birthday.set(Calendar.MONTH, month - 1)
            birthday.set(Calendar.DAY_OF_MONTH, day)

            val age: String = ConstantUtils.BirthdayToAge(birthday)
            // The star sign takes the one-based month as parsed, while the age works from the
            // Calendar built above.
            val astro: String = ConstantUtils.getAstro(month, day)
            activity.age = age
            activity.constellation = astro
            //年龄
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_age).text = "${age}岁"
            //星座
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_constellation).text =astro

            // Label and hobby are copied only when non-empty, so an empty value keeps the row text
            // and field the activity already had.
            if (!data.label.isNullOrEmpty()) {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_tags).text ="已选择"
                activity.labelStr = data.label
            }
            if (!data.hobby.isNullOrEmpty()) {
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_hobby).text = "已选择"
                activity.hobbyStr = data.hobby
            }

            data.city?.let {
                // The value 保密 marks a hidden address: the privacy switch is turned on, the
                // address row and its divider are removed, and the address text is cleared. The
                // city keeps the marker, and the province and area become empty.
                if (it == "保密") {
                    activity.findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked =true
                    activity.findViewById<RelativeLayout>(R.id.personal_data_address_rl).visibility =View.GONE
                    activity.findViewById<View>(R.id.v_personal_data_privacy_line).visibility = View.GONE
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = ""
                    activity.city = "保密"
                    activity.province = ""
                    activity.area = ""
                } else {
                    activity.findViewById<SwitchCompat>(R.id.sc_personal_data_privacy).isChecked =false
                    activity.findViewById<RelativeLayout>(R.id.personal_data_address_rl).visibility =View.VISIBLE
                    activity.findViewById<View>(R.id.v_personal_data_privacy_line).visibility = View.VISIBLE
                    // Otherwise the value is split on slashes; e.g. A/B/C gives province A, city B
                    // and area C, and any part after the third is ignored.
                    val addressSplit = it.split("/")
                    if (addressSplit.size >= 3) {
                        activity.province = addressSplit[0]
                        activity.city = addressSplit[1]
                        activity.area = addressSplit[2]
                    } else if (addressSplit.size == 2) {
                        activity.province = addressSplit[0]
                        activity.city = addressSplit[1]
                        activity.area = ""
                    } else {
                        activity.province = ""
                        activity.city = it
                        activity.area = ""
                    }
                    // The shown address joins only the non-empty parts with dashes: A/B/C shows
                    // A-B-C, A/B shows A-B and a plain C shows C.
                    val sb = StringBuilder()
                    if (activity.province.isNotEmpty()) {
                        sb.append(activity.province).append("-")
                    }
                    sb.append(activity.city)
                    if (activity.area.isNotEmpty()) {
                        sb.append("-").append(activity.area)
                    }
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = sb.toString()
                }
            }

            //bio简介
            data.bio?.let {
                // A null bio leaves the stored bio and the signature text as they were.
                activity.bio = it
                activity.findViewById<ShapeEditText>(R.id.tv_personal_data_signature).setText(it)
            }
            //身高
            val heightData = data.height
            // Only an empty value or the exact strings 0 and 0.00 count as unset, and these clear
            // both the field and the text; anything else is shown as given with a CM suffix, e.g.
            // 175 shows 175CM.
            if (heightData.isNullOrEmpty() || heightData == "0" || heightData == "0.00") {
                activity.height = ""
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_height).text = ""
            } else {
                activity.height = heightData
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_height).text = "${heightData}CM"
            }
            //体重
            val weightData = data.weight
            // Weight follows the same rule with a KG suffix, e.g. 60.5 shows 60.5KG.
            if (weightData.isNullOrEmpty() || weightData == "0" || weightData == "0.00") {
                activity.weight = ""
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_weight).text = ""
            } else {
                activity.weight = weightData
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_weight).text ="${weightData}KG"
            }
            // A null work value leaves the works field and row unchanged.
            data.work?.let {
                activity.works = it
                activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_works).text = activity.works
            }

            // The gender is also saved through SpConfigUtils, in addition to the Gender field set
            // above.
            SpConfigUtils.setGender(data.gender)

            // The real-name badge is shown in every case; only verifystatus 1 shows the green icon
            // in colour, and any other status shows the same icon greyed out.
            activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_real_name).visibility = View.VISIBLE
            if (data.verifystatus == 1) {
                // Clearing the filter keeps the icon in colour even if this view carries a grey
                // filter set before.
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_real_name).colorFilter =null
                Glide.with(activity.context).load(R.drawable.ic_verified_green)
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_real_name))
            } else {
                val defaultMatrix = ColorMatrix()
                // Saturation 0 maps every colour to grey.
                defaultMatrix.setSaturation(0f)
                activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_real_name).colorFilter =ColorMatrixColorFilter(defaultMatrix)
                Glide.with(activity.context).load(R.drawable.ic_verified_green)
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_real_name))
            }
            //vip
            when (data.vip_level) {
                // Vip levels 1 to 4 each load their own icon with no filter; any other level, 0
                // included, shows the gold icon with saturation 0, so it appears in grey.
                1 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_week)
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip))
                }
                2 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_month)
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip))
                }
                3 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_quarter)
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip))
                }
                4 -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).colorFilter = null
                    Glide.with(activity.context).load(R.mipmap.ic_vip_class_year)
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip))
                }
                else -> {
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).visibility = View.VISIBLE
                    val defaultColorMatrix = ColorMatrix()
                    defaultColorMatrix.setSaturation(0f)
                    activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip).colorFilter =ColorMatrixColorFilter(defaultColorMatrix)
                    Glide.with(activity.context).load(R.drawable.ic_vip_gold_premium)
                        .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_vip))
                }
            }
            //展示当前性别
            if (data.gender == 0) {
                // This branch takes gender 0 only; every other value loads the woman icon below.
                Glide.with(activity.context!!).load(R.mipmap.ic_man_big).circleCrop()
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_gender))
            } else {
                Glide.with(activity.context!!).load(R.mipmap.ic_woman_big).circleCrop()
                    .into(activity.findViewById<AppCompatImageView>(R.id.iv_personal_data_gender))
            }

            //录音
            data.voice_bio?.let {
                // Only a non-empty voice bio changes the record hint and button text; a null or
                // empty one keeps the texts already shown.
                if (it.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.tv_personal_data_record)
                        .text = "已添加语音签名，上传后关注度可提升N倍哦"
                    activity.findViewById<ShapeTextView>(R.id.st_personal_data_record)
                        .text = "重新录制"
                }
            }

            //学历
            data.education?.let {
                // An empty or null education keeps the row's current text.
                if (it.isNotEmpty()) {
                    activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_edu).text = it
                }
            }
            // 保存相册列表并显示第一张图片作为背景
            activity.mAlbumList = data.albums
            // 初始化索引
            activity.mCurrentAlbumIndex = 0
            // 显示第一张图片作为背景
            activity.updateAlbumBackground()
        }
    }
}
