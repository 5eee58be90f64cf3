/*
 * Shows one already answered question with its correct answer and explanation. onChildCreateView
 * takes the QuestionsInfo passed under the key "QuestionsInfo" and, by its question_type, calls
 * one of four builders. Each builder shows its own area (the character grid, the option list or
 * the true/false panel), hides the others and compares the user's answer with the correct one.
 * Option rows and blank cells are kept in fields, so each list is filled only while empty or
 * short, and each adapter is made only when its RecyclerView has none. All builders write to the
 * bound views, so they run only after binding.
 */
package com.ky.minetrainingapp.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.comm.mvp.BaseMvpFragment
import com.ky.minetrainingapp.model.BlankTextBean
import com.ky.minetrainingapp.model.OptionsInfo
import com.ky.minetrainingapp.model.QuestionsInfo
import com.ky.minetrainingapp.ui.adapter.FillBlanksDetailsAdapter
import com.ky.minetrainingapp.ui.adapter.OptionsDetailsAdapter
import com.ky.minetrainingapp.ui.iview.IQuestionFragment
import com.ky.minetrainingapp.ui.presenter.QuestionPresenter

class QuestionDetailsFragment : BaseMvpFragment<IQuestionFragment, QuestionPresenter>(), IQuestionFragment {

  /**
   * Bound from fragment_question_details; reading any of these lateinit views before binding
   * throws UninitializedPropertyAccessException.
   */
  @BindView(R.id.tv_source)
  lateinit var tvSource: TextView
  @BindView(R.id.tv_author)
  lateinit var tvAuthor: TextView
  @BindView(R.id.tv_question_type)
  lateinit var tvQuestionType: TextView
  @BindView(R.id.lin_judge_question)
  lateinit var linJudgeQuestion: LinearLayout
  @BindView(R.id.tv_judge_question)
  lateinit var tvJudgeQuestion: TextView
  /**
   * Only the backgrounds of tvDui and tvCuo change, in onJudgeUI, and only to mark a wrong
   * true/false answer.
   */
  @BindView(R.id.tv_dui)
  lateinit var tvDui: TextView
  @BindView(R.id.tv_cuo)
  lateinit var tvCuo: TextView
  @BindView(R.id.lin_choose_question)
  lateinit var linChooseQuestion: LinearLayout
  @BindView(R.id.tv_choose_question)
  lateinit var tvChooseQuestion: TextView
  @BindView(R.id.options_recyclerview)
  lateinit var optionsRecyclerView: RecyclerView
  @BindView(R.id.fillblanks_recyclerview)
  lateinit var fillBlanksRecyclerView: RecyclerView
  @BindView(R.id.lin_question_answer)
  lateinit var linQuestionAnswer: LinearLayout
  @BindView(R.id.tv_correct_answer)
  lateinit var tvCorrectAnswer: TextView
  @BindView(R.id.tv_reminder)
  lateinit var tvReminder: TextView

  /**
   * Set only when optionsRecyclerView has no adapter yet; that check reads the RecyclerView's
   * adapter, not this field.
   */
  private var optionsAdapter: OptionsDetailsAdapter? = null
  private var fillBlanksAdapter: FillBlanksDetailsAdapter? = null
  /**
   * Holds four rows, A to D in that order, shared by single and multiple choice and filled only
   * while empty.
   */
  private var options: MutableList<OptionsInfo> = ArrayList()
  /**
   * Holds one entry per character of the problem text after each placeholder is replaced, in
   * order.
   */
  private var blankTextBeans = mutableListOf<BlankTextBean>()
  /**
   * Stays null when no extra is passed; onChildCreateView then sets no text and shows no question
   * area.
   */
  private var questionInfo: QuestionsInfo? = null

  override fun getLayoutId(): Int {
    return R.layout.fragment_question_details
  }

  override fun onChildCreateView(view: View) {
    showContentLayout(false)
    // The cast to a nullable type turns a missing extra into null, but an extra of another class
    // throws ClassCastException.
    questionInfo = getSerializableExtra("QuestionsInfo") as QuestionsInfo?
    questionInfo?.let {
      tvSource.text = "推荐：${it.source}"
      tvAuthor.text = "出题：${it.author}"
      // The type string must match exactly. Any other type still gets source and author, but the
      // type label, answer, explanation and the three areas stay as the layout sets them.
      if ("blank" == questionInfo?.question_type) {
        onFillBlanksUI()
      } else if ("single" == questionInfo?.question_type) {
        onSingleChooseUI()
      } else if ("multiple" == questionInfo?.question_type) {
        onMultipleChooseUI()
      } else if ("bool" == questionInfo?.question_type) {
        onJudgeUI()
      }
    }
  }

  override fun swipeRefresh() {
  }

  override fun onMessage(msg: String?) {
  }

  override fun setTitleBar(titleView: View?) {
    // titleView is not used; the title goes into tvTitle, a view from the base class.
    tvTitle.text = "学习兴矿"
  }

  override fun onBackPressed(): Boolean {
    return false
  }

