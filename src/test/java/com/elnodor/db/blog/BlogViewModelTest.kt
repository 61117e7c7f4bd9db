/*
 * Exercises CreateBlogViewModel and BlogViewModel from Koin against a BackendStub on a free port.
 * Accounts are registered and logged in with raw HTTP posts, and the token from the login response
 * is handed to SessionManager, so the view models act as that user. await observes a view model's
 * dataState, sends one event and returns the first state that is not LOADING. That lets the single
 * test step in order through create, validation, search, paging, author check, update and delete.
 */
package com.elnodor.db.blog

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elnodor.db.backend.BackendStub
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.BlogEventState
import com.elnodor.db.events.CreateBlogEventState
import com.elnodor.db.features.main.blog.viewmodel.BlogViewModel
import com.elnodor.db.features.main.blog.viewmodel.blogPost
import com.elnodor.db.features.main.blog.viewmodel.isAuthorOfBlogPost
import com.elnodor.db.features.main.blog.viewmodel.isQueryExhausted
import com.elnodor.db.features.main.create_blog.CreateBlogViewModel
import com.elnodor.db.koin.koinModules
import com.elnodor.db.model.TokenView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Blog posts through the view models Koin hands out, against the backend stand-in and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlogViewModelTest {
    /**
     * An instance field, and JUnit makes a new instance per test, so each test gets its own stub,
     * stopped in tearDown.
     */
    private val backend = BackendStub.start(0)

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private fun signIn(phone: String): String {
        // The register response is ignored; only the login below must succeed.
        post("dbl/member/register", """{"phoneNumber":"$phone","password":"a1234567"}""")
        // Takes the first "token":"..." made of word characters. The !! fails the test when the
        // login response has none. Every session here uses account id 1; only the token string
        // differs between users.
        val token = Regex("\"token\":\"(\\w+)\"").find(post("dbl/member/login", """{"phoneNumber":"$phone","password":"a1234567"}"""))!!.groupValues[1]
        get<SessionManager>(SessionManager::class.java).login(TokenView(1, token))
        return token
    }

    private fun post(path: String, json: String): String =
        (URL(backend.baseUrl() + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            // Writing the body comes before reading inputStream, which sends the request. A 4xx or
            // 5xx answer throws from inputStream.
            outputStream.write(json.toByteArray()); inputStream.readBytes().decodeToString()
        }

    /**
     * The observer is attached before send, so no state is missed. This relies on dataState not
     * replaying an older state to a new observer, as SessionCacheTest checks. Polling stops at the
     * first non-LOADING state or after 15000 ms, and last!! throws when nothing arrived.
     */
    private fun <T> await(vm: com.elnodor.db.base.BaseViewModel<*, T>, send: () -> Unit): DataState<T> {
        var last: DataState<T>? = null
        vm.dataState.observeForever { if (it !is DataState.LOADING) last = it }
        send()
        val end = System.currentTimeMillis() + 15000
        while (last == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        return last!!
    }

    /**
     * A two-byte part under the form name image, attached to new posts; its bytes are never
     * checked.
     */
    private val image = MultipartBody.Part.createFormData("image", "a.png", byteArrayOf(1, 2).toRequestBody("image/png".toMediaType()))

    @Test
    fun createSearchViewUpdateDelete() {
        // base_url comes from the property map, so the Retrofit Koin builds points at this test's
        // stub.
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); properties(mapOf("base_url" to backend.baseUrl())); modules(koinModules) }
        val author = signIn("13800000001")
        val create = get<CreateBlogViewModel>(CreateBlogViewModel::class.java)
        assertTrue(await(create) { create.setEventState(CreateBlogEventState.CreateNewBlogEvent("空气净化", "滤网更换", image)) } is DataState.SUCCESS)
        // An empty title comes back as a state carrying a message, not as a thrown error.
        assertTrue(await(create) { create.setEventState(CreateBlogEventState.CreateNewBlogEvent("", "正文", image)) }.stateMessage!!.message == "标题不能为空")

        val blog = get<BlogViewModel>(BlogViewModel::class.java)
        blog.setQuery("净化")
        assertTrue(await(blog) { blog.setEventState(BlogEventState.BlogSearchEvent) } is DataState.SUCCESS)
        val found = blog.getCurrentViewStateOrNew().blogFields.blogList!!
        assertEquals(listOf("空气净化"), found.map { it.title })
        // One matching post already exhausts the query. nextPage and another search leave the list
        // at one item, so paging past the end adds nothing.
        assertTrue(blog.isQueryExhausted)
        blog.nextPage()
        await(blog) { blog.setEventState(BlogEventState.BlogSearchEvent) }
        assertEquals(1, blog.getCurrentViewStateOrNew().blogFields.blogList!!.size)

        blog.setBlogPost(found[0])
        signIn("13800000002")
        // The post is fixed with setBlogPost, then a second user signs in. The author check
        // succeeds as a request but reports that user is not the author.
        assertTrue(await(blog) { blog.setEventState(BlogEventState.CheckAuthorBlogPostEvent) } is DataState.SUCCESS)
        assertFalse(blog.isAuthorOfBlogPost())
        // Switching back to the author's saved token makes the same check report authorship, which
        // update and delete then rely on.
        get<SessionManager>(SessionManager::class.java).login(TokenView(1, author))
        await(blog) { blog.setEventState(BlogEventState.CheckAuthorBlogPostEvent) }
        assertTrue(blog.isAuthorOfBlogPost())
        assertTrue(await(blog) { blog.setEventState(BlogEventState.UpdateBlogPostEvent("新标题", "新内容", null)) } is DataState.SUCCESS)
        assertEquals("新标题", blog.blogPost.title)
        assertTrue(await(blog) { blog.setEventState(BlogEventState.DeleteBlogPostEvent) } is DataState.SUCCESS)
        blog.setQuery("")
        await(blog) { blog.setEventState(BlogEventState.BlogSearchEvent) }
        // An empty query now lists nothing, so the delete reached the backend.
        assertTrue(blog.getCurrentViewStateOrNew().blogFields.blogList!!.isEmpty())
    }
}
