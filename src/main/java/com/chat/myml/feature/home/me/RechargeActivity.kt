/*
 * Lets the user pick a recharge amount and a payment channel, asks the server for a payment order,
 * and hands the order to a browser URL, the Alipay SDK or a WeChat helper. initData loads the
 * amount list and the payment types; item clicks move the shared selection index, which the commit
 * button and payResult read to get the amount. A chosen channel string goes from PayTypeDialog
 * into payResult, which picks the hand-off. The Alipay outcome returns from a worker thread
 * through mHandler. Result stores an order URL and flag that onResume uses to run doQuery, and
 * onResume also refreshes the balance each time.
 */
package com.chat.myml.feature.home.me

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.me.adapter.RechargeNumListAdapter
import com.chat.myml.feature.home.me.entity.PayAmountEntity
import com.chat.myml.feature.home.me.entity.PaySonData
import com.chat.myml.feature.home.me.entity.RechargeNumEntity
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.helper.IThirdHttpListener
import com.chat.myml.helper.PaymentHelper
import com.chat.myml.helper.ThirdHttpManager
import com.chat.myml.http.PayAlipayResult
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.WalletRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ConsumptionActivity
import com.chat.myml.ui.activity.RechargeInfoActivity
import com.chat.myml.ui.activity.VipPrivilegeActivity
import com.chat.myml.ui.bean.ActivityCallback
import com.chat.myml.ui.bean.VipPayTypeInfoBean
import com.chat.myml.ui.dialog.PayTypeDialog
import com.google.gson.Gson
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

import org.json.JSONException
import org.json.JSONObject

class RechargeActivity : MyActivity(), BaseAdapter.OnItemClickListener, ActivityCallback {

	internal lateinit var mRechargeNumListAdapter: RechargeNumListAdapter
	/**
	 * Adapter position of the selected amount; getRechargeNumList, onItemClick, onClick and
	 * payResult all read it, so it must stay within the adapter's item range.
	 */
	internal var index = 0

	private var mPayWebViewDialog: BaseDialog? = null

	private val vipText = "充值VIP"

	/**
	 * Stays null until getVipPayType succeeds, and is passed to the dialog as it stands if the
	 * user commits before then.
	 */
	internal var payTypeInfoBeans: List<VipPayTypeInfoBean>? = null

