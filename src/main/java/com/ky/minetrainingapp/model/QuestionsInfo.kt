package com.ky.minetrainingapp.model

import java.io.Serializable

/** A question of a paper: question_type is blank, single, multiple or bool; "[]" in a blank problem is a blank. */
class QuestionsInfo : Serializable {
    var question_id = ""
    var question_type: String? = null
    var problem = ""
    var optionA: String? = null
    var optionB: String? = null
    var optionC: String? = null
    var optionD: String? = null
    var answer = "" //正确答案
    var userAnswer = "" //用户答案
    var explanation: String? = null //解析
    var source: String? = null
    var author: String? = null
}
