package com.elnodor.db

import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.StandInCodes
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.elnodor.db.backend.BackendStub
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.auth.LoginUseCase
import com.elnodor.db.domain.usecase.auth.RegisterUseCase
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.model.TokenView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import java.io.Closeable

/** Test fixture: the backend stand-in on a free port, and a user signed in to it and to the SDK stand-in. */
object TestSession {

    const val PHONE = "13800000001"
    const val PASSWORD = "abc12345"

    class Backend(val stub: BackendStub) : Closeable {
        override fun close() = stub.stop()
    }

    /** Starts the backend stand-in and points the app (Koin property base_url) at it. */
    fun startBackend(): Backend {
        val stub = BackendStub.start(0)
        GlobalContext.get().setProperty("base_url", stub.baseUrl())
        return Backend(stub)
    }

    /** Registers [phone] in the SDK stand-in and the backend. */
    fun register(phone: String = PHONE, password: String = PASSWORD) {
        val user = ThingHomeSdk.getUserInstance()
        user.sendVerifyCode("86", phone, 1, Ignore)
        ShadowLooper.idleMainLooper()
        user.registerAccountWithPhone("86", phone, password, StandInCodes.lastCode(phone), Ignore)
        ShadowLooper.idleMainLooper()
        runBlocking { GlobalContext.get().get<RegisterUseCase>()("86", phone, password, 0, phone).toList() }
    }

    /** Registers [phone], signs in to the SDK stand-in and the backend (which caches the account), and starts the session. */
    fun signIn(phone: String = PHONE, password: String = PASSWORD, startSession: Boolean = true): TokenView {
        register(phone, password)
        ThingHomeSdk.getUserInstance().loginWithPhonePassword("86", phone, password, Ignore)
        ShadowLooper.idleMainLooper()
        val koin = GlobalContext.get()
        val token = runBlocking {
            koin.get<LoginUseCase>()(phone, password, 0).toList()
        }.filterIsInstance<DataState.SUCCESS<*>>().mapNotNull { (it.data as? com.elnodor.db.domain.viewstate.AuthViewState)?.token }
            .last()
        val tokenView = koin.get<TokenMapper>().mapToView(token)
        if (startSession) koin.get<SessionManager>().login(tokenView)
        return tokenView
    }

    /** Idles the main looper until [done] holds (network calls run on other threads), at most ~15 s; whether it held. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    object Ignore : IResultCallback, IRegisterCallback, ILoginCallback {
        override fun onSuccess() {}
        override fun onSuccess(user: User?) {}
        override fun onError(code: String?, error: String?) {}
    }
}
