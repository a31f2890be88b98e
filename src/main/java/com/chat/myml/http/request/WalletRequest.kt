/*
 * Builds the wallet, recharge and withdrawal calls as EasyHttp request objects. Each nested class
 * returns its path from getApi and keeps its parameters in private nullable String fields, whose
 * names serve as the parameter keys. Setters store one value and return the same object, so calls
 * chain, as in RechargeInfoApi().setPage(p).setListRows(n). Classes without fields send nothing
 * beyond their path.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

class WalletRequest {

    /**
     * 积分转换钻石列表
     */
    class DiamondsListApi: IRequestApi {

        override fun getApi(): String {

            return "user/score_to_diamonds_list"

        }

    }

    /**
     * 充值记录
     */
    class RechargeInfoApi: IRequestApi {

        /**
         * RechargeInfoApi, ScoreOutInfoApi and DiamondsInfoApi repeat the same two paging fields
         * and setters in separate classes. Any change to paging must be made in all three.
         */
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): RechargeInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RechargeInfoApi {
            this.page = page
            return this
        }
        override fun getApi(): String {

            return "payment/recharge_details"

        }

    }


    /**
     * 钻石积分列表
     */
    class ScoreOutInfoApi: IRequestApi {

        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): ScoreOutInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): ScoreOutInfoApi {
            this.page = page
            return this
        }
        override fun getApi(): String {

            return "payment/diamonds_inout_details"

        }

    }


    /**
     * 积分明细
     */
    class DiamondsInfoApi: IRequestApi {

        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String?): DiamondsInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): DiamondsInfoApi {
            this.page = page
            return this
        }
        /**
         * This is the only path in this group with a v1/ prefix.
         */
        override fun getApi(): String {

            return "v1/points/details"

        }

    }


    /**
     * 积分转换钻石
     */
    class DiamondsScoreApi: IRequestApi {

        /**
         * The score amount is a String, so formatting the number is the caller's job.
         */
        private var score_num: String? = null

        fun setScoreNum(score_num: String?): DiamondsScoreApi {
            this.score_num = score_num
            return this
        }

        override fun getApi(): String {

            return "user/score_to_diamonds"

        }

    }


    /**
     * 充值提交 生成订单
     */
    class InterfaceApi: IRequestApi {

        private var type: String? = null
        /**
         * The amount is kept as a String, so the caller formats any number before calling
         * setAmount. Neither type nor amount is checked here.
         */
        private var amount: String? = null


        fun setType(type: String?): InterfaceApi {
            this.type = type
            return this
        }

        fun setAmount(amount: String?): InterfaceApi {
            this.amount = amount
            return this
        }

        override fun getApi(): String {

            return "payment/interface"

        }

    }


    /**
     * 充值列表
     */
    class RechargeNumListApi: IRequestApi {

        override fun getApi(): String {

            return "payment/recharge_num_list"

        }

    }



    /**
     * 提现列表
     */
    class WithDrawListApi: IRequestApi {

        override fun getApi(): String {

            return "user/score_cash_num_list"

        }

    }

    /**
     * 查询提现账户
     */
    class QueryWithDrawAccountApi: IRequestApi {

        override fun getApi(): String {

            return "user/get_withdrawal_account"

        }

    }

    /**
     * 绑定提现账户
     */
    class BindWithDrawAccountApi: IRequestApi {

        /**
         * Three account fields go to user/withdrawal_account. None is checked here, so any that is
         * not set is simply null.
         */
        private var type: String? = null
        private var name: String? = null
        private var account: String? = null



        fun setType(type: String?): BindWithDrawAccountApi {
            this.type = type
            return this
        }

        fun setName(name: String?): BindWithDrawAccountApi {
            this.name = name
            return this
        }

        fun setAccount(account: String?): BindWithDrawAccountApi {
            this.account = account
            return this
        }

        override fun getApi(): String {

            return "user/withdrawal_account"

        }

    }


    /**
     * 提现申请
     */
    class WithDrawAccountApi: IRequestApi {

        private var score_num: String? = null
        /**
         * This field keeps the mixed-case name withdrawal_accountID, which is the key the request
         * sends; setWithDrawlId writes it.
         */
        private var withdrawal_accountID: String? = null



        fun setScoreNum(score_num: String?): WithDrawAccountApi {
            this.score_num = score_num
            return this
        }

        fun setWithDrawlId(withdrawal_accountID: String?): WithDrawAccountApi {
            this.withdrawal_accountID = withdrawal_accountID
            return this
        }

        override fun getApi(): String {

            return "user/apply_score_cash"

        }

    }
}
