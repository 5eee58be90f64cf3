/*
 * Shows one exam question and records the user's answer to it. onChildCreateView picks one of four
 * layouts by question_type: fill-in-the-blank, single choice, multiple choice or true/false. The
 * click handlers then store the answer in userAnswer, or, for blanks, in the blankTextBeans cells
 * that getUserAnswer reads. A single-choice or true/false answer moves on by itself after 500 ms,
 * while the next button moves on only once hasUserAnswer is true. nextQuestion hands control to
 * the IQuestionListener: it calls onSubmitAnswer when index equals sum and onNextQuestion
 * otherwise.
 */
package com.ky.minetrainingapp.ui.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.callback.IQuestionListener
import com.ky.minetrainingapp.comm.mvp.BaseMvpFragment
import com.ky.minetrainingapp.model.BlankTextBean
import com.ky.minetrainingapp.model.OptionsInfo
import com.ky.minetrainingapp.model.QuestionsInfo
import com.ky.minetrainingapp.ui.adapter.FillBlanksAdapter
import com.ky.minetrainingapp.ui.adapter.OptionsAdapter
import com.ky.minetrainingapp.ui.iview.IQuestionFragment
import com.ky.minetrainingapp.ui.presenter.QuestionPresenter
import com.trainingapp.utils.ToastUtil

/**
 * @class describe 题目
 */
