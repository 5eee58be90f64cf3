/*
 * Holds process-wide mutable settings in a companion object: login and session values that stay
 * null until assigned elsewhere, server and rule-page addresses, app credentials, and storage
 * paths derived once from external storage. The version helpers both go through one private
 * package-info lookup.
 */
package com.ky.minetrainingapp.config

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment

import com.ky.minetrainingapp.model.UserInfo

class AppConfig{

    companion object {
        /**
         * These five start null, so every reader must handle the unassigned case.
         */
        var mineCode : String? = null
        var mineName : String? = null
        var targetServerIp : String? = null
        var userInfo : UserInfo? = null
        var domainName : String? = null

        //服务器地址
        var BASE_URL = "http://www.minecourse.example:8081/publiccms/"
        //应用唯一标示
        var appKey = "YOUR_APP_KEY"
        var appSecret = "YOUR_APP_SECRET"
        var deviceType = "mobile"
        var appToken = ""
        /**
         * Evaluated once when the companion initialises; LOGIN_PATH and SAVE_FILE_PATH copy it at
         * that moment, so reassigning SAVE_ROOT_DIR later leaves them at <storage>/training/login/
         * and <storage>/training/file/.
         */
        var SAVE_ROOT_DIR = Environment.getExternalStorageDirectory().path + "/training/"
        var LOGIN_PATH = SAVE_ROOT_DIR + "login/"
        var SAVE_FILE_PATH=SAVE_ROOT_DIR+"file/"

        var LOGIN_FILE_NAME = "login.txt"
        //默认密钥
        var AES_KEY = "YOUR_AES_KEY"

        var PRIVACY_POLOCY_URL = "http://www.minecourse.example:8081/publiccms/resource/ruleDescription/privacyPolicy.html"

        var INTEGRAL_RULES_URL = "http://www.minecourse.example:8081/publiccms/resource/ruleDescription/scoreRule.html"

        var SERVICE_AGREEMENT_URL = "http://www.minecourse.example:8081/publiccms/resource/ruleDescription/serviceAgreement.html"

        var CONTRIBUTE_URL = "http://www.minecourse.example:8081/publiccms/resource/ruleDescription/contribute.html"

        var LOGIN_URL = "http://www.minecourse.example:8888/mobileUnifiedLogin/"

        /**
         * 获取版本号名称
         *
         * @param context 上下文
         * @return 当前本地apk的版本名称
         */
        fun getVersionName(context: Context): String {
            // A null from getPackageInfo makes the !! throw a NullPointerException here rather
            // than return a default.
            return getPackageInfo(context)!!.versionName
        }

        /**
         * 获取版本号
         *
         * @param context 上下文
         * @return 当前本地apk的版本号
         */
        fun getVersionCode(context: Context): Int {
            return getPackageInfo(context)!!.versionCode
        }


        /**
         * 获取PackageInfo
         *
         * @param context 上下文
         * @return PackageInfo对象
         */
        private fun getPackageInfo(context: Context): PackageInfo? {
            // Stays null if the package manager lookup throws; the exception is only printed, so
            // callers receive null instead.
            var info: PackageInfo? = null
            try {
                //获取软件版本号，对应AndroidManifest.xml下android:versionCode
                info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return info
        }
    }
}
