/*
 * Hosts one of three screens, chosen by the layout id in the "LayoutId" extra. Builder creates
 * that intent, chains extra puts and starts the activity. onCreate maps the id to a fragment
 * placed in android.R.id.content. A back press is offered to that fragment first.
 */
package com.ky.minetrainingapp.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.ky.minetrainingapp.R
import com.ky.minetrainingapp.comm.mvp.BaseMvpFragment
import com.ky.minetrainingapp.ui.fragment.EveryWeekQuestionsFragment
import com.ky.minetrainingapp.ui.fragment.ExaminationFragment
import com.ky.minetrainingapp.ui.fragment.QuestionDetailsFragment

/** Shows the screen whose layout id the "LayoutId" extra names; the screen reads the other extras. */
class DispatcherActivity : FragmentActivity() {

    companion object {
        const val LAYOUT_ID = "LayoutId"

        /**
         * Each put returns the same builder, so calls chain up to navigation, which starts the
         * activity from the given context.
         */
        fun build(context: Context, layoutId: Int) = Builder(context, layoutId)
    }

    class Builder(private val context: Context, layoutId: Int) {
        private val intent = Intent(context, DispatcherActivity::class.java).putExtra(LAYOUT_ID, layoutId)

        fun putInt(key: String, value: Int) = apply { intent.putExtra(key, value) }

        fun putString(key: String, value: String?) = apply { intent.putExtra(key, value) }

        fun navigation() = context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown or missing id (default 0) returns before any fragment is added, leaving the
        // activity empty.
        val fragment = when (intent.getIntExtra(LAYOUT_ID, 0)) {
            R.layout.fragment_every_week_questions -> EveryWeekQuestionsFragment()
            R.layout.fragment_examination -> ExaminationFragment()
            R.layout.fragment_question_details -> QuestionDetailsFragment()
            else -> return
        }
        // This runs on every onCreate, recreation included, so a new screen replaces whatever the
        // container held.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onBackPressed() {
        // Only a BaseMvpFragment can keep the back key. If no such fragment is shown, or it
        // returns false, default back handling runs.
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? BaseMvpFragment<*, *>
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