  private fun onFillBlanksUI() {
    tvQuestionType.text = "填空题"
    tvCorrectAnswer.text = "正确答案：${questionInfo?.answer}"
    tvReminder.text = "${questionInfo?.explanation}"

    fillBlanksRecyclerView.visibility = View.VISIBLE
    linJudgeQuestion.visibility = View.GONE
    linChooseQuestion.visibility = View.GONE

    // Each "[]" placeholder in the problem text marks one blank, as a '\u0000' that question text
    // never holds
    val problem = questionInfo!!.problem.replace("[]", "\u0000")
    // Each blank reads the entry at its own position; a blank past the last entry was left unanswered.
    val userAnswer = questionInfo!!.userAnswer.split(",")
    var index = 0
    problem.let {
      // A view made again for this fragment keeps the cells made before.
      for (i in blankTextBeans.size until it.length) {
        val ch = it[i]
        val blankTextBean = BlankTextBean()
        blankTextBean.isBlank = '\u0000' == ch
        blankTextBean.text = ch.toString()
        if (blankTextBean.isBlank) {
          // A missing, empty or literal "null" entry shows as empty. For example, problem "a[]b[]"
          // with userAnswer "x" gives the cells a, blank "x", b and blank "". The second blank
          // finds no entry at index 1, and TextUtils.isEmpty returns true for null.
          blankTextBean.answer = if (TextUtils.isEmpty(userAnswer.getOrNull(index)) || "null" == userAnswer.getOrNull(index))
            "" else userAnswer[index]
          index++
        }
        blankTextBeans.add(blankTextBean)
      }
    }
    // The adapter is built once for each view. It keeps a reference to blankTextBeans, which this
    // method appends to.
    if (null == fillBlanksRecyclerView.adapter) {
      // The adapter also gets the correct answer, which must be non-null here or !! throws
      // NullPointerException.
      fillBlanksAdapter = FillBlanksDetailsAdapter(activity!!, R.layout.item_fill_blanks, blankTextBeans,
          questionInfo?.answer!!)
      // Uses 15 columns of span 1 each, so each character takes one cell and the problem wraps
      // after every 15 characters, blanks included.
      val layoutManager = GridLayoutManager(activity, 15)
      layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          return 1
        }
      }
      fillBlanksRecyclerView.layoutManager = layoutManager
      fillBlanksRecyclerView.adapter = fillBlanksAdapter
    }
  }

  private fun onSingleChooseUI() {
    tvQuestionType.text = "单选题"
    tvCorrectAnswer.text = "正确答案：${questionInfo?.answer}"
    tvReminder.text = "${questionInfo?.explanation}"
    tvChooseQuestion.text = "${questionInfo?.problem}"

    fillBlanksRecyclerView.visibility = View.GONE
    linJudgeQuestion.visibility = View.GONE
    linChooseQuestion.visibility = View.VISIBLE
    // Every row gets orderNumber "1" and its letter before the option text. A null option prints
    // as "null" through the string template.
    val optionsInfo1 = OptionsInfo()
    optionsInfo1.orderNumber = "1"
    optionsInfo1.content = "A：${questionInfo?.optionA}"
    val optionsInfo2 = OptionsInfo()
    optionsInfo2.orderNumber = "1"
    optionsInfo2.content = "B：${questionInfo?.optionB}"
    val optionsInfo3 = OptionsInfo()
    optionsInfo3.orderNumber = "1"
    optionsInfo3.content = "C：${questionInfo?.optionC}"
    val optionsInfo4 = OptionsInfo()
    optionsInfo4.orderNumber = "1"
    optionsInfo4.content = "D：${questionInfo?.optionD}"

    // options is shared with onMultipleChooseUI, and only the first call adds its four rows: a view
    // made again for this fragment keeps them.
    if (options.isEmpty()) {
      options.add(optionsInfo1)
      options.add(optionsInfo2)
      options.add(optionsInfo3)
      options.add(optionsInfo4)
    }

    // Only letters found in userAnswer get a state: "true" when answer also holds the letter,
    // "false" otherwise. For example, userAnswer "AC" with answer "AB" marks A "true" and C
    // "false", while B and D keep the state OptionsInfo starts with. Letters are found with
    // contains, so any separator between them is ignored.
    questionInfo?.let {
      when {
        it.userAnswer.contains("A") -> if (it.answer.contains("A")) optionsInfo1.state = "true"
        else if (!it.answer.contains("A")) optionsInfo1.state = "false"
      }
      when {
        it.userAnswer.contains("B") -> if (it.answer.contains("B")) optionsInfo2.state = "true"
        else if (!it.answer.contains("B")) optionsInfo2.state = "false"
      }
      when {
        it.userAnswer.contains("C") -> if (it.answer.contains("C")) optionsInfo3.state = "true"
        else if (!it.answer.contains("C")) optionsInfo3.state = "false"
      }
      when {
        it.userAnswer.contains("D") -> if (it.answer.contains("D")) optionsInfo4.state = "true"
        else if (!it.answer.contains("D")) optionsInfo4.state = "false"
      }
    }

    // Builds a vertical list over options. Checking the RecyclerView's own adapter keeps a view
    // from getting a second adapter.
    if (null == optionsRecyclerView.adapter) {
      val layoutManager = LinearLayoutManager(activity)
      layoutManager.orientation = LinearLayoutManager.VERTICAL
      optionsRecyclerView.layoutManager = layoutManager
      optionsAdapter = OptionsDetailsAdapter(activity!!, R.layout.item_options, options)
      optionsRecyclerView.adapter = optionsAdapter
    }
  }

  /**
   * Follows the same steps as onSingleChooseUI apart from the type label, so a change to the row
   * building or marking in one builder needs the same change in the other.
   */
  private fun onMultipleChooseUI() {
    tvQuestionType.text = "多选题"
    tvCorrectAnswer.text = "正确答案：${questionInfo?.answer}"
    tvReminder.text = "${questionInfo?.explanation}"
    tvChooseQuestion.text = "${questionInfo?.problem}"

    fillBlanksRecyclerView.visibility = View.GONE
    linJudgeQuestion.visibility = View.GONE
    linChooseQuestion.visibility = View.VISIBLE
    val optionsInfo1 = OptionsInfo()
    optionsInfo1.orderNumber = "1"
    optionsInfo1.content = "A：${questionInfo?.optionA}"
    val optionsInfo2 = OptionsInfo()
    optionsInfo2.orderNumber = "1"
    optionsInfo2.content = "B：${questionInfo?.optionB}"
    val optionsInfo3 = OptionsInfo()
    optionsInfo3.orderNumber = "1"
    optionsInfo3.content = "C：${questionInfo?.optionC}"
    val optionsInfo4 = OptionsInfo()
    optionsInfo4.orderNumber = "1"
    optionsInfo4.content = "D：${questionInfo?.optionD}"

    if (options.isEmpty()) {
      options.add(optionsInfo1)
      options.add(optionsInfo2)
      options.add(optionsInfo3)
      options.add(optionsInfo4)
    }

    // With answer "ABD" and userAnswer "AC", A is marked "true" and C "false". B and D are correct
    // but not picked, so they get no state.
    questionInfo?.let {
      when {
        it.userAnswer.contains("A") -> if (it.answer.contains("A")) optionsInfo1.state = "true"
        else if (!it.answer.contains("A")) optionsInfo1.state = "false"
      }
      when {
        it.userAnswer.contains("B") -> if (it.answer.contains("B")) optionsInfo2.state = "true"
        else if (!it.answer.contains("B")) optionsInfo2.state = "false"
      }
      when {
        it.userAnswer.contains("C") -> if (it.answer.contains("C")) optionsInfo3.state = "true"
        else if (!it.answer.contains("C")) optionsInfo3.state = "false"
      }
      when {
        it.userAnswer.contains("D") -> if (it.answer.contains("D")) optionsInfo4.state = "true"
        else if (!it.answer.contains("D")) optionsInfo4.state = "false"
      }
    }

    if (null == optionsRecyclerView.adapter) {
      val layoutManager = LinearLayoutManager(activity)
      layoutManager.orientation = LinearLayoutManager.VERTICAL
      optionsRecyclerView.layoutManager = layoutManager
      optionsAdapter = OptionsDetailsAdapter(activity!!, R.layout.item_options, options)
      optionsRecyclerView.adapter = optionsAdapter
    }
  }

  private fun onJudgeUI() {
    tvQuestionType.text = "判断题"
    // Only the exact string "true" shows "正确"; any other answer, null included, shows "错误".
    tvCorrectAnswer.text = "正确答案：${if ("true" == questionInfo?.answer) "正确" else "错误"}"
    tvReminder.text = "${questionInfo?.explanation}"
    tvJudgeQuestion.text = "${questionInfo?.problem}"

    fillBlanksRecyclerView.visibility = View.GONE
    linJudgeQuestion.visibility = View.VISIBLE
    linChooseQuestion.visibility = View.GONE

    // Backgrounds change only for a wrong answer. A "true" pick against answer "false" gives tvDui
    // the 02 background and tvCuo the plain one, and the reverse case swaps them. A right answer
    // or any other userAnswer leaves both as the layout sets them.
    when {
      "true" == questionInfo?.userAnswer -> if ("false" == questionInfo?.answer) {
        tvDui.setBackgroundResource(R.drawable.judge_question_select_02_bg)
        tvCuo.setBackgroundResource(R.drawable.judge_question_select_bg)
      }
      "false" == questionInfo?.userAnswer -> if ("true" == questionInfo?.answer) {
        tvDui.setBackgroundResource(R.drawable.judge_question_select_bg)
        tvCuo.setBackgroundResource(R.drawable.judge_question_select_02_bg)
      }
    }

    fillBlanksRecyclerView.visibility = View.GONE
    linJudgeQuestion.visibility = View.VISIBLE
    linChooseQuestion.visibility = View.GONE
  }
}
