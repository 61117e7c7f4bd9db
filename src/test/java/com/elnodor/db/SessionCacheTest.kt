/*
 * Checks how the cached account and token drive CheckTokenUseCase and SessionManager. Also checks
 * how AuthViewModel's dataState treats an observer that arrives late. The first test goes from an
 * empty cache, to an account and token written straight into the cache data sources, to a logout.
 * The second test uses a hand-made resumed LifecycleOwner so LiveData delivers without an
 * activity. Each test gets a fresh Koin from setUp, stopped in tearDown.
 */
package com.elnodor.db

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.common.SessionManager
import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.datasource.cache.TokenCacheDataSource
import com.elnodor.db.data.entity.TokenEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.usecase.auth.CheckTokenUseCase
import com.elnodor.db.domain.viewstate.AuthViewState
import com.elnodor.db.events.AuthEventState
import com.elnodor.db.features.auth.AuthViewModel
import com.elnodor.db.koin.koinModules
import com.elnodor.db.model.TokenView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionCacheTest {
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(koinModules)
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun checkTokenFindsTheAccountThatLoggedInUntilLogout() {
        val checkToken = koin.get<CheckTokenUseCase>()
        // Only the last emission of the flow is judged. With nothing cached it is an ERROR whose
        // message carries UIComponentType.NONE rather than a visible component.
        val loggedOut = runBlocking { checkToken().toList().last() }
        assertTrue(loggedOut is DataState.ERROR && loggedOut.stateMessage?.uiComponentType == UIComponentType.NONE)

        // what a login caches: the account (by phone, no email) and its token
        runBlocking {
            // The account's memberId and the token's first field are both 7, the pairing the next
            // assertion expects CheckToken to find.
            koin.get<AccountCacheDataSource>().insertOrIgnore(UserEntity(UserInfoEntity(memberId = 7, phoneNumber = "13800000000")))
            koin.get<TokenCacheDataSource>().insert(TokenEntity(7, "abc"))
        }
        assertEquals(Token(7, "abc"), runBlocking { checkToken().toList().last() }.data?.token)

        val sessionManager = koin.get<SessionManager>()
        // A login followed straight away by a logout. The cached token view is polled rather than
        // read at once, so the clearing is allowed to finish on the looper.
        sessionManager.login(TokenView(7, "abc"))
        sessionManager.logout()
        waitFor { sessionManager.cachedTokenViewEntity.value == null }
        assertNull(sessionManager.cachedTokenViewEntity.value)
        // The use case no longer yields a token string, so logout cleared the token cache as well
        // as the in-memory session.
        assertNull(runBlocking { checkToken().toList().last() }.data?.token?.token)
    }

    /**
     * Fixed at RESUMED so LiveData counts its observers as active and delivers to them.
     */
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun aScreenThatObservesLaterGetsNoEarlierState() {
        val viewModel = koin.get<AuthViewModel>()
        val first = mutableListOf<DataState<AuthViewState>>()
        val later = mutableListOf<DataState<AuthViewState>>()
        viewModel.dataState.observe(Owner()) { first.add(it) }
        viewModel.setEventState(AuthEventState.CheckTokenEvent)
        waitFor { first.any { it is DataState.ERROR } }
        assertTrue(first.last() is DataState.ERROR)

        // A second observer is added after the ERROR was delivered. The idle and the empty list
        // that follow show that dataState does not replay its latest value to new observers, as
        // plain LiveData would.
        viewModel.dataState.observe(Owner()) { later.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(later.isEmpty())

        // Assigning eventState directly also starts a new check, and the late observer receives
        // that result.
        viewModel.eventState = AuthEventState.CheckTokenEvent
        waitFor { later.any { it is DataState.ERROR } }
        assertTrue(later.last() is DataState.ERROR)
    }
}
