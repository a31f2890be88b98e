/*
 * Shows one level table, wealth or charm, chosen by the type string passed through the newInstance
 * arguments. initView attaches a MyGradeAdapter to the list, and initData reads the type and posts
 * a MyGradeApi request. The success callback fills the adapter, the description, the progress
 * toward the next level and three level badges. Both branches do the same steps but read
 * wealth_exp or charm_exp and pick images through getWealth or getCharm.
 */
package com.chat.myml.feature.home.me.grade

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.me.adapter.MyGradeAdapter
import com.chat.myml.feature.home.me.entity.Levelinfo
import com.chat.myml.feature.home.me.entity.MyGradeEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.ConstantUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView

class MyGradeFragment : MyFragment<MyActivity> (){

    /**
     * Holds the type read in initData and stays empty until then.
     */
    var Type:String = ""

    /**
     * This field is lateinit and the callback uses it, so initView must have run before a response
     * arrives.
     */
    lateinit var mMyGradeAdapter:MyGradeAdapter

    companion object {

        /**
         * Stores the type under the key "type", which initData reads back; the callback handles
         * only "wealth" and "charm".
         */
        fun newInstance(type:String): MyGradeFragment {
            val fragment=MyGradeFragment()
            val bundle=Bundle()
            bundle.putString("type",type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_grade
    }

    override fun initView() {
        mMyGradeAdapter= MyGradeAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_my_grade_list).setAdapter(mMyGradeAdapter)

    }

    override fun initData() {
        // If the arguments or the key are missing, toString turns null into the text "null", and
        // no branch of the when below matches.
        Type=arguments?.getString("type").toString()
        getMyGrade()
    }

    /**
     * 等级消耗
     */
    private fun getMyGrade(){
        EasyHttp.post(this)
            .api(MeResquest.MyGradeApi().setType(Type))
            .request(object : HttpCallback<HttpData<MyGradeEntity>>(this) {
                override fun onSucceed(result: HttpData<MyGradeEntity>) {
                    // data is asserted non-null with !!, so the response must carry a body here.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_descripe).setText(result.data!!.descripe)
                    val list=ArrayList<Levelinfo>()
                    list.addAll(result.data!!.levelinfo)
                    // The type is handed over before addData, so the adapter already has it when
                    // the rows arrive.
                    mMyGradeAdapter.setType(Type)
                    mMyGradeAdapter.addData(list)

                    when(Type){
                        "wealth"->{
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_title).setText("财富等级对应消耗表")
                            // level indexes levelinfo to get the current level name, so it must
                            // lie within that list. The remaining energy is max_needexp minus the
                            // exp truncated to a whole number; for example, max 300 and exp 200.9
                            // give 100.
                            val title="${list.get(result.data!!.userlevel.level).name}级，还需能量" + (result.data!!.userlevel.max_needexp-result.data!!.userlevel.wealth_exp.toDouble().toLong())
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_content).text="距财富" +title
                            // Progress is measured from the level's lower bound: with min 100, max
                            // 300 and exp 200 this gives 100 over 200, shown as 50.
                            val finish=result.data!!.userlevel.wealth_exp.toDouble()-result.data!!.userlevel.min_needexp
                            val max=result.data!!.userlevel.max_needexp.toDouble()-result.data!!.userlevel.min_needexp
                            // toInt drops the fraction; if max_needexp equals min_needexp, the
                            // Double division yields NaN or infinity, which toInt turns into 0 or
                            // Int.MAX_VALUE.
                            requireView().findViewById<ProgressBar>(R.id.pb_update_progress).setProgress(((finish.toDouble()/max.toDouble())*100).toInt());
                            // Shows the truncated exp against the upper bound, for example
                            // "200/300".
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_num_content).text="${result.data!!.userlevel.wealth_exp.toDouble().toLong()}/${result.data!!.userlevel.max_needexp}"
                            // The current-level badge is loaded twice, into the header and the
                            // current slot, and the next slot gets level + 1.
                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getWealth(result.data!!.userlevel.level)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_img))

                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getWealth(result.data!!.userlevel.level)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_this_img))

                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getWealth(result.data!!.userlevel.level+1)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_next_img))
                        }

                        "charm"->{
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_title).setText("魅力等级对应消耗表")
                            val title="${list.get(result.data!!.userlevel.level).name}级，还需能量" + (result.data!!.userlevel.max_needexp-result.data!!.userlevel.charm_exp.toDouble().toLong())
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_content).text="距魅力" +title
                            // Unlike the wealth branch, charm_exp is truncated before the
                            // subtraction, so the bar ignores any fractional part of the exp.
                            val finish=result.data!!.userlevel.charm_exp.toDouble().toLong().toDouble()-result.data!!.userlevel.min_needexp
                            val max=result.data!!.userlevel.max_needexp.toDouble()-result.data!!.userlevel.min_needexp
                            requireView().findViewById<ProgressBar>(R.id.pb_update_progress).setProgress(((finish.toDouble()/max.toDouble())*100).toInt());
                            requireView().findViewById<AppCompatTextView>(R.id.tv_my_grade_num_content).text="${result.data!!.userlevel.charm_exp.toDouble().toLong()}/${result.data!!.userlevel.max_needexp}"
                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getCharm(result.data!!.userlevel.level)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_img))

                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getCharm(result.data!!.userlevel.level)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_this_img))

                            Glide.with(this@MyGradeFragment).load(ConstantUtils.getCharm(result.data!!.userlevel.level + 1)).circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_me_grade_next_img))

                        }
                    }
                }
            })
    }
}
