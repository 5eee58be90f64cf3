/*
 * Loads the questions of a paper and submits a user's answers. Each request reports success, or
 * the failure message, to the attached view on the main thread.
 */
package com.ky.minetrainingapp.ui.presenter

import com.google.gson.reflect.TypeToken
import com.ky.minetrainingapp.comm.mvp.BasePresenter
import com.ky.minetrainingapp.model.QuestionsInfo
import com.ky.minetrainingapp.ui.iview.IQuestionFragment

class QuestionPresenter : BasePresenter<IQuestionFragment>() {

    // 获取试卷题目
    fun requestGetQuestionList(examId: String, paperId: String) {
        // The TypeToken keeps the list's element type, so Gson builds QuestionsInfo objects rather
        // than generic maps.
        request<MutableList<QuestionsInfo>>("exam/questionList", mapOf("examId" to examId, "paperId" to paperId),
                object : TypeToken<MutableList<QuestionsInfo>>() {}.type) { infos, failure ->
            if (failure == null) mView.onGetQuestionListSucceed(infos) else mView.onGetQuestionListFailure(failure)
        }
    }

    // 提交答卷: answers holds a question_id and an answer for each question
    fun requestSubmitAnswer(userId: String?, examId: String, paperId: String, answers: List<Map<String, String>>) {
        // The reply body is parsed as Any and then ignored. Any 200 reply whose JSON parses to
        // non-null counts as success; a null result counts as a failure.
        request<Any>("exam/submitAnswer", mapOf("userId" to userId, "examId" to examId, "paperId" to paperId,
                "answers" to answers), Any::class.java) { _, failure ->
            if (failure == null) mView.onSubmitAnswerSucceed() else mView.onSubmitAnswerFailure(failure)
        }
    }
}
