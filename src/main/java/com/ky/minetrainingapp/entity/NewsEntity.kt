package com.ky.minetrainingapp.entity

/** A news item; cover is a file name under the server's webfile/. */
class NewsEntity {
    var title: String? = null
    var thumbs: String? = null
    var resource: String? = null
    var cover: String? = null
}
