/*
 * Builds the request objects for account actions: password, one-click, SMS-code and WeChat login,
 * sending SMS codes, registration, profile completion, phone change and password update. Each
 * nested class implements the EasyHttp IRequestApi interface. getApi gives the relative endpoint
 * path, and the private fields hold the values the request carries, so each field name doubles as
 * its parameter key. Callers create an instance, chain the setters to fill fields, then hand the
 * object to the HTTP layer. Setters only assign and return the same instance, so calling them in
 * any order gives the same request, and calling one twice keeps the last value.
 */
package com.chat.myml.http.request

import com.chat.myml.common.MyApplication
import com.chat.myml.sp.SpConfigUtils
import com.hjq.http.config.IRequestApi

/**
 * The outer class has no fields or methods and only groups the request types. Each nested class is
 * separate and shares no state with the others.
 */
class LoginRequest {

    //账号密码登录
    class LoginApi : IRequestApi {

        private var account: String? = null
        private var password: String? = null
        /**
         * Evaluated once, when the instance is built. The in-memory value from MyApplication is
         * used unless it is null or empty, in which case the value stored through SpConfigUtils is
         * read. For example, an in-memory "" falls through to the stored value. Changes made after
         * construction are not seen by this object.
         */
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid
        /**
         * Fixed at construction and no setter changes it, so every password login carries this
         * same channel value.
         */
        private var channel_name: String? = "yingyongbao"

        //设置账号
        fun setAccount(account: String?): LoginApi? {
            // The declared return type is nullable even though this is always returned. A chain
            // therefore needs safe calls after it, for example setAccount(a)?.setPassword(p).
            this.account = account
            return this
        }

        //设置密码
        fun setPassword(password: String?): LoginApi? {
            this.password = password
            return this
        }

        /**
         * The path has no leading slash, and no two classes here return the same path, so the
         * instance type alone selects the endpoint.
         */
        override fun getApi(): String? {
            return "user/login"
        }
    }

    //一键登录
    class FlashLoginApi : IRequestApi {
        private var flashtoken: String? = null
        private var packageName: String? = null
        private var invite_unid: String? = null
        /**
         * Same fallback rule as the other oaid fields: the in-memory value if non-empty, otherwise
         * the stored one, read once per instance.
         */
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid
        private var channel_name: String? = "yingyongbao"


        //设置一键登录token
        fun setToken(flashtoken: String?): FlashLoginApi? {
            this.flashtoken = flashtoken
            return this
        }

        /**
         * Unlike setToken and setUnid, this returns a non-null type, so chains through this class
         * mix plain and safe calls.
         */
        fun setPackageName(packageName: String?): FlashLoginApi {
            this.packageName = packageName
            return this
        }

        /**
         * Stores into invite_unid, so the carried key is that field name, not the setter name.
         */
        fun setUnid(unid: String?): FlashLoginApi? {
            this.invite_unid = unid
            return this
        }

        override fun getApi(): String? {
            return "user/flash_login"
        }

    }

    //验证码登录
    class LoginCodeApi : IRequestApi {

        private var mobile: String? = null
        private var captcha: String? = null
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid
        private var channel_name: String? = "yingyongbao"


        //设置手机号
        fun setAccount(mobile: String?): LoginCodeApi {
            // Although named like the password-login setters, this setter fills mobile and
            // setPassword fills captcha. A mobile number and SMS code go out under those keys.
            this.mobile = mobile
            return this
        }

        //设置验证码
        fun setPassword(captcha: String?): LoginCodeApi? {
            this.captcha = captcha
            return this
        }

        override fun getApi(): String? {
            return "user/mobilelogin"
        }

    }

    //获取手机号验证码
    class GetCodeApi : IRequestApi {

        private var mobile: String? = null
        private var event: String? = null

        /**
         * Sending a code carries only mobile and event, with no oaid or channel. Both stay null
         * until set.
         */
        fun setMobile(mobile: String?): GetCodeApi {
            this.mobile = mobile
            return this
        }

        fun setEvent(event: String?): GetCodeApi {
            this.event = event
            return this
        }

        override fun getApi(): String? {
            return "sms/send"
        }

    }

    //微信登录
    class WechatLoginApi : IRequestApi {

        private var code: String? = null
        private var packageName: String? = null
        private var invite_unid: String? = null
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid
        private var channel_name: String? = "yingyongbao"
        /**
         * The only field in this class with no setter-free default besides nulls. It stays null
         * unless setPlatForm is called.
         */
        private var platform: String? = null



        fun setPackageName(packageName: String?): WechatLoginApi {
            this.packageName = packageName
            return this
        }

        fun setPlatForm(platform: String?): WechatLoginApi {
            this.platform = platform
            return this
        }
        //设置微信授权码
        fun setCode(code: String?): WechatLoginApi? {
            // Holds the authorization code passed by the caller. The return type is nullable, so
            // later chained calls need safe calls.
            this.code = code
            return this
        }

        fun setUnid(unid: String?): WechatLoginApi? {
            this.invite_unid = unid
            return this
        }
        override fun getApi(): String? {
            return "user/third"
        }

    }

    //注册
    class RegisterApi : IRequestApi {

        private var code // 手机验证码
                : String? = null
        private var mobile // 手机号
                : String? = null
        private var password // 密码
                : String? = null
        private var invite_unid // 邀请码
                : String? = null
        /**
         * Same oaid fallback as the login requests, taken when the register request is built.
         */
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid
        private var channel: String? = null


        //设置手机号
        fun setMobile(mobile: String?): RegisterApi {
            this.mobile = mobile
            return this
        }

