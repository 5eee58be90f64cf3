package com.ky.minetrainingapp.model

/** The signed-in user (AppConfig.userInfo). */
class UserInfo {
    var id: String? = null
}
