/*
 * Runs a matching screen for text, voice or video chat. It reads a type and a gender from the
 * launch bundle, shows the user's avatar with a looping animation and optional looping sound, then
 * waits for a tap on the load button. A tap disables the button, and three seconds later a
 * matching request is posted. A returned user switches the screen to a random score with two
 * sliding avatars; five seconds after that, a random greeting is sent and a chat or a call charge
 * request follows. An empty result or a failure shows a dialog that can retry or close the screen;
 * mPlayer is shared by playMusic and stopPlay, so a track must be stopped before another can
 * start.
 */
package com.chat.myml.ui.activity

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.call.CallBean
import com.chat.myml.common.MyActivity
import com.chat.myml.easeutil.EaseCmdCallback
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.helper.ImageLoadHelper
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.MatchSvgaUtils
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.bean.CallStatusBean
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity
import com.chat.myml.ui.dialog.MatchingTipsDialog
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.opensource.svgaplayer.SVGAImageView
import java.util.ArrayList
import java.util.Random

/**
 *  语音视频匹配
 * */
class PlanMatchingActivity : MyActivity() {
    /**
     * Filled from the "type" extra in initData. "word" and "voice" select their own title and
     * branch, and any other value is handled as video; the value is also sent as the request type
     * in matchPerson.
     */
    var matchingType = ""
    /**
     * Replaced from the "gender" extra whenever the intent has extras. A missing key then becomes
     * the text "null" through toString, and the same holds for matchingType.
     */
    private var gender = "woman"
    /**
     * Drives the searching animation on iv_svga_matching; it is created and started in initView.
     */
    private var mMatchSvgaUtils: MatchSvgaUtils? = null
    private var mPlayer: MediaPlayer? = null//音乐
    /**
     * Holds the retry dialog last shown, so its listener dismisses that same instance. Each empty
     * result or failure creates a new one in its place.
     */
    var matchDialog: MatchingTipsDialog? = null
    /**
     * Filled with seven greeting lines in initData. One is picked at random and sent to the
     * matched user before the chat or call starts.
     */
    var mList: ArrayList<String>? = null//匹配信息
    /**
     * Creates a looping track only when no player is held: type 1 selects the searching sound and
     * any other value the success sound. While a player exists the call does nothing, which is why
     * the success path calls stopPlay before playMusic(2). Exceptions are caught and printed.
     */
    fun playMusic(type: Int) {
        try {
            if (mPlayer == null) {
                if (type == 1) {
                    mPlayer = MediaPlayer.create(
                        getApplicationContext(),
                        R.raw.searching//匹配中
                    )
                } else {
                    mPlayer = MediaPlayer.create(
                        getApplicationContext(),
                        R.raw.success//匹配成功
                    )
                }
                // MediaPlayer.create returns null when the resource cannot be prepared, so the
                // safe calls skip looping and start in that case.
                mPlayer?.setLooping(true)
                mPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops and releases the player and clears the field so the next playMusic builds a fresh one.
     * With no player the call is a no-op; it runs on pause, on success and on failure.
     */
    fun stopPlay() {
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer = null
        }
    }

    companion object {
        /**
         * Packs the type and gender under the same keys that initData reads back, then opens this
         * screen through ActivityUtils.
         */
        fun start(type: String, gender: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("gender", gender)
            ActivityUtils.startActivity(bundle, PlanMatchingActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_plan_matching
    }

    /**
     * The animation starts at once, but matching waits for a tap because only matching_load_sl
     * gets the click listener.
     */
    override fun initView() {

        mMatchSvgaUtils = MatchSvgaUtils(this, findViewById(R.id.iv_svga_matching))
        mMatchSvgaUtils!!.initAnimator()
        mMatchSvgaUtils!!.startAnimator()
        setOnClickListener(R.id.matching_load_sl)
    }

    override fun onClick(v: View?) {
        // v!! throws if the view is null.
        when (v!!.id) {
            R.id.matching_load_sl -> {
                findViewById<AppCompatTextView>(R.id.matching_load_tv).text = "即将匹配成功"
                findViewById<AppCompatTextView>(R.id.matching_load_tv).setTextColor(
                    Color.parseColor("#E314B3")
                )
                // This disables clicks on the button layout. It is made clickable
                // again when a match succeeds or the request fails.
                findViewById<ShapeLinearLayout>(R.id.matching_load_sl).isClickable = false
                // The request is delayed by three seconds on the activity handler; the searching
                // sound and animation keep running meanwhile.
                handler.postDelayed({
                    matchPerson()
                }, 3000)
            }
        }
    }

    override fun initData() {
        // Extras come from start(); without them the default type "" falls through to the video
        // title.
        val bundle = intent.extras
        if (bundle != null) {
            matchingType = bundle.getString("type").toString()
            gender = bundle.getString("gender").toString()
        }
        // The user's own avatar is drawn as a circle in the middle of the searching animation.
        Glide.with(getContext())
            .load(SpConfigUtils.getAvatar())
            .circleCrop()
            .into(findViewById<AppCompatImageView>(R.id.iv_svga_head))

        if (matchingType == "word") {
            findViewById<TitleBar>(R.id.title_bar).title = "畅聊广场"
        } else if (matchingType == "voice") {
            findViewById<TitleBar>(R.id.title_bar).title = "语音匹配"
        } else {
            findViewById<TitleBar>(R.id.title_bar).title = "视频匹配"
        }
        // Sound plays only when the stored preference is on; the same check guards every later
        // playMusic call.
        if (SpConfigUtils.getPlaneSound()) {
            playMusic(1)
        }
        // A new list replaces any earlier one each time initData runs.
        mList = ArrayList()
        mList!!.add("终于在[幸伊]捕获到可爱的你啦，一起聊聊天吧~")
        mList!!.add("wow！是什么缘分让我们在茫茫[幸伊]相遇呢？是爱吗？")
        mList!!.add("[幸伊]邂逅太难，好不容易匹配到，不要不理我哦~")
        mList!!.add("既然在[幸伊]相遇了，那就努力不要让彼此成为对方的过客！")
        mList!!.add("我们的匹配度打败了全世界95%的人，不聊几句太可惜了叭~")
        mList!!.add("我们在[幸伊]匹配成功啦，互相推荐一首喜欢的歌吧~")
        mList!!.add("我们在[幸伊]匹配成功啦，听说主动聊天的人更加可爱吆~")
    }

    /**
     * 匹配人
     */
    fun matchPerson() {
        // Posts the matching type and handles three outcomes: a partner returned, an empty result,
        // or a request failure. Both failure paths show the same retry dialog.
        EasyHttp.post(this)
            .api(MeResquest.MatchingApi().setType(matchingType)
            )
            .request(object : HttpCallback<HttpData<FollowUserEntity>>(this) {
                override fun onSucceed(data: HttpData<FollowUserEntity>?) {
                    // A null data.data means no partner was found and leads to the else branch. A
                    // null response would throw here.
                    if (data!!.data != null) {
                        findViewById<TitleBar>(R.id.title_bar).title = "匹配成功"
                        // The success view changes and the later animations run inside
                        // runOnUiThread.
                        runOnUiThread {
                            stopPlay()
                            findViewById<ShapeLinearLayout>(R.id.matching_load_sl).isClickable =
                                true
                            findViewById<SVGAImageView>(R.id.iv_svga_matching).visibility =
                                View.GONE
                            findViewById<ImageView>(R.id.iv_svga_head).visibility = View.GONE
                            findViewById<ShapeLinearLayout>(R.id.matching_load_sl).visibility =
                                View.GONE

                            findViewById<RelativeLayout>(R.id.match_score_rl).visibility =
                                View.VISIBLE
                            // nextInt(20) returns 0 to 19, so the score always lies between 80 and
                            // 99.
                            var score = Random().nextInt(20) + 80
                            findViewById<TextView>(R.id.match_score).text = score.toString()
                            if (SpConfigUtils.getPlaneSound()) {
                                playMusic(2)
                            }
                            when {
                                // For example, a draw of 7 gives 87, which falls in the second
                                // range; scores of 95 to 99 reach the else branch.
                                score in 80..84 -> {
                                    findViewById<TextView>(R.id.score_type).text = "青梅竹马"
                                }

                                score in 85..89 -> {
                                    findViewById<TextView>(R.id.score_type).text = "连枝比翼"
                                }

                                score in 90..94 -> {
                                    findViewById<TextView>(R.id.score_type).text = "碧海青天"
                                }

                                else -> {
                                    findViewById<TextView>(R.id.score_type).text = "天作之合"
                                }

                            }
                            // Fades the star image from 10% to full opacity over 1.5 seconds.
                            val aa = AlphaAnimation(0.1f, 1.0f);  //创建动画
                            aa.setDuration(1500);
                            findViewById<ImageView>(R.id.matching_success_iv).setImageResource(R.mipmap.star_win)
                            findViewById<ImageView>(R.id.matching_success_iv).animation = aa
                            val tvRate = ImageView(this@PlanMatchingActivity)
                            // LayoutParams take raw pixels, so both avatars are 160 px squares
                            // whatever the screen density.
                            val px160 = 160
                            val params: RelativeLayout.LayoutParams =
                                RelativeLayout.LayoutParams(px160, px160)
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            tvRate.layoutParams = params
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                this@PlanMatchingActivity,
                                SpConfigUtils.getAvatar(),
                                tvRate
                            )
                            //匹配的人
                            val tvRate1 = ImageView(this@PlanMatchingActivity)
                            val params1: RelativeLayout.LayoutParams =
                                RelativeLayout.LayoutParams(px160, px160)
                            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            tvRate1.layoutParams = params1
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                this@PlanMatchingActivity,
                                data.data.avatar,
                                tvRate1
                            )
                            // Slides the user's avatar from the left edge to half the screen width
                            // minus 150 at a fixed y of 80 + 50 = 130. On a 1080 px screen it ends
                            // at x 390.
                            val animation = TranslateAnimation(
                                0f, (ScreenUtils.getScreenWidth() / 2 - 150).toFloat(),
                                px160 / 2f + 50, px160 / 2f + 50

                            )
                            animation.duration = 1500
                            animation.repeatCount = 0  //动画的反复次数
                            animation.fillAfter = true
                            tvRate.animation = animation
                            // Slides the partner's avatar from the right edge to the screen centre
                            // at the same y. On a 1080 px screen it moves from 1080 to 540, and
                            // fillAfter keeps it there once the animation ends.
                            val animation2 = TranslateAnimation(
                                ScreenUtils.getScreenWidth().toFloat(), (ScreenUtils.getScreenWidth()
                                    / 2).toFloat(),
                                px160 / 2f + 50, px160 / 2f + 50

                            )
                            animation2.duration = 1500
                            animation2.repeatCount = 0  //动画的反复次数
                            animation2.fillAfter = true
                            tvRate1.startAnimation(animation2)

                            // Both avatars are added to rl_content, aligned to the parent's left,
                            // so their visible positions come only from the translations.
                            findViewById<RelativeLayout>(R.id.rl_content).addView(tvRate)
                            findViewById<RelativeLayout>(R.id.rl_content).addView(tvRate1)
                            // After five seconds the screen leaves the score view. Each branch
                            // first sends a random greeting to the partner's easemob_username.
                            handler.postDelayed({
                                // For text matching it opens the chat with the partner and closes
                                // this screen.
                                if (matchingType == "word") {
                                    EaseMessageUtil.sendHxTextMsg(
                                        mList!![Random().nextInt(mList!!.size)],
                                        data.data.easemob_username
                                    )
                                    //匹配成功
                                    ChatMessageActivity.actionStart(
                                        this@PlanMatchingActivity,
                                        data.data.easemob_username,
                                        1
                                    )
                                    finish()
                                } else if (matchingType == "voice") {
                                    EaseMessageUtil.sendHxTextMsg(
                                        mList!![Random().nextInt(mList!!.size)],
                                        data.data.easemob_username
                                    )
                                    // Voice and video do not finish here; they pass the partner's
                                    // user name and id to callStatus, which starts the call.
                                    callStatus("voice", data.data.easemob_username, data.data.id.toString())
                                } else {
                                    EaseMessageUtil.sendHxTextMsg(
                                        mList!![Random().nextInt(mList!!.size)],
                                        data.data.easemob_username
                                    )
                                    callStatus("video", data.data.easemob_username,data.data.id.toString())
                                }
                            }, 5000)
                        }
                    } else {
                        // Empty result: the sound stops and the dialog offers a retry or leaving.
                        // The load button stays unclickable.
                        toast("匹配失败")
                        stopPlay()
                        runOnUiThread {
                            matchDialog = MatchingTipsDialog(
                                this@PlanMatchingActivity,
                                R.style.home_vip_dialog
                            )
                            matchDialog!!.show()
                            matchDialog!!.setOnMatchingTipsListener(object :
                                MatchingTipsDialog.OnMatchingTipsListener {
                                override fun next() {
                                    matchDialog!!.dismiss()
                                    if (SpConfigUtils.getPlaneSound()) {
                                        playMusic(1)
                                    }
                                    // A retry waits five seconds before calling matchPerson again,
                                    // after restarting the searching sound if enabled.
                                    handler.postDelayed({
                                        matchPerson()
                                    }, 5000)
                                }

                                override fun leave() {
                                    matchDialog!!.dismiss()
                                    finish()
                                }
                            })
                        }
                    }
                }

                // The request failed. The button is clickable again before the dialog is shown.
                override fun onFail(e: Exception?) {
                    toast("匹配失败")
                    stopPlay()
                    findViewById<ShapeLinearLayout>(R.id.matching_load_sl).isClickable = true
                    runOnUiThread {
                        matchDialog =
                            MatchingTipsDialog(this@PlanMatchingActivity, R.style.home_vip_dialog)
                        matchDialog!!.show()
                        matchDialog!!.setOnMatchingTipsListener(object :
                            MatchingTipsDialog.OnMatchingTipsListener {
                            override fun next() {
                                matchDialog!!.dismiss()
                                // A retry disables the button again so a tap cannot start a second
                                // request during the three-second wait.
                                findViewById<ShapeLinearLayout>(R.id.matching_load_sl).isClickable = false
                                if (SpConfigUtils.getPlaneSound()) {
                                    playMusic(1)
                                }
                                handler.postDelayed({
                                    matchPerson()
                                }, 3000)
                            }

                            override fun leave() {
                                matchDialog!!.dismiss()
                                finish()
                            }
                        })
                    }
                }
            })
    }

    /**
     * Registers the call start with fixed values: node "launch", total time "0" and voice id "0".
     * Only when the server accepts does it send the call invitation.
     */
    fun callStatus(callType: String, ease_userName: String,user_id:String) {
        EasyHttp.post(this)
            .api(MeResquest.CallChargeApi()
                .setFromUserId(SpConfigUtils.getUserId())
                .setToUserId(user_id)
                .setRocessNode("launch")
                .setTotalTime("0")
                .setType(callType)
                .setVoiceId("0")
            )
            .request(object : OnHttpListener<HttpData<CallStatusBean>> {
                override fun onSucceed(data: HttpData<CallStatusBean>?) {

                    val bean = CallBean()
                    // "video" maps to call type 2, and any other value, including "voice", maps to
                    // 1.
                    bean.callType = if (callType == "video") 2 else 1
                    bean.channelName = SpConfigUtils.getUniqueId()
                    bean.hxName = SpConfigUtils.getEaseUserName()
                    bean.userName = SpConfigUtils.getNickName()
                    bean.userIcon = SpConfigUtils.getAvatar()
                    // Marks this side as the caller, with action 0 in the invitation.
                    bean.callUserType = 1 //主动
                    bean.action = 0
                    bean.inviteHxName = ease_userName
                    // The invitation is sent as a JSON command message. VideoCallActivity opens
                    // only after the send succeeds; a send failure is only logged.
                    EaseMessageUtil.sendCmdMessage(Gson().toJson(bean),
                        ease_userName,object: EaseCmdCallback{
                            override fun sendSuccess() {
                                VideoCallActivity.start(bean)
                            }

                            override fun fail(code: Int, error: String?) {
                                Log.e("拨打错误","$code$error")
                            }
                        })

                }

                override fun onFail(e: Exception?) {
                    // An error message containing 余额 (balance) opens the recharge dialog with tips
                    // type 0. Any other message is shown as a toast.
                    if (e?.message?.contains("余额") == true) {
                        val dialog =
                            RechargeTipsDialog(getActivity()!!, R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setTipsType(0)
                    } else {
                        toast(e?.message)
                    }
                }
            })

    }

    override fun onPause() {
        // Stopping the sound on pause means a paused screen is silent, even while a delayed
        // request or retry is still pending.
        super.onPause()
        stopPlay()
    }

}
