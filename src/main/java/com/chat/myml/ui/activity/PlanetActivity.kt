/*
 * Shows a cloud of user tags loaded from MakeFriendApi and lets the user start text, voice or
 * video matching through PlanMatchingActivity. It also plays a looping background sound that the
 * user can toggle, and the choice persists through SpConfigUtils. Filter fields (gender, age
 * range, type) feed both the fetch and the matching launches. initView must build the adapter
 * before initData's fetch can fill the shared list. onResume starts the sound when the stored flag
 * is on, and onPause always releases it.
 */
package com.chat.myml.ui.activity

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.index.entity.MakeFriendBean
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.adapter.TagCloudViewAdapter
import com.chat.myml.ui.bean.PlaneNumerBean
import com.chat.myml.ui.dialog.ScreenDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_planet.*
import java.util.Random

//星球
class PlanetActivity : MyActivity() {
    /**
     * Created by playMusic and set back to null by stopPlay, so null means no sound is playing.
     * playMusic's null check keeps a second looping player from starting.
     */
    private var mPlayer: MediaPlayer? = null
    /**
     * Assigned in initView. The getFriendList callback calls notifyDataSetChanged on it, so
     * initView has to run before any fetch returns.
     */
    lateinit var mTagCloudViewAdapter: TagCloudViewAdapter
    private var screenDialog: ScreenDialog? = null
    private var mType: String = ""
    private var gender: String = ""
    private var min_age = ""
    private var max_age = ""
    private var type = ""

