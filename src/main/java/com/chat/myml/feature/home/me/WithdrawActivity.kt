/*
 * Runs the screen where the user turns points into a withdrawal to a bound Alipay account.
 * initData first shows the cached point total, then starts three requests: the live total, the
 * bound account and the preset amounts. queryAccount fills accountId and switches which account
 * label is visible, and that label decides whether a click binds a new account or confirms a
 * rebind. Preset items and typing both feed the amount field, and a submit passes the local checks
 * only once accountId is set. A successful submit refreshes the balance cache and closes the
 * screen.
 */
package com.chat.myml.feature.home.me

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.me.entity.PointsDetailsBean
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.WalletRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.adapter.WithDrawListAdapter
import com.chat.myml.ui.bean.AccountBean
import com.chat.myml.ui.bean.WithDrawListBean
import com.chat.myml.ui.dialog.BindWithDrawDialog
import com.chat.myml.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import java.util.ArrayList

/**
 *  @description 提现
 */
class WithdrawActivity : MyActivity() {

    /**
     * Backing list handed to the adapter in initView; later server data replaces it through
     * setNewData.
     */
    private var mList=ArrayList<WithDrawListBean>()
    lateinit var mWithDrawListAdapter: WithDrawListAdapter
    /**
     * The submit checks run in order and each one stops at the first failure: a bound account,
     * then a non-empty amount, then the minimum amount.
     */
    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            //提现申请
            R.id.btn_withdrawal_commit -> {

                if (TextUtils.isEmpty(accountId)){
                    ToastUtils.show("请先绑定提现支付宝账户")
                    return
                }

                if (TextUtils.isEmpty(findViewById<EditText>(R.id.with_draw_num_et).text.toString())){
                    ToastUtils.show("请输入提现积分数目")
                    return
                }
                // Text that is not an integer parses to null and counts as 0, so it fails the
                // minimum. For example, "2999" and "abc" are rejected, while "3000" is sent.
                if((findViewById<EditText>(R.id.with_draw_num_et).text.toString().toBigIntegerOrNull() ?: 0.toBigInteger()) < 3000.toBigInteger()){
                    ToastUtils.show("最少提现3000积分")
                    return
                }

                applyForWithDraw(findViewById<EditText>(R.id.with_draw_num_et).text.toString())
            }
            //绑定提现账户
            R.id.tv_withdrawal_account_no_tv -> {

                // Shown only while no account is bound. The dialog's two strings are sent on as
                // name and account.
                val dialog = BindWithDrawDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setOnWithDrawCommitListener { string, string2 ->
                    bindWithDraw(string, string2)
                }
            }
            //修改提现账户
            R.id.tv_withdrawal_account_tv -> {

                // Shown once an account exists. Rebinding asks for confirmation first, then reuses
                // the same bind dialog and request.
                MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您已经绑定提现账户，重新提交会覆盖原来账户，确定吗？")
                    .setListener { dialog ->
                        val dialog = BindWithDrawDialog(this, R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setOnWithDrawCommitListener { string, string2 ->
                            bindWithDraw(string, string2)
                        }
                    }.show()
            }

        }
    }

    /**
     * The title bar's right action opens the details list.
     */
    override fun onRightClick(v: View) {
        super.onRightClick(v)
        startActivity(Intent(this,DiamondDetailsActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {
        mList= arrayListOf()
        // Preset withdrawal amounts are laid out two per row.
        findViewById<RecyclerView>(R.id.withdraw_rv).layoutManager = GridLayoutManager(this, 2)
        mWithDrawListAdapter = WithDrawListAdapter(mList!!)
        findViewById<RecyclerView>(R.id.withdraw_rv).adapter = mWithDrawListAdapter
        mWithDrawListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Picking a preset marks it as selected and copies its score into the amount
                // field, which is the value that gets submitted.
                mWithDrawListAdapter.setmPosition(position)
                findViewById<EditText>(R.id.with_draw_num_et).setText(mWithDrawListAdapter.getData()[position].score)
            }

        })
        findViewById<EditText>(R.id.with_draw_num_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit to the amount field sets the adapter position to -1, which drops the
                // preset highlight.
                mWithDrawListAdapter.setmPosition(-1)
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        setOnClickListener(
            R.id.btn_withdrawal_commit,
            R.id.tv_withdrawal_account_no_tv,
            R.id.tv_withdrawal_account_tv
        )
    }
/**
 * Bound account id, set only by a successful queryAccount with data. While it is null or empty,
 * submit is refused.
 */
var accountId:String?=null
    override fun initData() {
        // The cached total is shown at once, and getPointsDetails overwrites it when the server
        // answers.
        findViewById<AppCompatTextView>(R.id.tv_withdrawal_number).text=SpConfigUtils.getUserInte()
        getPointsDetails()
        queryAccount()
        loadWithDrawList()
    }

    private fun loadWithDrawList() {
        EasyHttp.post(this).api(WalletRequest.WithDrawListApi()).request(object : HttpCallback<HttpData<ArrayList<WithDrawListBean>>>(this){
            override fun onSucceed(result: HttpData<ArrayList<WithDrawListBean>>) {
                if(result.data!=null){
                    // Replaces the adapter's list. A null payload leaves the current items in
                    // place.
                    mWithDrawListAdapter.setNewData(result.data)
                }
            }
        })
    }

    /**
     * 查询提现账号
     */
    internal fun queryAccount(){
        EasyHttp.post(this)
            .api(WalletRequest.QueryWithDrawAccountApi())
            .request(object : HttpCallback<HttpData<AccountBean>>(this){
                override fun onSucceed(result: HttpData<AccountBean>) {
                    // A non-null payload means an account is bound. The bind prompt is hidden, and
                    // the account label shows the name and account number.
                    if(result.data!=null){
                        findViewById<TextView>(R.id.tv_withdrawal_account_no_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_withdrawal_account_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_withdrawal_account_tv).text = "支付宝账户：${result.data.name}-${result.data.acctount}"
                        accountId = result.data!!.id.toString()
                    }else{
                        // With no account, accountId is not cleared here and keeps whatever value
                        // it had before.
                        findViewById<TextView>(R.id.tv_withdrawal_account_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_withdrawal_account_no_tv).visibility = View.VISIBLE

                    }

                }

            })
    }

    /**
     * 绑定提现账号
     */
    private fun bindWithDraw(name:String,account:String){
        // The type is fixed to "alipay". On success the account is queried again, so the labels
        // and accountId reflect the new binding.
        EasyHttp.post(this).api(WalletRequest.BindWithDrawAccountApi().setType("alipay")
            .setName(name)
            .setAccount(account)).request(object : HttpCallback<HttpData<Any>>(this){
            override fun onSucceed(result: HttpData<Any>) {
                queryAccount()
            }
        })
    }


    /**
     * 获取萌颗数
     */
    internal fun getUserProperty(){
        EasyHttp.post(this).api(MeResquest.UserPropertyApi()).request(object : HttpCallback<HttpData<WalletEntity>>(this) {
            override fun onSucceed(result: HttpData<WalletEntity>) {
                if (result != null) {
                    // Stores the returned money in the diamond cache, then reloads the points
                    // total so that cache matches as well.
                    SpConfigUtils.setUserDiamond(result.data.money)
                    getPointsDetails()
                }
            }
        })
    }

    /**
     * 获取露出的积分，显示
     */
    internal fun getPointsDetails(){
        // Asks for one row of page 1, because only the total field of the reply is used.
        EasyHttp.post(this).api(WalletRequest.DiamondsInfoApi()
            .setPage("1")
            .setListRows("1"))
            .request(object : HttpCallback<HttpData<PointsDetailsBean>>(this){
                override fun onSucceed(result: HttpData<PointsDetailsBean>?) {
                    if (result?.data != null){
                        findViewById<AppCompatTextView>(R.id.tv_withdrawal_number).text=result.data!!.total.toString()
                        // Writing the total back to preferences is what lets initData show a
                        // current value the next time the screen opens.
                        SpConfigUtils.setUserInte(result.data!!.total.toString())

                    }
                }


            })
    }

    /**
     * 提现申请
     */
    private fun applyForWithDraw(num:String){


        // Sends the typed amount string unchanged, along with the bound account id.
        EasyHttp.post(this).api(WalletRequest.WithDrawAccountApi().setScoreNum(num)
            .setWithDrawlId(accountId)).request(object : HttpCallback<HttpData<Any>>(this){
            override fun onSucceed(result: HttpData<Any>) {
                ToastUtils.show("提现申请成功，正在处理")
                // The balance refresh is started and then the activity finishes straight away,
                // without waiting for the response.
                getUserProperty()
                finish()
            }
        })
    }



}
