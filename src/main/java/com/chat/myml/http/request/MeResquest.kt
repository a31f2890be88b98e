/*
 * Groups request descriptors for the user, messaging, VIP, guild, settings and location endpoints
 * as nested classes, each implementing the HTTP library's IRequestApi. Each class returns a fixed
 * relative path from getApi and keeps its request parameters in private nullable fields that start
 * as null. Callers create an instance, chain the setters (each stores its argument and returns the
 * same instance), then hand the object to the library, which takes the fields as request
 * parameters. None of the classes validates or converts input, so numbers, flags and ids all
 * travel as strings, and any field whose setter was never called stays null.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * The outer class holds no state and is never needed as an instance; it only namespaces the
 * request types, so callers write MeResquest.UserCenterApi(), MeResquest.FansApi() and so on.
 */
class  MeResquest {
    /**
     * A parameterless request: with no fields there is nothing to send besides the path from
     * getApi.
     */
    class UserCenterApi : IRequestApi{
        override fun getApi(): String {
            return "user/usercenter"
        }
    }

    class VerifyInfoApi : IRequestApi{
        override fun getApi(): String {
            return "user/verifyInfo"
        }
    }

    class UserPropertyApi : IRequestApi{
        override fun getApi(): String {
            return "user/my_property"
        }
    }

    /**
     * Collects the verification data in seven independent fields; no setter is required and none
     * checks its input, so a request with only some fields filled can be built and sent, the rest
     * staying null.
     */
    class VerifyApi : IRequestApi {
        /**
         * The field names, not the setter names, are what the library reads as parameter keys, so
         * renaming a field here changes what the server receives even if every caller still
         * compiles.
         */
        private var code: String? = null
        private var truename: String? = null
        private var idcard: String? = null
        private var aimage: String? = null
        private var bimage: String? = null
        private var holdimage: String? = null
        private var invite_code: String? = null

        /**
         * Unlike most setters in this file, the VerifyApi setters accept null, so calling one with
         * null clears a value that an earlier call had set.
         */
        fun setCode(code: String?): VerifyApi {
            this.code = code
            return this
        }

        fun setTruename(truename: String?): VerifyApi {
            this.truename = truename
            return this
        }

        fun setIdcard(idcard: String?): VerifyApi {
            this.idcard = idcard
            return this
        }

        fun setAimage(aimage: String?): VerifyApi {
            this.aimage = aimage
            return this
        }

        fun setBimage(bimage: String?): VerifyApi {
            this.bimage = bimage
            return this
        }

        fun setHoldimage(holdimage: String?): VerifyApi {
            this.holdimage = holdimage
            return this
        }

        /**
         * The setter's name differs from the field it writes: the value lands in invite_code, and
         * that field name is the one that goes out with the request.
         */
        fun setInvateCode(invate_code: String?): VerifyApi {
            this.invite_code = invate_code
            return this
        }
        override fun getApi(): String {
            return "user/verify"
        }
    }

