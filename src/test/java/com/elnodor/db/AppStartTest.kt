/*
 * Launches AuthActivity against the backend stub under Robolectric and idles the main looper so
 * the first screen lays out. It then collects every visible text in the window and asserts that
 * two expected strings are among them. The texts are printed, so a run also shows what the first
 * screen contains.
 */
package com.elnodor.db

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.elnodor.db.features.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The start: the launcher opens the login screen. Also the README's start command, which prints it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Koin's global context would otherwise stay started, and the next test's startKoin would
        // then throw.
        stopKoin()
    }

    @Test
    fun launcherShowsLoginScreen() {
        TestSession.startBackend().use {
            ActivityScenario.launch(AuthActivity::class.java).use { scenario ->
                ShadowLooper.idleMainLooper()
                scenario.onActivity { activity ->
                    val texts = visibleTexts(activity.window.decorView)
                    println("First screen (" + activity.javaClass.simpleName + "):\n  " + texts.joinToString("\n  "))
                    assertTrue(texts.contains("登录"))
                    assertTrue(texts.contains("请输入手机号"))
                }
            }
        }
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE drops its whole subtree. A TextView
     * gives its text, or its hint when the text is null or empty, so an empty input field still
     * contributes its placeholder.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() }
            ?: view.hint?.toString())
        else -> emptyList()
    }
}
