/*
 * Mutable answer option: content, order number and state are nullable fields exposed directly to
 * Java and through matching accessors, while selection is private, starts false and changes only
 * through setIsSelect.
 */
package com.ky.minetrainingapp.model

class OptionsInfo {
    @JvmField var content:String? = null //选项内容
    private var isSelect=false //是否选中
    @JvmField var orderNumber:String? = null //选项序号
    @JvmField var state:String? = null //状态

    fun getOrderNumber(): String? {
        return orderNumber
    }

    fun setOrderNumber(orderNumber: String) {
        this.orderNumber = orderNumber
    }

    fun getContent(): String? {
        return content
    }

    fun setContent(content: String) {
        this.content = content
    }

    /**
     * The boxed Boolean returned here is never null.
     */
    fun isSelect(): Boolean? {
        return isSelect
    }

    fun setIsSelect(isSelect: Boolean) {
        this.isSelect = isSelect
    }

    fun getState(): String? {
        return state
    }

    fun setState(state: String) {
        this.state = state
    }
}
