/*
 * Base for Robolectric screen tests. Before each test it starts a CourseServer on a free port,
 * points AppConfig.BASE_URL at it and signs in user u1, and after each test it stops that server.
 * A test builds an intent for DispatcherActivity with a layout id and launches it. It then waits
 * with waitUntil until the server's answer shows, and reads rows, texts and backgrounds from the
 * views.
 */
package com.ky.minetrainingapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ky.minetrainingapp.config.AppConfig
import com.ky.minetrainingapp.model.UserInfo
import com.ky.minetrainingapp.ui.main.DispatcherActivity
import courseserver.CourseServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Screens started as the host starts them, against the course server stand-in, with user u1 signed in. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    lateinit var server: CourseServer

    @Before
    fun startServer() {
        server = CourseServer(0)
        // AppConfig is global, so each test replaces the previous test's URL and user with those
        // for this server's port.
        AppConfig.BASE_URL = server.baseUrl()
        AppConfig.userInfo = UserInfo().apply { id = "u1" }
    }

    @After
    fun stopServer() {
        idle(10) // lets ButterKnife, whose click debounce is static, take clicks again in the next test
        server.stop()
    }

    fun screen(layoutId: Int): Intent =
            Intent(RuntimeEnvironment.getApplication(), DispatcherActivity::class.java).putExtra(DispatcherActivity.LAYOUT_ID, layoutId)

    fun openList(channelId: String) = launch(screen(R.layout.fragment_every_week_questions).putExtra("ChannelId", channelId))

    fun launch(intent: Intent): DispatcherActivity = Robolectric.buildActivity(DispatcherActivity::class.java, intent).setup().get()

    fun waitUntil(condition: () -> Boolean) {
        // Polls for up to ten seconds of wall time. The sleep gives the server thread time to
        // answer, and idling the main looper runs whatever has been posted to it, so a condition
        // that depends on the answer can become true.
        val deadline = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle(20)
        }
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun rows(view: View, recyclerViewId: Int): List<View> =
            view.findViewById<RecyclerView>(recyclerViewId).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun background(view: View, id: Int) = shadowOf(view.findViewById<View>(id).background).createdFromResId
}
