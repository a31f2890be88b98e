/*
 * Shows another user's profile details and their tags and hobbies as wrapping chip lists, keyed by
 * the user id passed through newInstance. initView builds both lists before initData starts any
 * request. initData then asks the server for the intimacy value first. getUserInfo runs only from
 * that request's success or failure callback, so the two calls always happen one after the other.
 * getUserInfo fills the text views and the two adapters from the returned profile.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.dynamic.adapter.PersonTagsAdapter
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.ui.bean.ChatImIntimacyBean
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import kotlinx.android.synthetic.main.fragment_personal_data_v2.*

class PersonalDataFragmentV2 : MyFragment <MyActivity>() {

    // Holds the label chips and is bound to mList. It and the hobby adapter are lateinit, so
    // initView must run before any getUserInfo callback touches them.
    private lateinit var mPersonalTagsAdapter: PersonTagsAdapter
    private lateinit var mPersonalHobbyAdapter: PersonTagsAdapter

    private var intimacy: Double? = null
    private var user_id = ""
    // Backing list for the tags adapter. initView replaces it with a fresh empty list, so the tag
    // chips always start empty.
    private var mList = ArrayList<String>()

    companion object {
        fun newInstance(UserId: String): PersonalDataFragmentV2 {
            val fragment = PersonalDataFragmentV2()
            val bundle = Bundle().apply {
                putString("userid", UserId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_data_v2
    }

    override fun initView() {

        mList = ArrayList()
        // Wrap plus row with flex-start makes chips flow left to right and break onto new lines,
        // like text.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP //按正常方向换行
        flexboxLayoutManager.flexDirection = FlexDirection.ROW //主轴为水平方向，起点在左端
        flexboxLayoutManager.alignItems = AlignItems.STRETCH //侧轴为拉伸填充
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START //项目在主轴左边
        rv_tags.layoutManager = flexboxLayoutManager
        //创建适配器并且设置给Rv
        mPersonalTagsAdapter = PersonTagsAdapter(mList)
        rv_tags.adapter = mPersonalTagsAdapter

        val flexboxLayoutManager2 = FlexboxLayoutManager(context)
        flexboxLayoutManager2.flexWrap = FlexWrap.WRAP //按正常方向换行
        flexboxLayoutManager2.flexDirection = FlexDirection.ROW //主轴为水平方向，起点在左端
        flexboxLayoutManager2.alignItems = AlignItems.STRETCH //侧轴为拉伸填充
        flexboxLayoutManager2.justifyContent = JustifyContent.FLEX_START //项目在主轴左边
        rv_hobbies.layoutManager = flexboxLayoutManager2
        //创建适配器并且设置给Rv
        mPersonalHobbyAdapter = PersonTagsAdapter(ArrayList())
        rv_hobbies.adapter = mPersonalHobbyAdapter
    }

    override fun initData() {
        // If the bundle has no "userid", calling toString on null gives the four-letter text
        // "null", and that text is sent as the id.
        user_id = arguments?.getString("userid").toString()
        // Only the intimacy request starts here; the profile request is chained from its
        // callbacks.
        getOtherToIntimacy()
    }

    private fun getUserInfo(intimacy:Double) {
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(user_id))
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    // A null result or null data leaves every view at its layout default.
                    if (result?.data != null) {
                        Log.e("用户资料==", Gson().toJson(result))
                        if(!TextUtils.isEmpty(result.data.bio)){
                            tv_declaration.text = result.data.bio
                        }else{
                            tv_declaration.text = "这个人很懒，什么都没有留下..."
                        }
                        tv_age.text = result.data.age
                        // Only gender code 1 shows 女; any other value, including 0, shows 男.
                        tv_gender.text = if (result.data.gender == 1)"女" else "男"
                        if(result.data.height != null){
                            tv_height.text = result.data.height.toString() + "cm"
                        }else{
                            tv_height.text = "未知"
                        }
                        if(result.data.weight != null){
                            tv_weight.text = result.data.weight.toString() + "kg"
                        }else{
                            tv_weight.text = "未知"
                        }
                        tv_constellation.text = result.data.constellation ?: "未知"
                        tv_profession.text = result.data.work ?: "未知"
                        tv_education.text = result.data.education ?: "未知"
                        // A positive guild_id hides the city. Otherwise slashes become dashes, so
                        // "A/B" shows as "A-B", and a null city shows 未知.
                        if(result.data.guild_id>0){
                            tv_hometown.text = "未知"
                        }else{
                            tv_hometown.text = result.data.city?.replace("/","-") ?: "未知"
                        }

                        if(!TextUtils.isEmpty(result.data.label)){
                            // "a,b,c" replaces the chips with [a, b, c] through setNewData. A
                            // single "a" goes through addData and is appended to whatever the
                            // adapter already holds.
                            if(result.data.label.contains(',')){
                                val list = result.data.label.split(",")
                                mPersonalTagsAdapter.setNewData(list)
                            }else{
                                mPersonalTagsAdapter.addData(result.data.label)
                            }
                        }

                        // Hobbies follow the same comma rule as labels.
                        if(!TextUtils.isEmpty(result.data.hobby)){
                            if(result.data.hobby.contains(',')){
                                val list = result.data.hobby.split(",")
                                mPersonalHobbyAdapter.setNewData(list)
                            }else{
                                mPersonalHobbyAdapter.addData(result.data.hobby)
                            }
                        }

                    }
                }
            })
    }

    private fun getOtherToIntimacy() {
        EasyHttp.post(this)
            .api(MeResquest.IntimacyValueApi().setUserId(user_id))
            .request(object : OnHttpListener<HttpData<ChatImIntimacyBean>> {

                // A null result does nothing, so in that case the profile is never requested. On
                // success the company_value is turned into a Double before getUserInfo is called.
                override fun onSucceed(result: HttpData<ChatImIntimacyBean>?) {
                    if(result!=null){
                        getUserInfo(result.data.company_value.toDouble())
                        intimacy = result.data.company_value.toDouble()
                    }
                }
                // A failed intimacy request still loads the profile, passing 0.0, so the page is
                // not left blank.
                override fun onFail(e: Exception) {
                    getUserInfo(0.0)
                }
            })
    }


}
