/*
 * Tests the answered-question screen opened with a QuestionsInfo extra. It checks how options are
 * marked against the correct answer, how a blank problem splits into cells with each entry marked
 * by its place, how bool buttons are marked, and that the correct answer and explanation are
 * shown.
 */
package com.ky.minetrainingapp

import android.view.View
import com.ky.minetrainingapp.R.drawable.judge_question_select_01_bg
import com.ky.minetrainingapp.R.drawable.judge_question_select_02_bg
import com.ky.minetrainingapp.R.drawable.judge_question_select_bg
import com.ky.minetrainingapp.model.QuestionsInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class QuestionDetailsTest : ScreenTest() {

    /**
     * Builds one question with four fixed options and an explanation, opens the details screen
     * with it and returns the root view.
     */
    private fun show(type: String, problem: String, answer: String, userAnswer: String): View {
        val question = QuestionsInfo().apply {
            question_type = type
            this.problem = problem
            optionA = "瓦斯"
            optionB = "粉尘"
            optionC = "顶板"
            optionD = "噪声"
            this.answer = answer
            this.userAnswer = userAnswer
            explanation = "瓦斯和粉尘是主要灾害。"
        }
        return launch(screen(R.layout.fragment_question_details).putExtra("QuestionsInfo", question)).window.decorView
    }

    @Test
    fun marksTheUsersChoicesAgainstTheCorrectAnswer() {
        // With answer A|B and a user pick of A|C, A is right (01), B is unpicked and plain, C is
        // wrong (02), and D is plain. A correct option the user missed is therefore not marked.
        val screen = show("multiple", "下列属于煤矿主要灾害的有（ ）", "A|B", "A|C")
        waitUntil { rows(screen, R.id.options_recyclerview).size == 4 }
        val options = rows(screen, R.id.options_recyclerview)
        assertEquals(listOf("A：瓦斯", "B：粉尘", "C：顶板", "D：噪声"), options.map { text(it, R.id.tv_option_content) })
        assertEquals(listOf(judge_question_select_01_bg, judge_question_select_bg, judge_question_select_02_bg, judge_question_select_bg),
                options.map { background(it, R.id.lin_option_content) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lin_question_answer).visibility)
        assertEquals("正确答案：A|B", text(screen, R.id.tv_correct_answer))
        assertEquals("瓦斯和粉尘是主要灾害。", text(screen, R.id.tv_reminder))
    }

    @Test
    fun eachBlankShowsItsEntryMarkedAgainstTheCorrectOneAtItsPlace() {
        // Each character and each [] becomes one cell, giving 10 cells with the blanks at 3 and 7.
        // The entry 预防 equals the first correct entry and is right, while 管理 differs from 综合 and
        // is wrong.
        val screen = show("blank", "第一、[]为主、[]治理", "预防,综合", "预防,管理,")
        waitUntil { rows(screen, R.id.fillblanks_recyclerview).size == 10 }
        val cells = rows(screen, R.id.fillblanks_recyclerview)
        assertEquals(listOf("第", "一", "、", "预防", "为", "主", "、", "管理", "治", "理"), cells.map { text(it, R.id.tv_fill_text) })
        assertEquals(listOf(judge_question_select_01_bg, judge_question_select_02_bg), listOf(3, 7).map { background(cells[it], R.id.tv_fill_text) })
    }

    @Test
    fun lettersStayTextAndBlanksLeftUnansweredShowEmpty() {
        // Letters and digits each get their own cell, 18 in all; with an empty user answer both
        // blanks show empty text.
        val screen = show("blank", "1kPa=[]Pa，1MPa=[]kPa", "1000,1000", "")
        waitUntil { rows(screen, R.id.fillblanks_recyclerview).size == 18 }
        assertEquals(listOf("1", "k", "P", "a", "=", "", "P", "a", "，", "1", "M", "P", "a", "=", "", "k", "P", "a"),
                rows(screen, R.id.fillblanks_recyclerview).map { text(it, R.id.tv_fill_text) })
    }

    @Test
    fun aWrongTrueFalseAnswerSwapsTheBackgrounds() {
        // The correct answer false shows as 错误. The user's true button gets the wrong background,
        // and the false button stays plain.
        val screen = show("bool", "井下可以使用明火取暖。", "false", "true")
        assertEquals("正确答案：错误", text(screen, R.id.tv_correct_answer))
        assertEquals(listOf(judge_question_select_02_bg, judge_question_select_bg), listOf(R.id.tv_dui, R.id.tv_cuo).map { background(screen, it) })
    }
}