    /**
     * This list backs the adapter. Each fetch clears it first, the callback appends to it, and tag
     * click positions index into it.
     */
    val mStarModelList = ArrayList<MakeFriendBean.DataBean>()
    /**
     * The previous ScreenDialog selections are kept so the dialog reopens with them; -1 means
     * nothing has been chosen yet.
     */
    private var lastPosition = -1
    private var lastSexPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_planet
    }

    @SingleClick
    override fun onClick(v: View?) {
        // All three matching buttons pass the current gender filter. Text matching also passes the
        // type read from the intent in initView.
        when (v?.id) {
            R.id.star_plan_text_ll -> {
                PlanMatchingActivity.start(type, gender)
            }
            R.id.star_plan_voice_ll -> {
                PlanMatchingActivity.start("voice", gender)
            }
            R.id.star_plan_video_ll -> {
                PlanMatchingActivity.start("video", gender)
            }
            R.id.open_play -> {
                // The choice is saved before the player changes, so onResume restores the same
                // state later.
                if (isPlay) {
                    SpConfigUtils.setPlaneSound(false)
                    isPlay = false
                    stopPlay()
                    open_play.setImageResource(R.mipmap.star_voice_close)
                } else {
                    SpConfigUtils.setPlaneSound(true)
                    isPlay = true
                    playMusic()
                    open_play.setImageResource(R.mipmap.star_voice_open)
                }
            }
        }
    }

    /**
     * onResume overwrites this from preferences, so the initial true only holds until the first
     * resume.
     */
    private var isPlay = true

    private fun playMusic() {
        // Exceptions from create or start are printed and swallowed, so the screen stays usable
        // without sound.
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(applicationContext, R.raw.plane)
                mPlayer?.isLooping = true
                mPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopPlay() {
        // A released MediaPlayer cannot restart. Setting it to null makes the next playMusic
        // create a new one.
        mPlayer?.apply {
            stop()
            release()
            mPlayer = null
        }
    }

    override fun initView() {
        // The adapter wraps this same list object, so in-place changes appear after
        // notifyDataSetChanged.
        mTagCloudViewAdapter = TagCloudViewAdapter(this, mStarModelList)
        mTagCloudView.adapter = mTagCloudViewAdapter
        type = getString("type")
        // Only the user id is passed on; the position indexes mStarModelList.
        mTagCloudView.setOnTagClickListener { parent, view, position ->
            val userId = mStarModelList[position].id
            val nickName = mStarModelList[position].nickname
            PersonalCenterActivityV2.start("", userId.toString())
        }

        setOnClickListener(R.id.star_plan_text_ll, R.id.star_plan_voice_ll, R.id.star_plan_video_ll, R.id.open_play)
        // nextInt(1500) gives 0 to 1499, so the shown count ranges from 500 to 1999.
        val num = Random().nextInt(1500) + 500
        online_num.text = num.toString()
        screen_image.setOnClickListener {
            showPopWindow()
        }
    }

    /**
     * Picking an option sets the gender used by later matching starts and fetches, then closes the
     * popup.
     */
    private fun showPopWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.chat_top_pop_sex_layout,null)
        val popUpWindow = PopupWindow(this)
        popUpWindow.contentView = view
        val manTv = view.findViewById<TextView>(R.id.chat_im_go_sex_man)
        val womenTv = view.findViewById<TextView>(R.id.chat_im_go_sex_woman)
        manTv.setOnClickListener {
            gender = "man"
            popUpWindow.dismiss()
        }
        womenTv.setOnClickListener {
            gender ="woman"
            popUpWindow.dismiss()
        }

        popUpWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.white_10_bg_shape))
        // Together with the background drawable set above, this lets a tap outside the popup close
        // it.
        popUpWindow.isOutsideTouchable = true
        popUpWindow.showAsDropDown(screen_image)
    }

    private fun getNum() {
        EasyHttp.post(this)
                .api(IndexRequest.MatchingNumApi())
                .request(object : HttpCallback<HttpData<PlaneNumerBean>>(this) {
                    override fun onSucceed(result: HttpData<PlaneNumerBean>?) {
                        // Shows the remaining match count, for example 剩余3次 when num is 3.
                        matching_num.text = "剩余" + result!!.data.num + "次"
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops the sound in the background. onResume restarts it if the stored
        // flag is still on.
        stopPlay()
    }

    override fun initData() {
        mStarModelList.clear()
        getFriendList()
    }

    override fun onResume() {
        super.onResume()
        isPlay = SpConfigUtils.getPlaneSound()
        if (isPlay) {
            playMusic()
        }
    }

    fun showSelectDialog() {
        screenDialog = ScreenDialog(activity!!, R.style.home_vip_dialog)
        screenDialog?.apply {
            show()
            setLastPosition(this@PlanetActivity.lastPosition)
            setLastSexPosition(this@PlanetActivity.lastSexPosition)
            // Saves every selection on the activity, then reloads the cloud from an emptied list.
            setOnScreenSelectListener { minAge, maxAge, position, sexPosition, sex ->
                this@PlanetActivity.lastPosition = position
                this@PlanetActivity.lastSexPosition = sexPosition
                this@PlanetActivity.min_age = minAge
                this@PlanetActivity.max_age = maxAge
                // Any sex label other than 男 maps to woman.
                this@PlanetActivity.gender = if (sex == "男") "man" else "woman"
                mStarModelList.clear()
                getFriendList()
                screenDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                // Cleared so each call builds a fresh dialog.
                screenDialog = null
            }
        }
    }

    private fun getFriendList() {
        // Always requests page 1 with 70 rows. The age filters stay empty strings until the dialog
        // sets them.
        EasyHttp.post(this)
                .api(MeResquest.MakeFriendApi()
                        .setListRows("70")
                        .setPage("1")
                        .setSelectType(mType)
                        .setGender(gender)
                        .setMaxAge(max_age)
                        .setMinAge(min_age))
                .request(object : HttpCallback<HttpData<MakeFriendBean>>(this) {
                    override fun onSucceed(result: HttpData<MakeFriendBean>?) {
                        result?.apply {
                            // This appends rather than replaces, so it relies on both callers
                            // clearing mStarModelList first.
                            mStarModelList.addAll(data.data)
                            mTagCloudViewAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts the base class setting for this screen.
        return !super.isStatusBarEnabled()
    }
}