	@SingleClick
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.btn_recharge_commit -> {
				val payTypeDialog = PayTypeDialog(this, R.style.home_vip_dialog)
				payTypeDialog.show()
				// The pay types and price are only set on the dialog when show() left it showing.
				if (payTypeDialog.isShowing){
					payTypeDialog.setPayType(payTypeInfoBeans)
					payTypeDialog.setPrice(mRechargeNumListAdapter.getItem(index).money)
				}
				// The progress dialog opened here is closed by payResult's onSucceed or onFail.
				payTypeDialog.setPayTypeOnSelectListener { s ->
					if (payTypeDialog.isShowing)
						payTypeDialog.dismiss()
					showDialog()
					payResult(s)
				}

			}
			R.id.iv_me_vip -> startActivity(VipPrivilegeActivity::class.java)
			R.id.recharge_info_tv -> startActivity(RechargeInfoActivity::class.java)
		}
	}

	override fun initView() {
		mRechargeNumListAdapter = RechargeNumListAdapter(context)
		mRechargeNumListAdapter.setOnItemClickListener(this)
		val vipRv = findViewById<RecyclerView>(R.id.rv_recharge_list)
		vipRv.adapter = mRechargeNumListAdapter

		setOnClickListener(R.id.btn_recharge_commit, R.id.iv_me_vip, R.id.recharge_info_tv)

		val titleBar = findViewById<TitleBar>(R.id.titlebar)
		titleBar.setOnTitleBarListener(object :OnTitleBarListener{
			override fun onLeftClick(v: View?) {
				finish()
			}
			override fun onTitleClick(v: View?) {}
			override fun onRightClick(v: View?) {
				startActivity(ConsumptionActivity::class.java)
			}
		})

		// The clickable span is added first and the colour span after the text is first assigned,
		// so the text is assigned again below with both spans and with LinkMovementMethod, which
		// clicks on the span need.
		val sb = SpannableStringBuilder()
		sb.append(vipText)
		sb.setSpan(
			object : ClickableSpan() {
				override fun onClick(widget: View) {
					startActivity(VipPrivilegeActivity::class.java)
				}
			},
			0, vipText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		findViewById<AppCompatTextView>(R.id.recharge_vip_tv).text = sb
		sb.setSpan(
			ForegroundColorSpan(resources.getColor(R.color.red)),
			0, vipText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		val vipClick = findViewById<AppCompatTextView>(R.id.recharge_vip_tv)
		vipClick.movementMethod = LinkMovementMethod.getInstance()
		vipClick.text = sb
	}

	override fun initData() {
		getRechargeNumList()
		getVipPayType()
	}

	override fun getLayoutId() = R.layout.activity_recharge

	private fun expressErrorCode(resultCode: String){
		Toast.makeText(this,"支付失败！失败代码:$resultCode", Toast.LENGTH_SHORT).show()
	}

	/**
	 * Turns "YES" only in Result; nothing here sets it back, so every later onResume queries
	 * again.
	 */
	private var isQurey = "NO"
	var URL: String? = null

	/**
	 * If either value is empty, a toast appears only when resultCode has text, e.g. orderId ""
	 * with resultCode "E1" shows the failure code. When both have text, only "YES" stores orderId
	 * as the query URL; orderId "abc" with "NO" does nothing.
	 */
	override fun Result(orderId: String, hasPayed: Boolean, resultCode: String) {

		System.err.println("orderId=" + orderId + "resultCode=" + resultCode)
		if (TextUtils.isEmpty(resultCode) || TextUtils.isEmpty(orderId)) {
			if (!TextUtils.isEmpty(resultCode)) {
				expressErrorCode(resultCode)
			}
		}else{
			if (resultCode == "YES"){
				isQurey = resultCode
				URL = orderId
			}
		}
	}

	/**
	 * Runs when the user comes back from the browser or the payment app as well, so the balance
	 * and any pending query are refreshed then.
	 */
	override fun onResume() {
		super.onResume()
		getUserProperty()
		if (isQurey == "YES")
			doQuery()
	}

	private fun getUserProperty(){
		EasyHttp.post(this).api(MeResquest.UserPropertyApi()).request(object : HttpCallback<HttpData<WalletEntity>>(this){

			override fun onSucceed(result: HttpData<WalletEntity>?) {
				if (result != null) {
					// The balance shown on screen and the diamond and score values kept in
					// SpConfigUtils come from the same response.
					findViewById<AppCompatTextView>(R.id.tv_recharge_number).text = result.data.money
					SpConfigUtils.setUserDiamond(result.data.money)
					SpConfigUtils.setUserInte(result.data.score)
				}
			}
		})
	}

	private fun getRechargeNumList(){
		EasyHttp.post(this).api(WalletRequest.RechargeNumListApi())
			.request(object : HttpCallback<HttpData<MutableList<RechargeNumEntity>>>(this){
				override fun onSucceed(result: HttpData<MutableList<RechargeNumEntity>>?) {
					if (result != null) {
						// The list copy is marked and then given to the adapter.
						val entityList = mutableListOf<RechargeNumEntity>()
						entityList.addAll(result.data)
						// The item at index (0 at first) is marked before the list is handed over;
						// an empty result marks nothing.
						if (index < entityList.size)
							entityList[index].isSelect = true
						mRechargeNumListAdapter.setData(entityList)
					}
				}
			})
	}

	/**
	 * Clears the old mark and sets the new one. Example: index 0, tap 2, so item 0 is unmarked,
	 * item 2 is marked and index becomes 2. Tapping the marked item changes nothing, so it cannot
	 * be deselected.
	 */
	override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
		if (index != position) {
			var rechargeNumEntity = mRechargeNumListAdapter.getItem(index)
			rechargeNumEntity.isSelect = false
			mRechargeNumListAdapter.setItem(index, rechargeNumEntity)
			rechargeNumEntity = mRechargeNumListAdapter.getItem(position)
			rechargeNumEntity.isSelect = true
			mRechargeNumListAdapter.setItem(position, rechargeNumEntity)
			index = position
		}
	}

	private fun removeEscape(input: String): String {
		return input.replace("\\n", "")
	}

	/**
	 * Posts act "recharge", the amount at index, the channel and a device id. The channel string
	 * must match one of four branches exactly; any other value only hides the progress dialog.
	 */
	private fun payResult(payType: String){

		EasyHttp.post(this)
			.api(MeResquest.VipPayAmountApi().setAct("recharge")
				.setAmount(mRechargeNumListAdapter.getItem(index).money)
				.setType(payType)
				.setDeviceId()
			).request(object : HttpCallback<HttpData<PayAmountEntity>>(this){

				override fun onSucceed(result: HttpData<PayAmountEntity>?) {
					if (result != null) {
						hideDialog()
						// Both "shangfutong" branches parse the bizData JSON into PaySonData and
						// open payInfo.payUrl with ACTION_VIEW.
						if (payType == "wechat_shangfutong"){
							Log.e("参数", result.data.bizData)
							val bizData = Gson().fromJson(result.data.bizData, PaySonData::class.java)
							val action = Intent()
							action.action = Intent.ACTION_VIEW
							val uri =
								Uri.parse(bizData.payInfo.payUrl)
							action.data = uri
							startActivity(action)
						}else if (payType =="alipay_shangfutong") {
							Log.e("参数", result.data.bizData)
							val bizData = Gson().fromJson(result.data.bizData, PaySonData::class.java)
							val action = Intent()
							action.action = Intent.ACTION_VIEW
							val uri =
								Uri.parse(bizData.payInfo.payUrl)
							action.data = uri
							startActivity(action)
						}
						else if (payType == "alipay_app"){
							setAlipay(result.data.info)
						}
						else if (payType == "wechat_app"){
							Log.e("=====", "paytype")
							PaymentHelper().startWeChatPay(this@RechargeActivity, result.data)
						}
					}
				}

				override fun onFail(e: Exception?) {
					hideDialog()
				}
			})
	}


	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its result map is
	 * posted to mHandler with what 1001.
	 */
	internal fun setAlipay(result: String) {
		val thread = Thread(Runnable {
			val alipay = PayTask(activity)
			val map = alipay.payV2(result, true)
			val msg = Message()
			msg.what = 1001
			msg.obj = map
			mHandler.sendMessage(msg)
		})
		thread.start()
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so its
	 * messages are handled on the main thread, where toasts may be shown.
	 */
	var mHandler: Handler = object : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			when (msg.what) {
				1001 -> {
					val result = msg.obj as Map<String?, String?>
					val ali = PayAlipayResult(result)
					val resultInfo = ali.resultStatus
					// Only resultStatus "9000" counts as success; every other status is logged and
					// reported as a failure.
					if (TextUtils.equals(resultInfo, "9000")) {
						toast("支付成功")
					} else {
						Log.e("handleMessage.........", resultInfo!!)
						toast("支付失败")
					}
				}
			}
		}
	}


	private fun getVipPayType(){
		EasyHttp.post(this).api(MeResquest.VipPayTypeInfoApi())
			.request(object : HttpCallback<HttpData<MutableList<VipPayTypeInfoBean>>>(this){

				override fun onSucceed(result: HttpData<MutableList<VipPayTypeInfoBean>>?) {
					if (result != null) {
						payTypeInfoBeans = result.data
					}
				}
			})
	}

	/**
	 * Only logs the payCode query parameter of the incoming URI; no payment state changes here.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		val uri = intent.data

		if (uri != null) {
			Log.e("TAG", "payCode:" + uri.getQueryParameter("payCode"))
		}
	}

	/**
	 * 通过第三方返回结果得到订单编号后向应用服务器查询支付结果方法
	 */
	private fun doQuery() {
		// The query runs on a new thread. Looper.prepare lets the Toasts in the listener be
		// created on it, and Looper.loop keeps that thread handling their messages.
		Thread(Runnable {
			Looper.prepare()
			// URL is the orderId stored by Result when its code was "YES".
			ThirdHttpManager.getAsync(
				URL,
				object : IThirdHttpListener {
					override fun onResponse(response: Any?) {
						val response = response as String?
						try {
							val jo = JSONObject(response)
							//查询返回码
							val queryResultCode = jo.getString("code")
							// The server code maps to 0 paid, 1 pending, 2 failed and 3 unknown
							// order. Any other number shows nothing, and bad JSON is only printed.
							when (Integer.parseInt(queryResultCode)) {
								0 -> Toast.makeText(this@RechargeActivity,"支付成功！", Toast.LENGTH_SHORT).show()
								1 -> Toast.makeText(this@RechargeActivity," 支付处理中（未支付）", Toast.LENGTH_SHORT).show()
								2 -> Toast.makeText(this@RechargeActivity," 支付失败", Toast.LENGTH_SHORT).show()
								3 -> Toast.makeText(this@RechargeActivity,"支付支无此订单号", Toast.LENGTH_SHORT).show()
							}
						} catch (e: JSONException) {
							e.printStackTrace()
						}
					}

					override fun onError(e: Exception) {
						e.printStackTrace()
						System.err.println("查询过程出错")
					}
				}
			)
			Looper.loop()
		}).start()
	}
}