class QuestionFragment(var questionInfo:QuestionsInfo = QuestionsInfo(),var index: Int = 0,var sum:Int = 0,private val questionListener: IQuestionListener? = null) : BaseMvpFragment<IQuestionFragment,QuestionPresenter>(),IQuestionFragment, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * These views are lateinit, so reading any of them before ButterKnife binds the layout throws,
     * and every UI method below relies on that binding having happened.
     */
    @BindView(R.id.tv_question_type)
    lateinit var tvQuestionType:TextView
    @BindView(R.id.tv_question_index)
    lateinit var tvQuestionIndex:TextView
    @BindView(R.id.tv_question_sum)
    lateinit var tvQuestionSum:TextView
    @BindView(R.id.tv_correct_answer)
    lateinit var tvCorrectAnswer:TextView
    @BindView(R.id.tv_reminder)
    lateinit var tvReminder:TextView
    @BindView(R.id.tv_source)
    lateinit var tvSource:TextView
    @BindView(R.id.tv_author)
    lateinit var tvAuthor:TextView
    @BindView(R.id.tv_next_question)
    lateinit var tvNextQuestion:TextView
    @BindView(R.id.fillblanks_recyclerview)
    lateinit var fillBlanksRecyclerView:RecyclerView
    @BindView(R.id.lin_choose_question)
    lateinit var linChooseQuestion:LinearLayout
    @BindView(R.id.tv_choose_question)
    lateinit var tvChooseQuestion:TextView
    @BindView(R.id.options_recyclerview)
    lateinit var optionsRecyclerView:RecyclerView
    @BindView(R.id.lin_judge_question)
    lateinit var linJudgeQuestion:LinearLayout
    @BindView(R.id.tv_judge_question)
    lateinit var tvJudgeQuestion:TextView
    @BindView(R.id.tv_dui)
    lateinit var tvDui:TextView
    @BindView(R.id.tv_cuo)
    lateinit var tvCuo:TextView
    @BindView(R.id.lin_question_answer)
    lateinit var linQuestionAnswer:LinearLayout

    /**
     * Made once, on the first call to onFillBlanksUI, and kept while the RecyclerView already has
     * an adapter.
     */
    private var fillBlanksAdapter:FillBlanksAdapter?=null
    /**
     * The one adapter shared by the single and multiple choice layouts, both backed by the options
     * list.
     */
    private var optionsAdapter:OptionsAdapter?=null
    /**
     * For a single choice this is the option now chosen, so the next tap can clear it. For a
     * multiple choice it is only the option tapped last.
     */
    private var currOptionsInfo:OptionsInfo?=null
    private var isAnswer = false

    /**
     * Holds the four options A to D in order, so a list position maps straight to a letter in
     * onItemChildClick.
     */
    private var options:MutableList<OptionsInfo> = ArrayList()
    /**
     * One cell per character of the problem text, where blank cells carry the user's typed answer.
     */
    private var blankTextBeans:MutableList<BlankTextBean> = ArrayList()

    // 用户答案
    private var userAnswer= ""

    /**
     * The question must already be in questionInfo, with index and sum set, when the view is made.
     * A question_type other than the four handled leaves every type-specific section as the layout
     * defines it.
     */
    override fun onChildCreateView(view: View?) {
        showContentLayout(false)
        tvSource.text = "推荐："+questionInfo.source
        tvAuthor.text = "出题："+questionInfo.author

        // index counts from 1 up to sum, so equality marks the last question, whose button submits
        // instead of advancing; nextQuestion makes the same test.
        if(index==sum){
            tvNextQuestion.text = "提交"
        }else{
            tvNextQuestion.text = "下一题"
        }

        if("blank"==questionInfo.question_type){
            // 填空题
            onFillBlanksUI()
        }else if("single"==questionInfo.question_type){
            // 单选题
            onSingleChooseUI()
        }else if("multiple"==questionInfo.question_type){
            // 多选题
            onMultipleChooseUI()
        }else if("bool"==questionInfo.question_type){
            // 判断题
            onJudgeUI()
        }
    }

    override fun setTitleBar(titleView: View?) {
        hideTopTitle()
    }

    fun getQuestionId():String{
        return questionInfo.question_id
    }

    // 返回用户答案
    fun getUserAnswer():String{
        // Only the blank type builds its answer here, by walking the cells in order. Two blanks
        // answered "a" and "b" give "a,b,", a comma after each blank, and an empty blank still
        // adds ",".
        if("blank"==questionInfo.question_type){
            // 填空题
            userAnswer = ""
            for(blankBean in blankTextBeans){
                if(blankBean.isBlank){
                    userAnswer += blankBean.answer+","
                }
            }
        }

        return userAnswer
    }

    // 判断用户是否有作答
    fun hasUserAnswer():Boolean{
        // For blanks one non-empty blank is enough to count as answered. With two blanks where
        // only the second is filled, the loop stops on that second one and returns true.
        if("blank"==questionInfo.question_type){
            // 填空题
            var answer = ""
            for(blankBean in blankTextBeans){
                if(blankBean.isBlank&&!TextUtils.isEmpty(blankBean.answer)){
                    answer = blankBean.answer
                    break
                }
            }
            return !TextUtils.isEmpty(answer)
        }

        // For the other types userAnswer is empty until a click sets it. A multiple choice with
        // every option cleared is empty again.
        return !TextUtils.isEmpty(userAnswer)
    }

    private fun onFillBlanksUI(){
        tvQuestionType.text = "填空题"
        tvQuestionIndex.text = ""+index
        tvQuestionSum.text = "/"+sum
        tvCorrectAnswer.text = "正确答案："+questionInfo.answer
        tvReminder.text = ""+questionInfo.explanation
        fillBlanksRecyclerView.visibility = View.VISIBLE
        linJudgeQuestion.visibility = View.GONE
        linChooseQuestion.visibility = View.GONE

        val problem = questionInfo.problem
        val blankMark = "[]"

        // Each "[]" collapses to one '\u0000', which question text never holds, and that becomes one
        // blank cell. Other characters become one text cell each. For example, "x[]y" gives three
        // cells with the middle one blank. A view made again for this fragment keeps the cells made
        // before, and with them the typed answers.
        val newProblem = problem.replace(blankMark,"\u0000")
        // Starting at the current cell count means only missing cells are added. A first call with
        // "x[]y" adds three cells, and a second call adds none.
        for(i in blankTextBeans.size until newProblem.length){
            val ch = newProblem[i]
            val blankBean = BlankTextBean()
            blankBean.isBlank = '\u0000'==ch
            blankBean.text = ch.toString()
            blankTextBeans.add(blankBean)
        }

        // The adapter and its click listener are set only once per RecyclerView, so a second call
        // does not stack listeners.
        if(null==fillBlanksRecyclerView.adapter){
            fillBlanksAdapter = FillBlanksAdapter(activity!!,R.layout.item_fill_blanks,blankTextBeans)
            // The grid is 15 columns wide. A blank spans 3 of them and a character 1, so a row
            // holds 15 characters, or for example 12 characters and one blank.
            val gridLayoutManager = GridLayoutManager(activity,15)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 空格占多列，文字占一列
                    return if (blankTextBeans[position].isBlank) 3 else 1
                }
            }
            fillBlanksRecyclerView.layoutManager = gridLayoutManager
            fillBlanksAdapter!!.setOnItemChildClickListener(this)
            fillBlanksRecyclerView.adapter = fillBlanksAdapter
        }
    }

    private fun onSingleChooseUI(){
        tvQuestionType.text = "单选题"
        tvQuestionIndex.text = ""+index
        tvQuestionSum.text = "/"+sum
        tvCorrectAnswer.text = "正确答案："+questionInfo.answer
        tvReminder.text = ""+questionInfo.explanation
        tvChooseQuestion.text = ""+questionInfo.problem
        fillBlanksRecyclerView.visibility = View.GONE
        linJudgeQuestion.visibility = View.GONE
        linChooseQuestion.visibility = View.VISIBLE

        // All four options are built on every call, but they are only added when options is empty.
        val optionA = OptionsInfo()
        optionA.orderNumber = "1"
        optionA.content = "A："+questionInfo.optionA
        val optionB = OptionsInfo()
        optionB.orderNumber = "1"
        optionB.content = "B："+questionInfo.optionB
        val optionC = OptionsInfo()
        optionC.orderNumber = "1"
        optionC.content = "C："+questionInfo.optionC
        val optionD = OptionsInfo()
        optionD.orderNumber = "1"
        optionD.content = "D："+questionInfo.optionD
        // A view made again for this fragment keeps the options, and with them the choice.
        if(options.isEmpty()){
            options.add(optionA)
            options.add(optionB)
            options.add(optionC)
            options.add(optionD)
        }

        // Set once per RecyclerView, like the blank grid, so a choice made earlier stays visible.
        if(null==optionsRecyclerView.adapter){
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            optionsRecyclerView.layoutManager = linearLayoutManager
            optionsAdapter = OptionsAdapter(activity!!,R.layout.item_options,options)
            optionsAdapter!!.setOnItemChildClickListener(this)
            optionsRecyclerView.adapter = optionsAdapter
        }
    }

    /**
     * Matches the single-choice setup except for the type label. The two differ only in how
     * onItemChildClick treats a tap.
     */
    private fun onMultipleChooseUI(){
        tvQuestionType.text = "多选题"
        tvQuestionIndex.text = ""+index
        tvQuestionSum.text = "/"+sum
        tvCorrectAnswer.text = "正确答案："+questionInfo.answer
        tvReminder.text = ""+questionInfo.explanation
        tvChooseQuestion.text = ""+questionInfo.problem
        fillBlanksRecyclerView.visibility = View.GONE
        linJudgeQuestion.visibility = View.GONE
        linChooseQuestion.visibility = View.VISIBLE

        val optionA = OptionsInfo()
        optionA.orderNumber = "1"
        optionA.content = "A："+questionInfo.optionA
        val optionB = OptionsInfo()
        optionB.orderNumber = "1"
        optionB.content = "B："+questionInfo.optionB
        val optionC = OptionsInfo()
        optionC.orderNumber = "1"
        optionC.content = "C："+questionInfo.optionC
        val optionD = OptionsInfo()
        optionD.orderNumber = "1"
        optionD.content = "D："+questionInfo.optionD
        // A view made again for this fragment keeps the options, and with them the choice.
        if(options.isEmpty()){
            options.add(optionA)
            options.add(optionB)
            options.add(optionC)
            options.add(optionD)
        }

        if(null==optionsRecyclerView.adapter){
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            optionsRecyclerView.layoutManager = linearLayoutManager
            optionsAdapter = OptionsAdapter(activity!!,R.layout.item_options,options)
            optionsAdapter!!.setOnItemChildClickListener(this)
            optionsRecyclerView.adapter = optionsAdapter
        }
    }

    private fun onJudgeUI(){
        tvQuestionType.text = "判断题"
        tvQuestionIndex.text = ""+index
        tvQuestionSum.text = "/"+sum
        tvJudgeQuestion.text = ""+questionInfo.problem
        // Only the exact string "true" shows as correct; any other answer value, an empty one
        // included, shows as wrong.
        var correctAnswerText = if("true"==questionInfo.answer){
            "正确"
        }else{
            "错误"
        }
        tvCorrectAnswer.text = "正确答案："+correctAnswerText
        tvReminder.text = ""+questionInfo.explanation
        // tvChooseQuestion sits in the choice section, which this layout hides, so only
        // tvJudgeQuestion is seen.
        tvChooseQuestion.text = ""+questionInfo.problem
        fillBlanksRecyclerView.visibility = View.GONE
        linJudgeQuestion.visibility = View.VISIBLE
        linChooseQuestion.visibility = View.GONE
    }

    @OnClick(R.id.tv_answer_parsing,R.id.tv_next_question,R.id.tv_dui,R.id.tv_cuo)
    fun onClick(v: View){
        // One handler serves the four clickable views, told apart by view id.
        if(v.id==R.id.tv_answer_parsing){
            // 答案解析
            // 判断是否可查看答案?
            if(questionListener!=null&&questionListener.isLookAnswer()){
                // Only GONE and VISIBLE are toggled. If the panel were INVISIBLE, a tap would
                // change nothing.
                if(linQuestionAnswer.visibility==View.GONE){
                    linQuestionAnswer.visibility = View.VISIBLE
                }else if(linQuestionAnswer.visibility==View.VISIBLE){
                    linQuestionAnswer.visibility = View.GONE
                }
            }else{
                ToastUtil.showShort(activity!!,"当前考试模式无法查看答案")
            }
        }else if(v.id==R.id.tv_next_question){
            // 下一题
            if(hasUserAnswer()){
                nextQuestion()
            }else{
                ToastUtil.showShort(activity!!,"请对本题作答")
            }
        }else if(v.id==R.id.tv_dui){
            // 对
            isAnswer = true

            // True/false answers are stored as the strings "true" and "false", the same form that
            // onJudgeUI compares questionInfo.answer against.
            userAnswer = "true"

            tvDui.setBackgroundResource(R.drawable.judge_question_select_01_bg)
            tvCuo.setBackgroundResource(R.drawable.judge_question_select_bg)
            // The next button is made unclickable during the 500 ms wait, so it cannot advance a
            // second time; nextQuestion makes it clickable again.
            tvNextQuestion.isClickable = false

            // The Handler is made on the thread handling the click, and it runs nextQuestion there
            // after 500 ms. Another tap within that time posts one more call.
            Handler().postDelayed({
                nextQuestion()
            },500)
        }else if(v.id==R.id.tv_cuo){
            // 错
            isAnswer = true

            userAnswer = "false"

            tvDui.setBackgroundResource(R.drawable.judge_question_select_bg)
            tvCuo.setBackgroundResource(R.drawable.judge_question_select_01_bg)
            tvNextQuestion.isClickable = false

            Handler().postDelayed({
                nextQuestion()
            },500)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // view is force-unwrapped, so a null view throws here. Taps on any other child id are
        // ignored.
        if(view!!.id==R.id.lin_option_content){
            // 选项
            isAnswer = true
            if("single"==questionInfo.question_type){
                // 单选
                if(null!=currOptionsInfo){
                    // Clearing the old choice first keeps at most one option selected.
                    currOptionsInfo!!.setIsSelect(false)
                }

                currOptionsInfo = options[position]
                currOptionsInfo!!.setIsSelect(true)
                optionsAdapter!!.notifyDataSetChanged()

                // Position 0 to 3 maps to A to D, so tapping the third option stores "C". A
                // position past 3 would leave userAnswer as it was.
                if(position==0){
                    userAnswer = "A"
                }else if(position==1){
                    userAnswer = "B"
                }else if(position==2){
                    userAnswer = "C"
                }else if(position==3){
                    userAnswer = "D"
                }

                tvNextQuestion.isClickable = false

                Handler().postDelayed({
                    nextQuestion()
                },500)
            }else if("multiple"==questionInfo.question_type){
                // 多选
                currOptionsInfo = options[position]
                // This flips the tapped option. isSelect() must not return null here, or the !!
                // throws.
                currOptionsInfo!!.setIsSelect(!(currOptionsInfo!!.isSelect()!!))

                optionsAdapter!!.notifyDataSetChanged()

                // 判断用户有选择的答案
                userAnswer = ""

                // The answer is rebuilt from all four options in A to D order, whatever order they
                // were tapped in, joined with "|". Tapping C and then A gives "A|C", and clearing
                // both gives "".
                for(i in options.indices){
                    val option = options[i]
                    // 选中
                    if(i==0&&option.isSelect()!!){
                        // A
                        userAnswer += "A"
                    }else if(i==1&&option.isSelect()!!){
                        // B
                        if(TextUtils.isEmpty(userAnswer)){
                            userAnswer += "B"
                        }else{
                            userAnswer += "|B"
                        }
                    }else if(i==2&&option.isSelect()!!){
                        // C
                        if(TextUtils.isEmpty(userAnswer)){
                            userAnswer += "C"
                        }else{
                            userAnswer += "|C"
                        }
                    }else if(i==3&&option.isSelect()!!){
                        // D
                        if(TextUtils.isEmpty(userAnswer)){
                            userAnswer += "D"
                        }else{
                            userAnswer += "|D"
                        }
                    }
                }
            }

        }
    }

    /**
     * This is reached from the next button and from the delayed answer taps, and it re-enables the
     * next button either way. With no listener it does nothing further.
     */
    private fun nextQuestion(){
        tvNextQuestion.isClickable = true

        if(index==sum){
            // 提交答卷
            questionListener?.onSubmitAnswer()
        }else{
            // The listener gets this question's own index, not the next one.
            questionListener?.onNextQuestion(index)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question
    }

    /**
     * Always returns false and does nothing else.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onMessage(msg: String?) {

    }

    override fun swipeRefresh() {

    }

}
