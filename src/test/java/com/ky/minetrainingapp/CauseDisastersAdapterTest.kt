/*
 * Checks the news-row adapter inside a bare activity. Two news items are bound, each row must show
 * its title, thumbs and resource texts in order, and each item's cover must be fetched from the
 * test server under webfile/.
 */
package com.ky.minetrainingapp

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ky.minetrainingapp.entity.NewsEntity
import com.ky.minetrainingapp.ui.adapter.CauseDisastersAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class CauseDisastersAdapterTest : ScreenTest() {

    private fun news(title: String, thumbs: String, resource: String, cover: String) =
            NewsEntity().also { it.title = title; it.thumbs = thumbs; it.resource = resource; it.cover = cover }

    @Test
    fun bindsEachNewsRowAndLoadsItsCoverFromTheServer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = CauseDisastersAdapter(R.layout.item_cause_disasters,
                listOf(news("顶板事故警示", "12", "安全报", "news1.png"), news("瓦斯防治要点", "7", "培训中心", "news2.png")))
        activity.setContentView(recyclerView)
        // Rows are laid out only after the view is attached, so the test waits for both rows
        // instead of reading them at once.
        waitUntil { recyclerView.childCount == 2 }

        assertEquals(listOf(listOf("顶板事故警示", "12", "安全报"), listOf("瓦斯防治要点", "7", "培训中心")),
                (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.map { row -> listOf(R.id.tv_vedio_title, R.id.tv_vedio_zan, R.id.tv_vedio_source).map { text(row, it) } })
        // Covers load asynchronously, so the test waits until both cover paths have reached the
        // server; their order is not checked.
        waitUntil { server.requestedPaths().containsAll(listOf("webfile/news1.png", "webfile/news2.png")) }
    }
}
