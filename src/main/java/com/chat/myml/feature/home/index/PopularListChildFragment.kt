/*
 * Loads one popularity ranking list and shows it in a RecyclerView. The ranking type and time
 * filter come from the fragment's arguments. initData opens a loading dialog and posts a
 * PopularityApi request for 20 rows. On success the callback hides the three top-rank panels and
 * either shows a toast when the list is empty or appends the rows to the adapter. The dialog is
 * closed in the callback's onEnd.
 */
package com.chat.myml.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.index.adapter.PopularListAdapter
import com.chat.myml.feature.home.index.entity.PopularListData
import com.chat.myml.feature.home.index.entity.PopularListEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.IndexRequest
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.fragment_popular_list_child.*
import okhttp3.Call

class PopularListChildFragment : MyFragment<MyActivity>(), BaseAdapter.OnChildClickListener{

    private var type ="";
    private var typeChild ="";
    var mPopularListData: MutableList<PopularListData> = mutableListOf()
    /**
     * Created in initView, and the request callback calls addData on it, so initView must run
     * before any response arrives.
     */
    lateinit var mPopularListAdapter: PopularListAdapter

    companion object {
        /**
         * The "typeChild" argument is later sent to the server as the time filter, not as a type.
         */
        fun newInstance(type: String, typeChild: String) =
            PopularListChildFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                        putString("typeChild", typeChild)
                    }
                }
    }

    @SingleClick
    override fun onClick(v: View?) {
        when(v?.id){

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_popular_list_child
    }

    override fun initView() {
        mPopularListAdapter = PopularListAdapter(context)
        mPopularListAdapter.setOnChildClickListener(R.id.iv_popular_item_user_avatar, this)
        rv_popular_list.setAdapter(mPopularListAdapter)
        setOnClickListener(R.id.iv_popular_list_one_avatar,R.id.iv_popular_list_two_avatar,R.id.iv_popular_list_three_avatar)
    }

    /**
     * showDialog here is paired with hideDialog in the request's onEnd, so the dialog stays up
     * until the request finishes.
     */
    override fun initData() {
        type = arguments?.getString("type").toString()
        typeChild = arguments?.getString("typeChild").toString()
        showDialog()
        getUserRelation()
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View?, position: Int) {
        when(childView?.id){

        }
    }

    private fun getUserRelation(){
        // Sends type as the ranking type, typeChild as the time value, and a fixed page size of
        // "20" rows.
        EasyHttp.post(this)
            .api(IndexRequest.PopularityApi().setType(type).setTime(typeChild).setListRows("20"))
            .request( object:HttpCallback<HttpData<PopularListEntity>>(this){
                override fun onSucceed(data: HttpData<PopularListEntity>?) {
                   // When data is null, nothing changes: the top panels keep their visibility and
                   // the adapter keeps its rows.
                   if (data!=null){
                       var mData : MutableList<PopularListData> = mutableListOf()
                       mData.addAll(data!!.data.data)
                       // INVISIBLE hides the three top-rank panels but keeps their layout space,
                       // so the list below does not move up.
                       rl_popular_list_one.setVisibility(View.INVISIBLE)
                       rl_popular_list_two.setVisibility(View.INVISIBLE)
                       rl_popular_list_three.setVisibility(View.INVISIBLE)
                       if (mData.size==0){
                           toast("暂无数据")
                       }else{
                           // addData appends to any rows already present, so a second successful
                           // load would add rows after the existing ones instead of replacing
                           // them.
                           mPopularListAdapter.addData(mData!!)
                       }
                   }

                }
                // Calls super first, then closes the dialog opened in initData.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }
}
