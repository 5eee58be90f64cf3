package com.ky.minetrainingapp.ui.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.model.BlankTextBean

/**
 * An answered blank question: each blank shows the user's entry, marked right when it equals the entry of
 * the correct answer (comma-separated, one entry a blank in order) at the same place, else wrong.
 */
class FillBlanksDetailsAdapter(context: Context, layoutId: Int, data: List<BlankTextBean>, answer: String) : BaseQuickAdapter<BlankTextBean, BaseViewHolder>(layoutId, data) {

    private val correctAnswers = answer.split(",")

    override fun convert(vh: BaseViewHolder?, item: BlankTextBean?) {
        vh!!.getView<View>(R.id.et_fill_blank).visibility = View.GONE
        if (item!!.isBlank) {
            val blankIndex = mData.subList(0, mData.indexOf(item)).count { it.isBlank }
            vh.setText(R.id.tv_fill_text, item.answer)
            vh.setBackgroundRes(R.id.tv_fill_text, if (correctAnswers.getOrNull(blankIndex) == item.answer)
                R.drawable.judge_question_select_01_bg else R.drawable.judge_question_select_02_bg)
        } else {
            vh.setText(R.id.tv_fill_text, item.text)
            vh.setBackgroundRes(R.id.tv_fill_text, 0)
        }
    }
}