    /**
     * A paged list request: list_rows and page form the paging pair and both are strings, so the
     * caller converts numbers first, e.g. setListRows(20.toString()).setPage(1.toString()).
     */
    class FollowsApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        /**
         * Takes a non-null String, yet the field itself starts as null and remains so if this
         * setter is never called.
         */
        fun setListRows(list_rows: String): FollowsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): FollowsApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "user/follows"
        }
    }

    /**
     * Same paging shape as FollowsApi but aimed at "user/fans"; the paged classes here share no
     * base type, so a change to the paging fields has to be repeated in each one.
     */
    class FansApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): FansApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): FansApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "user/fans"
        }
    }

    /**
     * Same paging pair as the classes above, sent to "user/guests".
     */
    class GuestsApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): GuestsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): GuestsApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "user/guests"
        }
    }

    /**
     * Same fields as GuestsApi but a different path, "user/visits", so the two must not be swapped
     * even though their setters are identical.
     */
    class MyViewedGuestsApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): MyViewedGuestsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): MyViewedGuestsApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "user/visits"
        }
    }

    /**
     * Carries a single id field to "user/saveguests"; setID takes a non-null String, and without
     * that call the id stays null.
     */
    class AddGuestsApi : IRequestApi {
        private var id: String? = null
        fun setID(id: String): AddGuestsApi {
            this.id = id
            return this
        }

        override fun getApi(): String {
            return "user/saveguests"
        }
    }

    /**
     * One type field sent to "user/get_level_rule"; the accepted values for type are not defined
     * here.
     */
    class MyGradeApi : IRequestApi {
        private var type: String? = null
        fun setType(type: String): MyGradeApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "user/get_level_rule"
        }
    }

    /**
     * Combines a type filter with the paging pair; the three setters can be called in any order
     * because each only writes its own field.
     */
    class MyPacksackApi : IRequestApi{

        private var type: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): MyPacksackApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): MyPacksackApi {
            this.page = page
            return this
        }

        fun setType(type: String): MyPacksackApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "user/my_purchased"
        }
    }

    /**
     * A keyword search with paging: key_words carries the search text, sent to
     * "message/search_user".
     */
    class SearchUserApi : IRequestApi{
        private var key_words: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): SearchUserApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): SearchUserApi {
            this.page = page
            return this
        }

        fun setKeyWords(key_words: String): SearchUserApi {
            this.key_words = key_words
            return this
        }
        override fun getApi(): String {
            return "message/search_user"
        }
    }

    /**
     * Same three fields as MyPacksackApi (type plus paging) but sent to "message/get_emoticons".
     */
    class EmojiListApi : IRequestApi{
        private var type: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): EmojiListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): EmojiListApi {
            this.page = page
            return this
        }

        fun setType(type: String): EmojiListApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "message/get_emoticons"
        }
    }

    /**
     * Sends only the user_id whose VIP status is being checked.
     */
    class VipInfoApi : IRequestApi{
        private var user_id: String? = null
        fun setUserId(user_id: String): VipInfoApi {
            this.user_id = user_id
            return this
        }
        override fun getApi(): String {
            return "vip/check_vip_info"
        }
    }

    /**
     * Parameterless lookup of the VIP list; getApi is its only member.
     */
    class VipPayTypeApi : IRequestApi{
        override fun getApi(): String {
            return "vip/get_viplist"
        }
    }

    /**
     * Parameterless lookup of the pay-type list from the payment path.
     */
    class VipPayTypeInfoApi : IRequestApi{
        override fun getApi(): String {
            return "payment/paytype_list"
        }
    }

    /**
     * Five payment fields, all strings; amount is not parsed or range-checked, so whatever text
     * the caller passes is what the server receives.
     */
    class VipPayAmountApi : IRequestApi{
        private var type: String? = null
        private var act: String? = null
        private var amount: String? = null
        private var vip_level: String? = null
        private var device_id: String? = null

        fun setType(type: String): VipPayAmountApi {
            this.type = type
            return this
        }
        fun setAct(act: String): VipPayAmountApi {
            this.act = act
            return this
        }

        fun setAmount(amount: String): VipPayAmountApi {
            this.amount = amount
            return this
        }

        fun setVipLevel(vip_level: String): VipPayAmountApi {
            this.vip_level = vip_level
            return this
        }

        /**
         * Takes no argument and always writes the literal "1" into device_id; a request built
         * without this call carries a null device_id instead.
         */
        fun setDeviceId(): VipPayAmountApi {
            this.device_id = "1"
            return this
        }

        override fun getApi(): String {
            return "payment/interface"
        }
    }

    /**
     * Holds the sender, receiver, content and type of one message; both user setters take a
     * parameter named user_id but write different fields, from_user_id and to_user_id.
     */
    class ChatImMsgApi : IRequestApi{
        private var from_user_id:String? = null
        private var to_user_id:String? = null
        private var content:String? = null
        private var type:String? = null

        fun setFromUserId(user_id: String): ChatImMsgApi {
            this.from_user_id = user_id
            return this
        }

        fun setToUserId(user_id: String): ChatImMsgApi {
            this.to_user_id = user_id
            return this
        }

        fun setContent(content: String): ChatImMsgApi {
            this.content = content
            return this
        }

        fun setType(type: String): ChatImMsgApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "message/consume_news"
        }
    }

    /**
     * Sends a single user_id to "message/get_company_value".
     */
    class IntimacyValueApi : IRequestApi{
        private var user_id:String? = null
        fun setUserId(user_id: String): IntimacyValueApi {
            this.user_id = user_id
            return this
        }
        override fun getApi(): String {
            return "message/get_company_value"
        }
    }

    /**
     * Six fields for one call-charge report; total_time is a string, so any duration conversion
     * happens in the caller before setTotalTime.
     */
    class CallChargeApi : IRequestApi{
        private var from_user_id:String? = null
        private var to_user_id:String? = null
        private var rocess_node:String? = null
        private var voice_id:String? = null
        private var total_time:String? = null
        private var type:String? = null

        fun setFromUserId(from_user_id: String): CallChargeApi {
            this.from_user_id = from_user_id
            return this
        }

        fun setToUserId(to_user_id: String): CallChargeApi {
            this.to_user_id = to_user_id
            return this
        }

        /**
         * Writes rocess_node, and that field name is the parameter key that is sent.
         */
        fun setRocessNode(rocess_node: String): CallChargeApi {
            this.rocess_node = rocess_node
            return this
        }

        fun setVoiceId(voice_id: String): CallChargeApi {
            this.voice_id = voice_id
            return this
        }

        fun setTotalTime(total_time: String): CallChargeApi {
            this.total_time = total_time
            return this
        }

        fun setType(type: String): CallChargeApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "message/complete_process_voice"
        }
    }

    /**
     * Targets the same path, "message/get_sayhello_list", and has the same fields as
     * SayHelloListApi further down, so either class produces the same request.
     */
    class SayHiInfoApi : IRequestApi{
        private var list_rows:String? = null
        private var page:String? = null

        fun setListRows(list_rows: String): SayHiInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): SayHiInfoApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "message/get_sayhello_list"
        }
    }

    /**
     * A filtered, paged member list; min_age and max_age are separate strings with no check that
     * min_age is not above max_age, and any filter left unset stays null.
     */
    class MakeFriendApi : IRequestApi{
        private var list_rows: String? = null
        private var page: String? = null
        private var select_type: String? = null
        private var min_age: String? = null
        private var max_age: String? = null
        private var gender: String? = null
        private var city: String? = null

        fun setListRows(list_rows: String): MakeFriendApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): MakeFriendApi {
            this.page = page
            return this
        }

        fun setSelectType(select_type: String): MakeFriendApi {
            this.select_type = select_type
            return this
        }

        fun setMinAge(min_age: String): MakeFriendApi {
            this.min_age = min_age
            return this
        }

        fun setMaxAge(max_age: String): MakeFriendApi {
            this.max_age = max_age
            return this
        }

        fun setGender(gender: String): MakeFriendApi {
            this.gender = gender
            return this
        }

        fun setCity(city: String): MakeFriendApi {
            this.city = city
            return this
        }
        override fun getApi(): String {
            return "frontindex/member_list"
        }
    }

    /**
     * The setter takes a camelCase argument but stores it in be_user_id, which is the name sent.
     */
    class CpInfoApi : IRequestApi{
        private var be_user_id:String? = null
        fun setBeUserId(beUserId: String): CpInfoApi {
            this.be_user_id = beUserId
            return this
        }
        override fun getApi(): String {
            return "common/couple_space"
        }
    }

    /**
     * Parameterless request for the caller's own guild.
     */
    class TeamCaptainApi : IRequestApi {
        override fun getApi(): String {
            return "guild/my_guild"
        }
    }

    /**
     * Paged list of guild members, using the same list_rows and page pair.
     */
    class TeamInfoApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): TeamInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): TeamInfoApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "guild/my_guild_member"
        }
    }

    class SayHiApi : IRequestApi{
        private var easemob_usernames: String? = null
        /**
         * The argument named user_ids is stored in easemob_usernames, so it goes out under that
         * field's name; null is accepted and leaves the field null.
         */
        fun setId(user_ids: String?): SayHiApi {
            this.easemob_usernames = user_ids
            return this
        }

        override fun getApi(): String {
            return "message/sayhello_to_users"
        }
    }

    /**
     * content accepts null while accost_userid requires a non-null String, so a greeting can be
     * sent with only the target user set.
     */
    class SayHiToUserApi : IRequestApi{
        private var accost_userid: String? = null
        private var content: String? = null
        fun setContent(content: String?): SayHiToUserApi {
            this.content = content
            return this
        }

        fun setUserId(accost_userid: String): SayHiToUserApi {
            this.accost_userid = accost_userid
            return this
        }

        override fun getApi(): String {
            return "message/accost"
        }
    }

    class FollowUserApi : IRequestApi{
        override fun getApi(): String {
            return "message/sayhello_user_list"
        }
    }

    /**
     * Turns four Boolean choices into "1"/"0" strings; only the setters actually called give their
     * flag a value, the others stay null.
     */
    class PersonSetApi : IRequestApi{
        private var allow_room:String? = null
        private var on_address:String? = null
        private var receive_message:String? = null
        private var is_hide:String? = null
        /**
         * true stores "1" and false stores "0".
         */
        fun setAllowRoom(boolean: Boolean): PersonSetApi {
            if (boolean){
                this.allow_room = "1"
            }else{
                this.allow_room = "0"
            }
            return this
        }

        /**
         * This mapping runs the other way from the other three setters: setOnAddress(true) stores
         * "0" and setOnAddress(false) stores "1".
         */
        fun setOnAddress(boolean: Boolean): PersonSetApi {
            if (boolean){
                this.on_address = "0"
            }else{
                this.on_address = "1"
            }
            return this
        }

        fun setReceiveMessage(boolean: Boolean): PersonSetApi {
            if (boolean){
                this.receive_message = "1"
            }else{
                this.receive_message = "0"
            }
            return this
        }

        /**
         * Writes is_hide with the usual mapping, true to "1" and false to "0".
         */
        fun setIsHind(boolean: Boolean): PersonSetApi {
            if (boolean){
                this.is_hide = "1"
            }else{
                this.is_hide = "0"
            }
            return this
        }
        override fun getApi(): String {
            return "user/person_set"
        }
    }

    class LiveUserApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String): LiveUserApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): LiveUserApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "user/follow_list_inroom"
        }
    }

    /**
     * Sends an id and an event string to "user/add_friends"; the meaning of event values is
     * decided outside this class.
     */
    class AddBlackApi : IRequestApi {
        private var id: String? = null
        private var event: String? = null

        fun setId(id: String): AddBlackApi {
            this.id = id
            return this
        }
        fun setEvent(event: String): AddBlackApi {
            this.event = event
            return this
        }
        override fun getApi(): String {
           return "user/add_friends"
        }
    }

    /**
     * Sends only an id to "user/del_friends".
     */
    class DeleteBlackApi : IRequestApi {
        private var id: String? = null

        fun setId(id: String): DeleteBlackApi {
            this.id = id
            return this
        }
        override fun getApi(): String {
            return "user/del_friends"
        }
    }

    /**
     * The paging pair plus an event filter, sent to "user/list_friends".
     */
    class BlackListApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        private var event: String? = null

        fun setListRows(list_rows: String): BlackListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): BlackListApi {
            this.page = page
            return this
        }
        fun setEvent(event: String): BlackListApi {
            this.event = event
            return this
        }
        override fun getApi(): String {
            return "user/list_friends"
        }
    }

    class OfficialNoticeApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null

        fun setListRows(list_rows: String): OfficialNoticeApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): OfficialNoticeApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "message/official_notice"
        }
    }

    /**
     * The field is camelCase, packageName, so that exact spelling becomes the parameter key,
     * unlike the snake_case fields elsewhere.
     */
    class MyIninviteApi : IRequestApi{

        private var packageName :String? = null

        fun setPackageName(packageName : String): MyIninviteApi {
            this.packageName = packageName
            return this
        }
        override fun getApi(): String {
            return "invite/myinvite"
        }
    }

    class MyIninviteMemberApi : IRequestApi{

        private var list_rows :String? = null
        private var page :String? = null


        fun setListRows(list_rows: String): MyIninviteMemberApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): MyIninviteMemberApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "invite/myinvite_member"
        }
    }

    /**
     * A single type field sent to "star/star_match_member".
     */
    class MatchingApi : IRequestApi{
        private var type :String? = null

        fun setType(type: String): MatchingApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "star/star_match_member"
        }
    }

    class ChangeNickNameApi : IRequestApi {
        override fun getApi(): String {
            return "common/getcharname"
        }
    }

    /**
     * A single type field selects which list "userattr/get_tag_list" returns.
     */
    class UserTagsAndHobbyApi : IRequestApi{
        private var type :String? = null

        fun setType(type: String): UserTagsAndHobbyApi {
            this.type = type
            return this
        }
        override fun getApi(): String {
            return "userattr/get_tag_list"
        }
    }

    class UserVideoApi : IRequestApi {
        override fun getApi(): String {
            return "frontindex/video_member_list"
        }
    }

    /**
     * Pairs a type with the user_id whose price is requested.
     */
    class UserFeeApi : IRequestApi {
        private var type :String? = null
        private var user_id :String? = null

        fun setType(type: String): UserFeeApi {
            this.type = type
            return this
        }

        fun setUserId(user_id: String): UserFeeApi {
            this.user_id = user_id
            return this
        }
        override fun getApi(): String {
            return "userattr/get_user_price"
        }
    }

    /**
     * Sends the text in cont to "message/set_user_statement".
     */
    class AddReplyApi : IRequestApi {

        private var cont :String? = null

        fun setCont(cont : String): AddReplyApi {
            this.cont = cont
            return this
        }
        override fun getApi(): String {
            return "message/set_user_statement"
        }
    }

    /**
     * Sends the id of the entry to remove to "message/del_user_statement".
     */
    class DeleteReplyApi : IRequestApi{
        private var id :String? = null

        fun setId(id: String): DeleteReplyApi {
            this.id = id
            return this
        }
        override fun getApi(): String {
            return "message/del_user_statement"
        }
    }

    /**
     * Paged list request using the same list_rows and page pair.
     */
    class ReplyListApi : IRequestApi{
        private var list_rows :String? = null
        private var page :String? = null


        fun setListRows(list_rows: String): ReplyListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): ReplyListApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "message/get_statement_list"
        }
    }

    class SayHelloListApi : IRequestApi {
        private var list_rows :String? = null
        private var page :String? = null


        fun setListRows(list_rows: String): SayHelloListApi {
            this.list_rows = list_rows
            return this
        }
        fun setPage(page: String): SayHelloListApi {
            this.page = page
            return this
        }
        override fun getApi(): String {
            return "message/get_sayhello_list"
        }
    }

    /**
     * Unlike most paths here this one has a "v1/" prefix, as do SignApi and LocationApi below.
     */
    class SignListApi : IRequestApi{
        override fun getApi(): String {
            return "v1/signin/items"
        }
    }

    class SignApi : IRequestApi {
        override fun getApi(): String {
            return "v1/signin/apply"
        }
    }

    /**
     * Parameterless request, like CancelAccountApi below.
     */
    class GetRandomIconApi : IRequestApi{
        override fun getApi(): String {
            return  "common/getdefaultheader"
        }
    }

    class CancelAccountApi : IRequestApi{
        override fun getApi(): String {
            return "common/cancel_account"
        }
    }

    /**
     * Carries the token as an ordinary parameter next to the coordinates and region names;
     * latitude and longitude are strings with no range check, so their formatting is up to the
     * caller.
     */
    class LocationApi : IRequestApi{
        private var token : String? = null
        private var latitude : String? = null
        private var longitude : String? = null
        private var province : String? = null
        private var city : String? = null
        private var area : String? = null

        fun setToken(token : String): LocationApi {
            this.token = token
            return this
        }

        fun setLatitude(latitude : String): LocationApi {
            this.latitude = latitude
            return this
        }

        fun setLongitude(longitude : String): LocationApi {
            this.longitude = longitude
            return this
        }

        fun setProvince(province : String): LocationApi {
            this.province = province
            return this
        }

        fun setCity(city : String): LocationApi {
            this.city = city
            return this
        }

        fun setArea(area : String): LocationApi {
            this.area = area
            return this
        }
        override fun getApi(): String {
            return "v1/user/location"
        }
    }
}
