/*
 * Callback contract for question screens: answer visibility, moving to an index, submitting.
 */
package com.ky.minetrainingapp.callback

interface IQuestionListener {
    fun isLookAnswer():Boolean
    fun onNextQuestion(index:Int)
    fun onSubmitAnswer()
}
