/*
 * Fills the profile fields of a personal-data fragment from a user-info reply. Each field is
 * looked up in the fragment's view by id and set directly, so the fragment's view must exist when
 * the reply arrives, because requireView throws otherwise. Tags and hobbies arrive as
 * comma-separated text and feed the fragment's two adapters.
 */
package com.chat.myml.feature.home.dynamic

import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.chat.myml.R
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.sp.SpConfigUtils
import com.google.gson.Gson
import com.hjq.http.listener.HttpCallback

class UserInfoCallback(fragment: PersonalDataFragment) : HttpCallback<HttpData<UserInfoEntity>>(fragment) {
    private val fragment: PersonalDataFragment
    override fun onSucceed(result: HttpData<UserInfoEntity>?) {
        if (result != null) {
            Log.e("城市资料==", Gson().toJson(result))
            val guild_id = result.data.guild_id
            // A positive guild_id shows the city as 未知 (unknown). Otherwise, slashes in the city
            // become dashes, so "A/B" becomes "A-B".
            if (guild_id > 0) {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_city).setText("未知")
            } else {
                val city = result.data.city
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_city).setText(city?.replace("/", "-"))
            }
            // Only gender 1 shows 女 (female); any other value, including 0, shows 男 (male).
            if (result.data.gender == 1) {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_sex).setText("女")
            } else {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_sex).setText("男")
            }
            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_age).setText(result.data.age)
            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_work).setText(result.data.work)
            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_constellation).setText(result.data.constellation)
            // Height and weight get their units only when present; a null leaves the view's
            // current text unchanged.
            if (result.data.height != null) {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_stature).setText(result.data.height + "CM")
            }
            if (result.data.weight != null) {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_weight).setText(result.data.weight + "KG")
            }
            SpConfigUtils.getGuildId()
            if (!TextUtils.isEmpty(result.data.label)) {
                // Several labels replace the adapter's list, so "a,b" gives [a, b]. A single label
                // is appended instead, so earlier items stay.
                if (result.data.label.contains(",")) {
                    val list = result.data.label.split(",")
                    fragment.mPersonalTagsAdapter.setNewData(list)
                } else {
                    fragment.mPersonalTagsAdapter.addData(result.data.label)
                }
            }
            // Hobbies use the same split-or-append rule as labels.
            if (!TextUtils.isEmpty(result.data.hobby)) {
                if (result.data.hobby.contains(",")) {
                    val list = result.data.hobby.split(",")
                    fragment.mPersonalHobbyAdapter.setNewData(list)
                } else {
                    fragment.mPersonalHobbyAdapter.addData(result.data.hobby)
                }
            }
            // Empty or null education shows 未知 (unknown).
            if (!TextUtils.isEmpty(result.data.education)) {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_education).setText(result.data.education)
            } else {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_personal_center_education).setText("未知")
            }
        }
    }

    init {
        this.fragment = fragment
    }
}
