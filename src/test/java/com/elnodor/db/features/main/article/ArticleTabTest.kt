/*
 * Drives the article tab of MainActivity under Robolectric against a backend started for each test
 * through TestSession, with categories and articles created by the stub's admin calls before the
 * screen opens. Each test starts the backend, signs in, seeds, and then opens the tab through the
 * bottom bar with openArticleTab, which blocks until ArticleClassifyViewModel reports SUCCESS. A
 * screen the tab starts is checked by reading the next started activity's class name, and is then
 * launched on its own with ActivityScenario. articleRow finds an article by its title by walking
 * the outer category list and each category's inner article list inside the tab's child fragments.
 */
package com.elnodor.db.features.main.article

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.backend.BackendStub
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.me.MeScreens
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The article tab: categories as tabs and pages, "more", the kept tab, search, the article page; no categories, no result, no content. */
@RunWith(RobolectricTestRunner::class)
class ArticleTabTest {

    @After
    fun tearDown() {
        // Koin keeps one global context; stopping it after each test lets the next test's activity
        // start its modules again.
        stopKoin()
    }

    /** Two top categories, each with a banner category and a list category with articles. */
    private fun seed(stub: BackendStub) {
        // Posts a category and returns the new id read from the response's articleClassifyId; the
        // default parent 0 is what the seeding uses for the top categories.
        fun classify(name: String, parent: Long = 0) =
            stub.admin("articleClassify", """{"articleName":"$name","parentId":$parent}""")["articleClassifyId"].asLong
        // A null content is written into the JSON as the bare literal null, because a null in a
        // Kotlin string template prints as "null", while any other content is quoted; this is how
        // the article without content is made.
        fun article(classify: Long, title: String, content: String?) = stub.admin("article",
            """{"articleClassifyId":$classify,"detailsTitle":"$title","detailsContent":${content?.let { "\"$it\"" }},"banner":"0"}""")
        // Each top category gets a banner sub-category named with the suffix 推荐 that holds one
        // headline article, and a list sub-category named with 专栏 that holds the 秋季养肺 article.
        for (top in listOf("健康", "生活")) {
            val id = classify(top)
            article(classify("${top}推荐", id), "${top}头条", "<p>$top</p>")
            val list = classify("${top}专栏", id)
            article(list, "${top}秋季养肺", "<p>多喝水</p>")
            // Only the first top category's list also gets the article without content, so 健康专栏
            // holds two articles and 生活专栏 one; the "more" test counts on exactly two.
            if (top == "健康") article(list, "无内容文章", null)
        }
    }

    /** Opens the article tab through the bottom bar and waits for its categories to arrive. */
    private fun openArticleTab(): ActivityScenario<MainActivity> {
        // This flag is set by the observer on the main thread and polled by waitFor.
        var loaded = false
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity {
            // The observer is registered before the tab is selected, so the SUCCESS of the
            // categories' first load cannot be missed; observeForever needs no lifecycle owner.
            it.getViewModel<ArticleClassifyViewModel>().dataState.observeForever { s -> if (s is DataState.SUCCESS) loaded = true }
            // Selecting the bottom bar item is what shows the article fragment and starts its
            // category request.
            it.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.articleFragment
        }
        // The test fails here if the categories never arrive.
        assertTrue(waitFor { loaded })
        return scenario
    }

