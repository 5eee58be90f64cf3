package com.ky.minetrainingapp.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.model.BlankTextBean

/** A blank question's cells: a character as text, a blank as an input whose text is that bean's answer. */
class FillBlanksAdapter(context: Context, layoutId: Int, data: List<BlankTextBean>) : BaseQuickAdapter<BlankTextBean, BaseViewHolder>(layoutId, data) {

    override fun convert(vh: BaseViewHolder?, item: BlankTextBean?) {
        val bean = item!!
        vh!!.setText(R.id.tv_fill_text, bean.text)
        vh.getView<View>(R.id.tv_fill_text).visibility = if (bean.isBlank) View.GONE else View.VISIBLE
        val etBlank = vh.getView<EditText>(R.id.et_fill_blank)
        etBlank.visibility = if (bean.isBlank) View.VISIBLE else View.GONE
        // A recycled cell drops the watcher of the bean it showed before
        (etBlank.tag as? TextWatcher)?.let { etBlank.removeTextChangedListener(it) }
        etBlank.setText(bean.answer)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                bean.answer = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        etBlank.addTextChangedListener(watcher)
        etBlank.tag = watcher
    }
}
