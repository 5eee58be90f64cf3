package com.ky.minetrainingapp.model

/** One cell of a blank question: a character of the problem, or a blank with the user's answer. */
class BlankTextBean {
    var isBlank = false
    var text = ""
    var answer = ""
}