        //设置验证码
        fun setCode(code: String?): RegisterApi {
            this.code = code
            return this
        }

        //设置密码
        fun setPassword(password: String?): RegisterApi {
            this.password = password
            return this
        }

        /**
         * The parameter name matches the field, so this.invite_unid is needed to assign the field
         * rather than the parameter.
         */
        fun setUnid(invite_unid: String?): RegisterApi {
            this.invite_unid = invite_unid
            return this
        }

        override fun getApi(): String? {
            return "user/register"
        }
    }

    //完善信息
    class PerfectInfoApi : IRequestApi {
        private var avatar: String? = null
        private var nickname: String? = null
        private var gender: String? = null
        private var birthday: String? = null
        private var channel: String? = null
        private var invite_unid: String? = null
        private var identification: String? = null
        private var city: String? = null
        private var age: String? = null
        private var constellation: String? = null
        private var height: String? = null
        private var weight: String? = null
        private var work: String? = null
        private var wechat: String? = null
        private var qq: String? = null
        private var bio: String? = null
        private var education: String? = null
        private var label: String? = null
        private var hobby: String? = null
        private var voice_bio: String? = null
        private var is_hide: String? = null
        private var receive_message: String? = null
        /**
         * Filled at construction with the same in-memory-then-stored fallback as the other
         * requests.
         */
        private var oaid: String? = if (MyApplication.getInstance().oaid.isNullOrEmpty()) SpConfigUtils.getOaid() else MyApplication.getInstance().oaid

        fun setIdentification(identification: String?): PerfectInfoApi {
            this.identification = identification
            return this
        }

        fun setInviteUnid(inviteUnid: String?): PerfectInfoApi {
            this.invite_unid = inviteUnid
            return this
        }

        fun setChannel(channel: String?): PerfectInfoApi {
            this.channel = channel
            return this
        }

        fun setNickname(nickname: String?): PerfectInfoApi {
            this.nickname = nickname
            return this
        }

        fun setGender(gender: Int?): PerfectInfoApi {
            // Converts with Kotlin's nullable toString. For example, 1 becomes "1", while a null
            // argument becomes the string "null" instead of leaving the field null.
            this.gender = gender.toString()
            return this
        }

        fun setBirthday(birthday: String?): PerfectInfoApi {
            this.birthday = birthday
            return this
        }

        fun setAvatar(avatar: String?): PerfectInfoApi {
            this.avatar = avatar
            return this
        }

        fun setCity(city: String?): PerfectInfoApi {
            this.city = city
            return this
        }

        fun setAge(age: String?): PerfectInfoApi {
            this.age = age
            return this
        }

        fun setConstellation(constellation: String?): PerfectInfoApi {
            this.constellation = constellation
            return this
        }

        fun setHeight(height: String?): PerfectInfoApi {
            this.height = height
            return this
        }

        fun setWeight(weight: String?): PerfectInfoApi {
            this.weight = weight
            return this
        }

        fun setWork(work: String?): PerfectInfoApi {
            this.work = work
            return this
        }

        fun setWechat(wechat: String?): PerfectInfoApi {
            this.wechat = wechat
            return this
        }

        fun setQQ(qq: String?): PerfectInfoApi {
            this.qq = qq
            return this
        }

        fun setBio(bio: String?): PerfectInfoApi {
            this.bio = bio
            return this
        }

        fun setEducation(education: String?): PerfectInfoApi {
            this.education = education
            return this
        }

        fun setLabel(label: String?): PerfectInfoApi {
            this.label = label
            return this
        }

        fun setHobby(hobby: String?): PerfectInfoApi {
            this.hobby = hobby
            return this
        }

        /**
         * Writes voice_bio, the snake_case field, so the carried key differs from the camelCase
         * setter name.
         */
        fun setVoiceBio(voiceBio: String?): PerfectInfoApi {
            this.voice_bio = voiceBio
            return this
        }

        /**
         * The profile request carries every field in this class, including those still null when
         * no setter was called.
         */
        override fun getApi(): String? {
            return "user/improve_information"
        }
    }

    //更换手机号
    class ChangePhoneApi : IRequestApi {

        /**
         * Carries the new number plus one code for the new number and one for the old. It has no
         * oaid or channel field.
         */
        private var newmobile: String? = null
        private var newcaptcha: String? = null
        private var oldcaptcha: String? = null

        fun setNewMobile(newmobile: String?): ChangePhoneApi {
            this.newmobile = newmobile
            return this
        }

        fun setNewCaptcha(newcaptcha: String?): ChangePhoneApi {
            this.newcaptcha = newcaptcha
            return this
        }

        fun setOldCaptcha(oldcaptcha: String?): ChangePhoneApi {
            this.oldcaptcha = oldcaptcha
            return this
        }

        override fun getApi(): String? {
            return "user/changemobile"
        }
    }

    //修改密码
    class UpDataPwdApi : IRequestApi {

        private var mobile: String? = null
        private var captcha: String? = null
        /**
         * Filled by setNewPassword. The key is the lowercase field name, not the camelCase
         * parameter.
         */
        private var newpassword: String? = null

        fun setMobile(mobile: String?): UpDataPwdApi {
            this.mobile = mobile
            return this
        }

        fun setCaptcha(captcha: String?): UpDataPwdApi {
            this.captcha = captcha
            return this
        }

        fun setNewPassword(newPassword: String?): UpDataPwdApi {
            this.newpassword = newPassword
            return this
        }

        /**
         * Along with mobile and captcha, this request resets the password without any old-password
         * field.
         */
        override fun getApi(): String? {
            return "user/update_pwd"
        }
    }
}
