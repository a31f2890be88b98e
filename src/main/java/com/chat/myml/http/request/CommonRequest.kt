/*
 * Defines the common endpoints as nested IRequestApi classes, each returning a fixed relative path
 * from getApi: upload, report reasons and submission, areas, works, agreement, articles and fee
 * settings. Classes with parameters keep them in private nullable fields. These fields are filled
 * by chainable setters that return the same instance. None of the classes ever read their own
 * fields, so the HTTP library decides how the values reach the server. Any field that no setter
 * touched stays null.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi
import java.io.File

/**
 * @consume httpRequest
 * @description  common接口
 *
 */
class CommonRequest {
    /**
     * Holds a File object and an event string for the upload path; setFile stores the File itself,
     * not its path text, even though its parameter is called path.
     */
    class LocalUploadApi :IRequestApi {
        private var file: File? = null
        private var event: String? = null
     fun setFile(path:File):LocalUploadApi{
         file = path

         return this
     }

        fun setEvent(even:String):LocalUploadApi{

            event = even

            return this
        }
        override fun getApi() =   "common/qcloudUpload"

    }

    class ReportReasonApi : IRequestApi {
        override fun getApi() =   "common/report_reason"
    }
    class ReportCommitApi : IRequestApi {
        private var type: String? = null
        private var reason: String? = null
        private var describe: String? = null
        private var image: String? = null
        private var relationid: String? = null

        fun setType(type:String): ReportCommitApi{
            this.type=type

            return this
        }
        fun setRelationid(relationid:String): ReportCommitApi{
            this.relationid=relationid

            return this
        }

            /**
             * Writes the reason field; callers must use the setter name as spelled, setReaspon.
             */
            fun setReaspon(reason:String): ReportCommitApi{
                this.reason=reason

                return this
            }
        fun setDescribe(describe:String): ReportCommitApi{
            this.describe=describe

            return this
        }
        fun setImage(image:String): ReportCommitApi{
            this.image=image

            return this
        }
        override fun getApi() =   "common/report_commit"
    }
    class ReportNoticeApi : IRequestApi {
        override fun getApi() =   "common/report_notice"
    }

    class AreasApi : IRequestApi {
        private var level: String? = null
        private var pid: String? = null

            fun setLevel(level:String): AreasApi{
                this.level=level

                return this
            }
        /**
         * setType writes to pid, so AreasApi has no type value of its own; level and pid are set
         * independently and either can be left null.
         */
        fun setType(pid:String): AreasApi{
            this.pid=pid

            return this
        }
        override fun getApi() =   "common/get_areas"
    }
    class WorksApi : IRequestApi {
        override fun getApi() =   "common/get_works"
    }

    class UserAgreementApi : IRequestApi {
        override fun getApi() =   "common/user_agreement"
    }

    class ArticlesApi : IRequestApi {
        private var type: String? = null
       fun setType(type:String): ArticlesApi{
           this.type=type
           return this
       }

        override fun getApi() =   "common/get_articles"
    }

    class LoadFeeListApi : IRequestApi {
        private  var type : String ? = null
        fun setType(type:String):LoadFeeListApi{

            this.type=type
            return this
        }
        override fun getApi() =   "payment/charge_list"
    }

    /**
     * price is taken as a String, so it is not checked or formatted here before being attached to
     * the "user/setcharge" request.
     */
    class SetFeeApi : IRequestApi {
        private  var type : String ? = null
        private  var price : String ? = null
        fun setType(type:String):SetFeeApi{

            this.type=type
            return this
        }

        fun setPrice(price:String):SetFeeApi{

            this.price=price
            return this
        }

        override fun getApi() =   "user/setcharge"
    }
}
