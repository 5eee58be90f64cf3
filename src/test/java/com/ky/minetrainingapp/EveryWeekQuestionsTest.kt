/*
 * Tests the paper-list screen opened for a channel. A signed-in user sees one row per paper with a
 * start button. Without a signed-in user, or with the server down, the screen shows a toast.
 * Opening a paper starts the exam with its row position and ids. A submit event marks that row
 * done, after which it no longer opens anything.
 */
package com.ky.minetrainingapp

import android.app.Activity
import com.ky.minetrainingapp.R.id.every_week_questions_recyclerview
import com.ky.minetrainingapp.R.id.tv_open_question
import com.ky.minetrainingapp.config.AppConfig
import com.ky.minetrainingapp.event.UpdateQuestionState
import com.ky.minetrainingapp.ui.main.DispatcherActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class EveryWeekQuestionsTest : ScreenTest() {

    /**
     * Reads each row as the texts of its paper name, duration and open button, in that order.
     */
    private fun rowTexts(activity: Activity) = rows(activity.window.decorView, every_week_questions_recyclerview)
            .map { row -> listOf(R.id.tv_paper_name, R.id.tv_max_time, tv_open_question).map { text(row, it) } }

    @Test
    fun showsTheSignedInUsersPapersOfTheChannel() {
        val activity = openList("weekly")
        waitUntil { rowTexts(activity).isNotEmpty() }
        assertEquals("学习兴矿", text(activity.window.decorView, R.id.tv_title))
        assertEquals("每周答题", text(activity.window.decorView, R.id.tv_answer_type))
        assertEquals(listOf(listOf("第一周安全知识测试", "30分钟", "开始答题"), listOf("第二周安全知识测试", "30分钟", "开始答题")),
                rowTexts(activity))
        // Exactly one request was made: the one for the paper list.
        assertEquals(listOf("exam/paperList"), server.requestedPaths())
    }

    @Test
    fun nobodySignedInGetsAskedToSignInAndNothingIsRequested() {
        // With no signed-in user the screen must toast and send nothing; idling gives it time to
        // do either.
        AppConfig.userInfo = null
        openList("daily")
        idle(500)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requestedPaths().isEmpty())
    }

    @Test
    fun aServerThatIsDownSaysTheListFailed() {
        // Stopping the server makes the list request fail, which must show the list's own failure
        // toast.
        server.stop()
        openList("daily")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("获得考试试卷失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOpenPaperStartsTheExamAndASubmittedOneStartsNothing() {
        val activity = openList("daily")
        waitUntil { rowTexts(activity).size == 2 }
        // Row 1 is the second paper, so its extras must carry position 1 and the ids d2 and dp2.
        rows(activity.window.decorView, every_week_questions_recyclerview)[1].findViewById<android.view.View>(tv_open_question).performClick()
        val exam = shadowOf(activity).nextStartedActivity
        assertEquals(R.layout.fragment_examination, exam.getIntExtra(DispatcherActivity.LAYOUT_ID, 0))
        assertEquals(listOf(1, "d2", "dp2"), listOf(exam.getIntExtra("Position", -1), exam.getStringExtra("ExamId"), exam.getStringExtra("PaperId")))

        // Posting the event the exam sends after a submit, for row 1, must relabel that row as
        // done and give its button the done background.
        EventBus.getDefault().post(UpdateQuestionState("submit", 1))
        waitUntil { rowTexts(activity)[1][2] == "已完成" }
        val row = rows(activity.window.decorView, every_week_questions_recyclerview)[1]
        assertEquals(R.drawable.open_question_01_bg, background(row, tv_open_question))
        row.findViewById<android.view.View>(tv_open_question).performClick()
        // A done paper's button starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
