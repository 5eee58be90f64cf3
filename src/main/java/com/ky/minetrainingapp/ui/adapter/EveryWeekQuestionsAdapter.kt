/*
 * Binds each TestPaperInfo row to its name and duration, plus a status button whose label and
 * background depend on hasPaticipated.
 */
package com.ky.minetrainingapp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.model.TestPaperInfo

class EveryWeekQuestionsAdapter(layoutId:Int, data:List<TestPaperInfo>) : BaseQuickAdapter<TestPaperInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(vh: BaseViewHolder?, item: TestPaperInfo?) {
        vh!!.setText(R.id.tv_paper_name,item!!.exam_name) //试卷名称
        vh.setText(R.id.tv_max_time,item.max_time) //时长

        // Concatenating with "" turns any value, even null ("null"), into text, so only exactly
        // "0" shows 开始答题; 1 or null shows 已完成.
        val hasParticipated=""+item.hasPaticipated
        vh.setText(R.id.tv_open_question,if ("0" == hasParticipated) "开始答题" else "已完成") //状态

        vh.setBackgroundRes(R.id.tv_open_question,if ("0" == hasParticipated) R.drawable.open_question_bg else R.drawable.open_question_01_bg)
        vh.addOnClickListener(R.id.tv_open_question)
    }
}
