/*
 * Runs an egg-smashing screen. It shows the cached balance and avatar, lets the user pick a hammer
 * type and a hit count, and sends one smash request per hit. Every click goes through onClick,
 * which switches on the view id. Some branches open list, record or rules dialogs filled from
 * EggFrenzyRequest endpoints, and the hammer buttons start a batch. The fields type and Number
 * carry the chosen mode and count into setSmaahegg, which checks the cached diamond balance, sends
 * the requests and merges prizes by id; after the last reply it shows the prizes and refreshes the
 * wallet through getUserProperty.
 */
package com.chat.myml.feature.home.egg

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.me.RechargeActivity
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.EggFrenzyRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.dialog.EggGiftDialog
import com.chat.myml.ui.dialog.EggListDialog
import com.chat.myml.ui.dialog.EggRulesDialog
import com.chat.myml.ui.dialog.EggWinListDialog
import com.chat.myml.ui.popup.EggListPopup
import com.elvevan.tx.feature.home.room.entity.EggEntity
import com.elvevan.tx.feature.home.room.entity.EggTotalEntity
import com.elvevan.tx.feature.home.room.entity.EggTotalData
import com.elvevan.tx.feature.home.room.entity.EggLuckyData
import com.elvevan.tx.feature.home.room.entity.EggLuckyEntity
import com.hjq.base.BasePopupWindow
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class EggFrenzyActivity:MyActivity() {
    /**
     * Hits per batch, 1 or 10, read by setSmaahegg for both the balance check and the loop count.
     * The count popup writes it, and each hammer button sets it again just before starting a
     * batch.
     */
    var Number:Int = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_egg_frenzy
    }

    override fun initView() {
        // The avatar comes from cached preferences, not a network call, while the hammer image is
        // a fixed local resource.
        Glide.with(context).load(SpConfigUtils.getAvatar()).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_egg_list_avatar))
        Glide.with(context).load(R.mipmap.egg_ordinary_hammer_ic).into(findViewById<AppCompatImageView>(R.id.iv_egg_hammer))
        // Only the ids listed here reach onClick, so a new clickable view needs adding both here
        // and as a branch there.
        setOnClickListener(R.id.tv_show_egg_list,R.id.ll_egg_ordinary_hammer,R.id.ll_egg_magic_hammer,R.id.iv_egg_egg,R.id.tv_egg_num,R.id.tv_add_money,R.id.tv_egg_rules,R.id.tv_egg_win,R.id.egg_fd_ll,R.id.egg_bd_ll)
    }

    override fun initData() {
        statusBarConfig.statusBarDarkFont(false).init()
        // Shows the cached balance, which is refreshed from the server only by getUserProperty at
        // the end of a batch.
        findViewById<AppCompatTextView>(R.id.tv_egg_list_money).text = SpConfigUtils.getUserDiamond()
    }

    override fun onLeftClick(v: View) {
        super.onLeftClick(v)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Dispatches on the view id, and a null view does nothing.
     */
    @SingleClick
    override fun onClick(v: View?) {
        if (v!= null){
            when(v.id){
                R.id.tv_show_egg_list->{
                    getTotalList()
                }
                R.id.tv_egg_num->{
                    //显示列表1，10次
                    EggListPopup.Builder(context)
                        .setList("抽1次","抽10次")
                        .setGravity(Gravity.CENTER)
                        .addOnShowListener { window->
                            findViewById<AppCompatTextView>(R.id.tv_egg_num).setCompoundDrawablesWithIntrinsicBounds(null,null , context!!.resources.getDrawable(R.mipmap.egg_num_up_ic),null)
                        }
                        .addOnDismissListener { window->
                            findViewById<AppCompatTextView>(R.id.tv_egg_num).setCompoundDrawablesWithIntrinsicBounds(null,null , context!!.resources.getDrawable(R.mipmap.egg_num_down_ic),null)
                        }
                        .setListener(object : EggListPopup.OnListener<String> {
                            // Position 0 is the single-hit entry and any other position means ten,
                            // while the label takes the chosen text.
                            override fun onSelected(popup: BasePopupWindow, position: Int, data: String) {
                                findViewById<AppCompatTextView>(R.id.tv_egg_num).text = data
                                Number = if (position == 0)
                                    1
                                else
                                    10
                            }
                        }).showAsDropDown(findViewById<AppCompatTextView>(R.id.tv_egg_num))

                }
                // Starts a single-hit batch by forcing Number to 1 and showing the loading dialog.
                // setSmaahegg hides that dialog on a low balance or on a reply.
                R.id.ll_egg_ordinary_hammer->{
                    Number = 1
                    showDialog()
                    setSmaahegg()
                }
                // Same as the ordinary hammer but with ten hits, so in normal mode the cached
                // balance must be at least 10 × 100 = 1000.
                R.id.ll_egg_magic_hammer->{
                    Number = 10
                    showDialog()
                    setSmaahegg()
                }
                R.id.tv_add_money->{
                    startActivity(RechargeActivity::class.java)
                }
                R.id.tv_egg_rules->{
                    getRulesegg()
                }
                R.id.tv_egg_win->{
                    getMyRecordApi()
                }
                // Switches to normal mode, and the labels show 100 per hit and 1000 for ten, the
                // same rates setSmaahegg checks against.
                R.id.egg_fd_ll->{
                    findViewById<ImageView>(R.id.egg_fd_iv).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.egg_bd_iv).visibility = View.GONE
                    type = "normal"
                    findViewById<AppCompatTextView>(R.id.egg_one_price).text = "100"
                    findViewById<AppCompatTextView>(R.id.egg_ten_price).text = "1000"
                }
                // Switches to magic mode at 1000 per hit and 10000 for ten, matching the ×1000
                // check in setSmaahegg.
                R.id.egg_bd_ll->{
                    findViewById<ImageView>(R.id.egg_fd_iv).visibility = View.GONE
                    findViewById<ImageView>(R.id.egg_bd_iv).visibility = View.VISIBLE
                    type = "magic"
                    findViewById<AppCompatTextView>(R.id.egg_one_price).text = "1000"
                    findViewById<AppCompatTextView>(R.id.egg_ten_price).text = "10000"
                }
            }
        }
    }

    /**
     * Mode sent as the type of each smash request, "normal" or "magic", and it also picks the
     * per-hit price in the balance check.
     */
    private var type: String = "normal"

    /**
     * Fetches page 1 with 20 rows and shows them in a list dialog, while a null result shows
     * nothing.
     */
    private fun getTotalList(){
        EasyHttp.post(this)
            .api(EggFrenzyRequest.TotalListApi().setListRows("20").setPage("1"))
            .request(object : HttpCallback<HttpData<EggTotalEntity>>(this){
                override fun onSucceed(result: HttpData<EggTotalEntity>?) {
                    if (result!=null){
                        val mlist:MutableList<EggTotalData> = ArrayList()
                        mlist.addAll(result.data.data)
                        EggListDialog.Builder(this@EggFrenzyActivity).setList(mlist)
                            .show()
                    }
                }
            })
    }

    private fun setSmaahegg(){
        if (type == "normal"){
            // The cached balance string goes through Double then Int, so a fraction is dropped.
            // For example "950.5" becomes 950, below the 1000 that ten normal hits need, so the
            // batch stops with a toast before any request.
            if (SpConfigUtils.getUserDiamond().toDouble().toInt()<Number*100){
                toast("余额不足，请充值")
                hideDialog()
                return
            }
        }else{
            if (SpConfigUtils.getUserDiamond().toDouble().toInt()<Number*1000){
                toast("余额不足，请充值")
                hideDialog()
                return
            }
        }
        // A fresh list per batch so the gift dialog lists only prizes from this run.
        val batchList = mutableListOf<EggEntity>()
        // Copied once so the end condition stays fixed for this batch even if Number changes while
        // replies are pending.
        val total = Number
        var finished = 0
        var rechargeOpened = false
        // Counter shared by both callbacks. Only the reply that brings finished up to total shows
        // the gift dialog and refreshes the wallet, so that happens once per batch.
        fun finishOne() {
            finished++
            if (finished == total) {
                if (batchList.isNotEmpty()) {
                    EggGiftDialog.Builder(this@EggFrenzyActivity)
                        .setList(batchList)
                        .show()
                }
                getUserProperty()
            }
        }
        // All requests are sent without waiting for each other, so replies can arrive in any
        // order.
        for (i in 1..total){
            EasyHttp.post(this)
                .api(EggFrenzyRequest.SmaaheggApi().setType(type))
                .request(object : HttpCallback<HttpData<EggEntity>>(this){
                    override fun onSucceed(result: HttpData<EggEntity>?) {
                        // The first reply hides the loading dialog, and later replies call
                        // hideDialog again.
                        hideDialog()
                        if (result != null){
                            if (batchList.size>0){
                                // Prizes are merged by id. For example, replies with ids 5, 5, 7
                                // leave two entries: id 5 with number 2 and id 7 with number 1.
                                // The newest reply replaces the stored entry and carries the count
                                // forward.
                                val eggEntity:EggEntity? = batchList.find { it.id == result.data.id }
                                if (eggEntity!=null){
                                    result.data.number = eggEntity.number+1
                                    batchList[batchList.indexOf(eggEntity)] = result.data
                                }else{
                                    result.data.number = 1
                                    batchList.add(result.data)
                                }
                            }else{
                                result.data.number = 1
                                batchList.add(result.data)
                            }
                        }
                        // Every reply of the batch, failed or not, counts towards completion.
                        finishOne()
                    }
                    // A hit refused for the balance sends the user to the recharge screen, once
                    // per batch.
                    override fun onFail(e: java.lang.Exception?) {
                        super.onFail(e)
                        hideDialog()
                        if (!rechargeOpened && e?.message?.contains("余额") == true) {
                            rechargeOpened = true
                            startActivity(RechargeActivity::class.java)
                        }
                        // Failures count toward completion too, otherwise finished could not reach
                        // total and the wallet refresh would not run.
                        finishOne()
                    }
                })
        }
    }



    /**
     * Fetches the user's own record list, page 1 with 20 rows, and shows it in the win list
     * dialog.
     */
    private fun getMyRecordApi(){
        EasyHttp.post(this)
            .api(EggFrenzyRequest.MyRecordApi().setListRows("20").setPage("1"))
            .request(object : HttpCallback<HttpData<EggLuckyEntity>>(this){
                override fun onSucceed(result: HttpData<EggLuckyEntity>?) {
                    if (result!=null){
                        val mlist:MutableList<EggLuckyData> = ArrayList()
                        mlist.addAll(result.data.data)
                        EggWinListDialog.Builder(this@EggFrenzyActivity)
                            .setList(mlist)
                            .show()
                    }
                }
            })
    }

    private fun getRulesegg(){
        EasyHttp.post(this)
            .api(EggFrenzyRequest.RuleseggApi())
            .request(object : HttpCallback<HttpData<String>>(this){
                override fun onSucceed(result: HttpData<String>?) {
                    if (result!=null)
                        // The response data is handed to the rules dialog as a URL to load.
                        EggRulesDialog.Builder(activity).setUrl(result.data).show()
                }
            })
    }

    /**
     * Stores the server's money and score in preferences and shows money on the balance label, so
     * the next balance check in setSmaahegg reads the updated value.
     */
    fun getUserProperty(){
        EasyHttp.post(this)
            .api(MeResquest.UserPropertyApi())
            .request(object : HttpCallback<HttpData<WalletEntity>>(this) {
                override fun onSucceed(result: HttpData<WalletEntity>?) {
                    if (result != null) {
                        SpConfigUtils.setUserDiamond(result.data.money)
                        SpConfigUtils.setUserInte(result.data.score)
                        findViewById<AppCompatTextView>(R.id.tv_egg_list_money).text = result.data.money
                    }
                }

            })
    }
}
