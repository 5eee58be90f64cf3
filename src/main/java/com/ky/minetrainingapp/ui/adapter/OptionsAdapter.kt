package com.ky.minetrainingapp.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.model.OptionsInfo

/** The options of a choice question; a tap on a row is reported as a child click of lin_option_content. */
class OptionsAdapter(context: Context, layoutId: Int, data: List<OptionsInfo>) : BaseQuickAdapter<OptionsInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(vh: BaseViewHolder?, item: OptionsInfo?) {
        vh!!.setText(R.id.tv_option_content, item!!.content)
        vh.setBackgroundRes(R.id.lin_option_content, if (item.isSelect() == true)
            R.drawable.judge_question_select_01_bg else R.drawable.judge_question_select_bg)
        vh.addOnClickListener(R.id.lin_option_content)
    }
}