    /** The article row titled [title] on the tab's pages, once shown. */
    private fun articleRow(scenario: ActivityScenario<MainActivity>, title: String): View? =
        MeScreens.current(scenario).childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvItemArticle) }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<RecyclerView>(R.id.rvItemListArticle) } }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == title }

    /**
     * Pops the next activity the main activity started from the shadow's queue and gives its class
     * name, or null if none was started; because each call consumes one entry, asking twice after
     * one click gives null the second time.
     */
    private fun started(scenario: ActivityScenario<MainActivity>): String? {
        var name: String? = null
        // onActivity runs the block on the main thread before returning, so name is already set
        // when it is read.
        scenario.onActivity { name = shadowOf(it).nextStartedActivity?.component?.className }
        return name
    }

    @Test
    fun twoCategoriesShowAsTabsWithTheirArticles() {
        // use closes the backend when the test ends, including when an assertion fails.
        TestSession.startBackend().use {
            TestSession.signIn()
            seed(it.stub)
            openArticleTab().use { scenario ->
                val tabs = MeScreens.view<TabLayout>(scenario, R.id.tlArticleMenu)
                // A row of the first category appears only once its page has loaded that
                // category's sub-categories and their articles.
                assertTrue(waitFor { articleRow(scenario, "健康秋季养肺") != null })
                assertEquals(listOf("健康", "生活"),
                    (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTitle).text })
                // Selecting the second tab moves the ViewPager to page 1, which loads the second
                // category's rows.
                tabs.getTabAt(1)!!.select()
                assertTrue(waitFor { articleRow(scenario, "生活秋季养肺") != null })
                assertEquals(1, MeScreens.view<ViewPager>(scenario, R.id.vpContent).currentItem)
                // The system may recreate the screen, e.g. on rotation; the tab comes back.
                scenario.recreate()
                // After recreate the activity is a new instance, so the TabLayout is looked up
                // again instead of reusing the earlier tabs reference.
                assertTrue(waitFor { MeScreens.view<TabLayout>(scenario, R.id.tlArticleMenu).tabCount == 2 })
            }
        }
    }

    @Test
    fun anArticleOpensItsPageUnlessItHasNeitherAddressNorContent() {
        TestSession.startBackend().use {
            TestSession.signIn()
            seed(it.stub)
            openArticleTab().use { scenario ->
                assertTrue(waitFor { articleRow(scenario, "无内容文章") != null })
                // This article has neither a link address nor content, so the click must start
                // nothing.
                articleRow(scenario, "无内容文章")!!.performClick()
                assertNull(started(scenario))

                articleRow(scenario, "健康秋季养肺")!!.performClick()
                // WebViewActivity is launched below without this intent, so the title and HTML it
                // shows must come from what the click left behind outside the intent extras.
                assertEquals(WebViewActivity::class.java.name, started(scenario))
            }
            ActivityScenario.launch(WebViewActivity::class.java).use { page ->
                page.onActivity { activity ->
                    val webView = shadowOf(activity.findViewById<WebView>(R.id.mWebView))
                    // The shadow records the last loadDataWithBaseURL call; its data must be
                    // exactly the seeded HTML of the clicked article.
                    assertTrue(waitFor { webView.lastLoadDataWithBaseURL?.data == "<p>多喝水</p>" })
                    assertEquals("健康秋季养肺", activity.findViewById<TextView>(R.id.tvTitle).text)
                }
            }
        }
    }

    @Test
    fun searchListsTheMatchesAndAnUnmatchedSearchShowsTheEmptyState() {
        TestSession.startBackend().use {
            TestSession.signIn()
            seed(it.stub)
            openArticleTab().use { scenario ->
                MeScreens.view<EditText>(scenario, R.id.etSearch).apply { setText("秋季养肺") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                assertEquals(ArticleListActivity::class.java.name, started(scenario))
            }
            ActivityScenario.launch(ArticleListActivity::class.java).use { list ->
                list.onActivity { activity ->
                    val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
                    val empty = activity.findViewById<View>(R.id.ivEmptyData)
                    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.barSearch).visibility)
                    // Two matches: the 秋季养肺 article of each top category; the headline articles
                    // and the article without content do not contain the term.
                    assertTrue(waitFor { rows.adapter!!.itemCount == 2 })
                    assertEquals(View.GONE, empty.visibility)

                    // The second search runs inside the list activity, through its own field and
                    // the search icon.
                    activity.findViewById<EditText>(R.id.etSearch).setText("没有这篇")
                    activity.findViewById<View>(R.id.ivSearch).performClick()
                    assertTrue(waitFor { empty.visibility == View.VISIBLE })
                    // Once the empty view shows, the list must also have been cleared to zero
                    // items.
                    assertEquals(0, rows.adapter!!.itemCount)
                }
            }
        }
    }

    @Test
    fun aCategoryListLoadsItsNextPageOnLoadMore() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // A single top-level category with twelve articles and no sub-categories.
            val list = it.stub.admin("articleClassify", """{"articleName":"专栏","parentId":0}""")["articleClassifyId"].asLong
            repeat(12) { n -> it.stub.admin("article", """{"articleClassifyId":$list,"detailsTitle":"第${n}篇","detailsContent":"<p>$n</p>","banner":"0"}""") }
            // ArticleListActivity reads its category title and id from these two preference keys;
            // they are set by hand because the activity is launched directly and not through the
            // tab.
            FastSharedPreferencesUtils.setString("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE", "专栏")
            FastSharedPreferencesUtils.setLong("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_ID", list)
            ActivityScenario.launch(ArticleListActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
                    // Twelve articles load as ten on the first page, so the count must be 10
                    // before loading more and 12 after.
                    assertTrue(waitFor { rows.adapter!!.itemCount == 10 })
                    // autoLoadMore returns true only when it starts a load, which then brings in
                    // the remaining two articles.
                    assertTrue(activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
                    assertTrue(waitFor { rows.adapter!!.itemCount == 12 })
                }
            }
        }
    }

    @Test
    fun noCategoriesShowNoTabs() {
        TestSession.startBackend().use {
            TestSession.signIn()
            openArticleTab().use { scenario ->
                assertEquals(0, MeScreens.view<TabLayout>(scenario, R.id.tlArticleMenu).tabCount)
                assertEquals(0, MeScreens.view<ViewPager>(scenario, R.id.vpContent).adapter!!.count)
            }
        }
    }

    @Test
    fun moreOnACategoryListsThatCategorysArticles() {
        TestSession.startBackend().use {
            TestSession.signIn()
            seed(it.stub)
            openArticleTab().use { scenario ->
                assertTrue(waitFor { articleRow(scenario, "健康秋季养肺") != null })
                (articleRow(scenario, "健康秋季养肺")!!.parent.parent as View).findViewById<View>(R.id.tvItemListArticleMore).performClick()
                assertEquals(ArticleListActivity::class.java.name, started(scenario))
            }
            ActivityScenario.launch(ArticleListActivity::class.java).use { list ->
                list.onActivity { activity ->
                    val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
                    // When opened through "more", the list shows a title bar with the category
                    // name and hides the search bar.
                    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.barTitle).visibility)
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.barSearch).visibility)
                    assertEquals("健康专栏", activity.findViewById<TextView>(R.id.tvTitle).text)
                    // Two rows: the 秋季养肺 article and the article without content seeded into this
                    // list.
                    assertTrue(waitFor { rows.adapter!!.itemCount == 2 })
                }
            }
        }
    }

    @Test
    fun theChosenTabIsKeptWhenTheTabIsLeftAndShownAgain() {
        TestSession.startBackend().use {
            TestSession.signIn()
            seed(it.stub)
            openArticleTab().use { scenario ->
                MeScreens.view<TabLayout>(scenario, R.id.tlArticleMenu).getTabAt(1)!!.select()
                // Switching to the home item removes the article fragment; switching back below
                // shows it again.
                scenario.onActivity { a -> a.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.homeFragment }
                // Waiting for the fragment to leave makes sure the return below really shows the
                // tab again.
                assertTrue(waitFor { MeScreens.current(scenario) !is ArticleFragment })
                scenario.onActivity { a -> a.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.articleFragment }
                assertTrue(waitFor { articleRow(scenario, "生活秋季养肺") != null })
                // Both the tab strip and the pager must come back on index 1, not on the first
                // category.
                assertEquals(1, MeScreens.view<TabLayout>(scenario, R.id.tlArticleMenu).selectedTabPosition)
                assertEquals(1, MeScreens.view<ViewPager>(scenario, R.id.vpContent).currentItem)
            }
        }
    }
}
