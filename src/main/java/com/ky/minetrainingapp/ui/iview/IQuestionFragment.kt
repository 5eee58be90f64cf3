package com.ky.minetrainingapp.ui.iview

import com.ky.minetrainingapp.model.QuestionsInfo

/** The view of QuestionPresenter. Only the exam loads and submits; a screen of one question needs none of these. */
interface IQuestionFragment {
    fun onGetQuestionListSucceed(infos: MutableList<QuestionsInfo>?) {}
    fun onGetQuestionListFailure(msg: String?) {}
    fun onSubmitAnswerSucceed() {}
    fun onSubmitAnswerFailure(msg: String?) {}
}
