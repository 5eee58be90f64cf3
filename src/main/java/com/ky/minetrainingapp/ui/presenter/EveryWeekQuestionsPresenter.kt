/*
 * Fetches a user's papers for one channel from exam/paperList and hands them, or the failure
 * message, to the attached view.
 */
package com.ky.minetrainingapp.ui.presenter

import com.google.gson.reflect.TypeToken
import com.ky.minetrainingapp.comm.mvp.BasePresenter
import com.ky.minetrainingapp.model.TestPaperInfo
import com.ky.minetrainingapp.ui.iview.IEveryWeekQuestionsFragment

class EveryWeekQuestionsPresenter : BasePresenter<IEveryWeekQuestionsFragment>() {

    // 获取用户在该频道下的试卷
    fun requestGetExamChannelList(userId: String, channelId: String) {
        // The callback runs only while a view is attached, so mView is non-null here; a null
        // failure means a non-null parsed list.
        request<MutableList<TestPaperInfo>>("exam/paperList", mapOf("userId" to userId, "channelId" to channelId),
                object : TypeToken<MutableList<TestPaperInfo>>() {}.type) { infos, failure ->
            if (failure == null) mView.onGetTestPaperListSucceed(infos) else mView.onGetTestPaperListFailure(failure)
        }
    }
}
