/*
 * Quick adapter over AnswerQuestionsInfo rows; convert binds nothing, so each row shows its layout
 * as inflated.
 */
package com.ky.minetrainingapp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.model.AnswerQuestionsInfo

class AnswerQuestionsAdapter(layoutId:Int, data:List<AnswerQuestionsInfo>) : BaseQuickAdapter<AnswerQuestionsInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(vh: BaseViewHolder?, item: AnswerQuestionsInfo?) {

    }

}
