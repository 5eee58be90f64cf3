/*
 * End-to-end exam tests against the test server. Paper w1 holds a blank, a single, a multiple and
 * a bool question. Opening it from the list and answering every question must store the answers
 * for user u1 and mark the list row done. The other tests cover refusals in exam mode, recreation,
 * a failed submit and a paper that cannot load.
 */
package com.ky.minetrainingapp

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.ky.minetrainingapp.R.id.every_week_questions_recyclerview
import com.ky.minetrainingapp.R.id.tv_next_question
import com.ky.minetrainingapp.R.id.tv_open_question
import com.ky.minetrainingapp.R.id.tv_question_type
import com.ky.minetrainingapp.ui.main.DispatcherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ExaminationTest : ScreenTest() {

    /**
     * Waits for the list's rows to be bound before returning the first one.
     */
    private fun firstRow(list: Activity): View {
        waitUntil { rows(list.window.decorView, every_week_questions_recyclerview).isNotEmpty() }
        return rows(list.window.decorView, every_week_questions_recyclerview)[0]
    }

    /**
     * Waits until the type label reads questionType, which is how the tests know the next question
     * fragment has replaced the old one.
     */
    private fun showing(exam: Activity, questionType: String) =
            waitUntil { exam.findViewById<View>(tv_question_type) != null && text(exam.window.decorView, tv_question_type) == questionType }

    private fun tapOption(exam: Activity, index: Int) {
        // A choice question has four options, so the tap waits until all four rows are bound.
        waitUntil { rows(exam.window.decorView, R.id.options_recyclerview).size == 4 }
        rows(exam.window.decorView, R.id.options_recyclerview)[index].findViewById<View>(R.id.lin_option_content).performClick()
    }

    /**
     * Builds the intent for the exam screen of paper w1 directly, without going through the list.
     */
    private fun paperW1() = screen(R.layout.fragment_examination).putExtra("ExamId", "w1").putExtra("PaperId", "wp1")

    /** Answers paper w1 (blank, whose text holds the letter a, single, multiple, bool) up to the last question, which is left to answer. */
    private fun answerUpToTheLast(exam: Activity) {
        showing(exam, "填空题")
        waitUntil { rows(exam.window.decorView, R.id.fillblanks_recyclerview).isNotEmpty() }
        // Only the EditTexts left visible are blanks; letter cells hide theirs.
        val blanks = rows(exam.window.decorView, R.id.fillblanks_recyclerview)
                .map { it.findViewById<EditText>(R.id.et_fill_blank) }.filter { it.visibility == View.VISIBLE }
        blanks[0].setText("x")
        blanks[1].setText("y")
        exam.findViewById<View>(tv_next_question).performClick()
        // The single choice moves on by itself after one tap, with no click on next, while the
        // multiple choice below needs next.
        showing(exam, "单选题")
        tapOption(exam, 0)
        showing(exam, "多选题")
        tapOption(exam, 2)
        tapOption(exam, 0)
        exam.findViewById<View>(tv_next_question).performClick()
        showing(exam, "判断题")
        // On the last question the next button reads 提交.
        assertEquals("提交", text(exam.window.decorView, tv_next_question))
    }

    @Test
    fun answersEveryKindOfQuestionAndSubmitsThePaperFromTheList() {
        val list = openList("weekly")
        firstRow(list).findViewById<View>(tv_open_question).performClick()
        val exam = launch(shadowOf(list).nextStartedActivity)
        answerUpToTheLast(exam)
        // On the last, bool question, tapping the true button answers and submits at once; the
        // activity finishes once the submit succeeds.
        exam.findViewById<View>(R.id.tv_dui).performClick()
        waitUntil { exam.isFinishing }

        // The stored answers are the blank entries each followed by a comma ("x,y,"), the single
        // "A", the multiple in letter order even though C was tapped before A ("A|C"), and the
        // bool "true".
        assertEquals(mapOf("b1" to "x,y,", "s1" to "A", "m1" to "A|C", "j1" to "true"), server.answers("u1", "w1", "wp1"))
        waitUntil { text(firstRow(list), tv_open_question) == "已完成" }
        // Reopening the list loads the paper as done from the server, not only from the in-place
        // event update.
        assertEquals("已完成", text(firstRow(openList("weekly")), tv_open_question))
    }

    @Test
    fun anUnansweredQuestionAndTheAnswerAnalysisAreRefused() {
        val exam = launch(paperW1())
        showing(exam, "填空题")
        // Next with the blanks still empty is refused with a toast.
        exam.findViewById<View>(tv_next_question).performClick()
        assertEquals("请对本题作答", ShadowToast.getTextOfLatestToast())
        idle(10) // ButterKnife takes one click a frame
        exam.findViewById<View>(R.id.tv_answer_parsing).performClick()
        assertEquals("当前考试模式无法查看答案", ShadowToast.getTextOfLatestToast())
        // In exam mode the answer analysis also stays hidden.
        assertEquals(View.GONE, exam.findViewById<View>(R.id.lin_question_answer).visibility)
    }

    @Test
    fun theExamStartsAgainWhenItsScreenIsMadeAgain() {
        // Builds the activity through Robolectric directly so it can be recreated below.
        val exam = Robolectric.buildActivity(DispatcherActivity::class.java, paperW1()).setup()
        showing(exam.get(), "填空题")
        // A recreated activity must show the first question again rather than an empty screen.
        showing(exam.recreate().get(), "填空题")
    }

    @Test
    fun aFailedSubmitSaysSoAndKeepsTheExamOpen() {
        val exam = launch(paperW1())
        answerUpToTheLast(exam)
        // Stopping the server after the answers are entered makes the submit fail.
        server.stop()
        exam.findViewById<View>(R.id.tv_cuo).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("提交答卷失败", ShadowToast.getTextOfLatestToast())
        // A failed submit keeps the exam open so the user can try again.
        assertFalse(exam.isFinishing)
    }

    @Test
    fun aPaperThatCannotBeLoadedSaysSo() {
        // An unknown paper id makes the question-list request fail; the failure toast must follow
        // an actual request.
        launch(screen(R.layout.fragment_examination).putExtra("ExamId", "w1").putExtra("PaperId", "none"))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("获得考试题目失败", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requestedPaths().contains("exam/questionList"))
    }
}
