/*
 * The view callbacks for the paper-list request: the parsed papers, or the failure message.
 */
package com.ky.minetrainingapp.ui.iview

import com.ky.minetrainingapp.model.TestPaperInfo

interface IEveryWeekQuestionsFragment {
    fun onGetTestPaperListSucceed(infos: MutableList<TestPaperInfo>?)
    fun onGetTestPaperListFailure(msg: String?)
}
