/*
 * Lists the test papers of one answering channel, chosen by the "ChannelId" extra, and opens the
 * exam screen for a paper when its open button is tapped. On creation it sets the header label
 * from the channel and builds the adapter over the everyWeekQuestionsInfos list. If a user is
 * logged in, it then asks the presenter for papers. The success callback refills that list and
 * refreshes the adapter. The EventBus subscriber, registered on create and unregistered in
 * onDestroy, marks a row as taken when a submit event names its position.
 */
package com.ky.minetrainingapp.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.comm.mvp.BaseMvpFragment
import com.ky.minetrainingapp.comm.utils.CommUtils
import com.ky.minetrainingapp.config.AppConfig
import com.ky.minetrainingapp.event.UpdateQuestionState
import com.ky.minetrainingapp.model.TestPaperInfo
import com.ky.minetrainingapp.ui.adapter.EveryWeekQuestionsAdapter
import com.ky.minetrainingapp.ui.iview.IEveryWeekQuestionsFragment
import com.ky.minetrainingapp.ui.main.DispatcherActivity
import com.ky.minetrainingapp.ui.presenter.EveryWeekQuestionsPresenter
import com.trainingapp.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EveryWeekQuestionsFragment : BaseMvpFragment<IEveryWeekQuestionsFragment, EveryWeekQuestionsPresenter>(), IEveryWeekQuestionsFragment, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.every_week_questions_recyclerview)
    lateinit var everyWeekQuestionsRecyclerview: RecyclerView
    @BindView(R.id.tv_answer_type)
    lateinit var tvAnswerType: TextView
    private var adapter : EveryWeekQuestionsAdapter? = null

    /**
     * Single list instance the adapter reads; it is cleared and refilled in place, and its indices
     * are the positions passed to and back from the exam screen.
     */
    private val everyWeekQuestionsInfos = ArrayList<TestPaperInfo>()

    override fun getLayoutId(): Int = R.layout.fragment_every_week_questions

    override fun onMessage(msg: String?) {
        
    }

    override fun onBackPressed() = false;
    override fun swipeRefresh() {
        
    }

    override fun onChildCreateView(view: View?) {
        showContentLayout(false)

        EventBus.getDefault().register(this)

        // Channels other than the five handled values keep the layout's header text but are still
        // sent to the presenter.
        var channelId = getStringExtra("ChannelId","")
        if("daily".equals(channelId)){
            tvAnswerType.text = "每日答题"
        }else if("weekly".equals(channelId)){
            tvAnswerType.text = "每周答题"
        }else if("special".equals(channelId)){
            tvAnswerType.text = "专项答题"
        }else if("challenge".equals(channelId)){
            tvAnswerType.text = "挑战答题"
        }else if("online".equals(channelId)){
            tvAnswerType.text = "在线答题"
        }
        // Guard stops the layout manager and adapter from being rebuilt when the view is created
        // again.
        if (adapter == null) {
            var linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            everyWeekQuestionsRecyclerview.layoutManager = linearLayoutManager;
            adapter = EveryWeekQuestionsAdapter(R.layout.item_every_week_questions, everyWeekQuestionsInfos)
            adapter!!.setOnItemChildClickListener(this)
            everyWeekQuestionsRecyclerview.adapter = adapter
        }
        // Without a logged-in user no request is made, so the list stays empty and only a toast
        // appears.
        if (mPresenter != null && AppConfig.userInfo != null){
            mPresenter.requestGetExamChannelList(AppConfig.userInfo!!.id!!,channelId)
        }else{
            ToastUtil.showShort(activity,"请先登录")
        }
    }

    override fun setTitleBar(titleView: View?) {
        tvTitle.text = "学习兴矿"
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view!!.id == R.id.tv_open_question){
            var info = everyWeekQuestionsInfos.get(position)
            // Only papers the user has not taken part in yet can be opened
            if ("0".equals(info.hasPaticipated.toString())){
                // The row position goes to the exam screen so its UpdateQuestionState event can
                // point back at this row.
                DispatcherActivity.build(activity!!,R.layout.fragment_examination)
                        .putInt("Position",position)
                        .putString("ExamId",info.exam_id)
                        .putString("PaperId",info.paper_id)
                        .navigation()
            }
        }
    }

    override fun onGetTestPaperListSucceed(infos: MutableList<TestPaperInfo>?) {
        everyWeekQuestionsInfos.clear()
        // Null or empty input leaves the list empty after the clear, so old papers are not kept.
        if (!CommUtils.isEmpty(infos)){
            everyWeekQuestionsInfos.addAll(infos!!)
        }
        if (adapter != null){
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onGetTestPaperListFailure(msg: String?) {
        ToastUtil.showShort(activity!!,"获得考试试卷失败")
    }

    /**
     * Runs on the main thread because it edits the adapter's list; event.position is indexed
     * unchecked, so it must lie within the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateQuestionState) {
        if ("submit".equals(event.state)){
            everyWeekQuestionsInfos.get(event.position).hasPaticipated = 1
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }
}
