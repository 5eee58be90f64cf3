/*
 * Binds each NewsEntity row to its title, thumbs and resource text, and loads its cover image with
 * Glide from a file base URL.
 */
package com.ky.minetrainingapp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.config.AppConfig
import com.ky.minetrainingapp.entity.NewsEntity

class CauseDisastersAdapter(layoutId:Int, data:List<NewsEntity>) : BaseQuickAdapter<NewsEntity, BaseViewHolder>(layoutId, data) {

    /**
     * Built once per adapter from BASE_URL, so later BASE_URL changes do not apply; a cover of
     * "a.jpg" loads from BASE_URL + "webfile/a.jpg".
     */
    private val FILE_URL = String.format("%swebfile/", AppConfig.BASE_URL)

    override fun convert(vh: BaseViewHolder?, item: NewsEntity?) {
        vh!!.setText(R.id.tv_vedio_title,item!!.title)
        vh.setText(R.id.tv_vedio_zan,item.thumbs)
        vh.setText(R.id.tv_vedio_source,item.resource)

        Glide.with(mContext)
            .load(FILE_URL+item.cover)
            .into(vh.getView<ImageView>(R.id.iv_vedio_image))
    }

}
