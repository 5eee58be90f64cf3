/*
 * Runs one exam. When the view is created it asks the presenter for the questions of the paper
 * named by the ExamId and PaperId extras, and builds one QuestionFragment per question. It shows
 * the first of these in fl_question, then each later one when a question fragment calls
 * onNextQuestion. The last fragment calls onSubmitAnswer, which collects every fragment's question
 * id and answer and posts them for the signed-in user. A successful submit tells the paper list
 * through EventBus and closes the activity; either failure only shows a toast.
 */
package com.ky.minetrainingapp.ui.fragment

import android.view.View

import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.callback.IQuestionListener
import com.ky.minetrainingapp.comm.mvp.BaseMvpFragment
import com.ky.minetrainingapp.config.AppConfig
import com.ky.minetrainingapp.event.UpdateQuestionState
import com.ky.minetrainingapp.model.QuestionsInfo
import com.ky.minetrainingapp.ui.iview.IQuestionFragment
import com.ky.minetrainingapp.ui.presenter.QuestionPresenter
import com.trainingapp.utils.ToastUtil

import org.greenrobot.eventbus.EventBus

/**
 * @class describe 考试: the questions of the paper (ExamId, PaperId), one QuestionFragment at a time; the
 * last one submits them all for the signed-in user.
 */
class ExaminationFragment : BaseMvpFragment<IQuestionFragment, QuestionPresenter>(), IQuestionFragment, IQuestionListener {

    /**
     * Holds the question fragments in server order; onGetQuestionListSucceed appends to it,
     * showQuestion reads it by index, and onSubmitAnswer reads all of it.
     */
    private val questionFragments = ArrayList<QuestionFragment>()

    override fun getLayoutId(): Int = R.layout.fragment_examination

    override fun onChildCreateView(view: View?) {
        // Passing false makes the content visible at once, since loading=false maps to VISIBLE.
        showContentLayout(false)
        mPresenter.requestGetQuestionList(getStringExtra("ExamId", ""), getStringExtra("PaperId", ""))
    }

    override fun setTitleBar(titleView: View?) {
        tvTitle.text = "学习兴矿"
    }

    override fun onGetQuestionListSucceed(infos: MutableList<QuestionsInfo>?) {
        // Each fragment gets its 1-based number and the total. With three questions they are
        // numbered 1, 2 and 3, each told the total is 3. A null list throws here.
        infos!!.forEachIndexed { i, info -> questionFragments.add(QuestionFragment(info, i + 1, infos.size, this)) }
        // An empty list adds no fragment and shows nothing, without any message.
        if (questionFragments.isNotEmpty()) {
            showQuestion(0)
        }
    }

    override fun onGetQuestionListFailure(msg: String?) {
        ToastUtil.showShort(activity, "获得考试题目失败")
    }

    // 考试模式不能查看答案
    override fun isLookAnswer(): Boolean = false

    // index is the 1-based number of the question answered, so the next one sits at that list index
    override fun onNextQuestion(index: Int) {
        showQuestion(index)
    }

    override fun onSubmitAnswer() {
        // Answers follow the list order, one map per question holding its question_id and the
        // user's answer.
        val answers = questionFragments.map { mapOf("question_id" to it.getQuestionId(), "answer" to it.getUserAnswer()) }
        mPresenter.requestSubmitAnswer(AppConfig.userInfo?.id, getStringExtra("ExamId", ""), getStringExtra("PaperId", ""), answers)
    }

    override fun onSubmitAnswerSucceed() {
        // Position is the list row that opened this exam, 0 if absent; the list uses it to mark
        // that row as submitted.
        EventBus.getDefault().post(UpdateQuestionState("submit", activity!!.intent.getIntExtra("Position", 0)))
        activity!!.finish()
    }

    override fun onSubmitAnswerFailure(msg: String?) {
        ToastUtil.showShort(activity, "提交答卷失败")
    }

    private fun showQuestion(position: Int) {
        // Replace keeps exactly one question fragment in fl_question at a time.
        childFragmentManager.beginTransaction().replace(R.id.fl_question, questionFragments[position]).commit()
    }

    /**
     * Returning false leaves the back key to the activity's default handling.
     */
    override fun onBackPressed(): Boolean = false

    override fun onMessage(msg: String?) {
    }

    override fun swipeRefresh() {
    }
}
