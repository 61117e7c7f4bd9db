/*
 * Turns account events into flows of data states by calling the matching use case, and holds the
 * current user. The user is kept both in the view state and as a mapped UserView. All event
 * branches except the cache lookup need the session's cached token; when it is absent, the flow
 * completes without emitting. setAccountData is how a loaded user gets stored. logout depends on
 * that stored user to remove the push alias before the session is cleared.
 */
package com.elnodor.db.features.main.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anet.channel.util.Utils
import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.model.UserInfo
import com.elnodor.db.domain.usecase.account.ChangePasswordUseCase
import com.elnodor.db.domain.usecase.account.DeleteAccountUseCase
import com.elnodor.db.domain.usecase.account.GetAccountCache
import com.elnodor.db.domain.usecase.account.GetAccountUseCase
import com.elnodor.db.domain.usecase.account.UpdateAccountUseCase
import com.elnodor.db.domain.viewstate.AccountViewState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.mapper.UserMapper
import com.elnodor.db.model.TokenView
import com.elnodor.db.model.UserView
import com.umeng.message.PushAgent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AccountViewModel(
    private val sessionManager: SessionManager,
    private val accountUseCase: GetAccountUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val getAccountCache: GetAccountCache,
    private val tokenMapper: TokenMapper,
    private val userMapper: UserMapper,
) :
    BaseViewModel<AccountEventState, AccountViewState>() {

    /**
     * Written only by setAccountData; deleteAlias reads it to find the phone number used as the
     * push alias.
     */
    private val _cachedUser: MutableLiveData<UserView?> = MutableLiveData()
    val cachedUserViewEntity: LiveData<UserView?>
        get() = _cachedUser


    val cachedTokenViewEntity: LiveData<TokenView?>
        get() = sessionManager.cachedTokenViewEntity

    /**
     * Each branch collects the use case's flow into this flow builder, so every emission is
     * forwarded unchanged. A null token or a null account_pk leaves the flow empty.
     */
    override fun handleEventState(eventState: AccountEventState): Flow<DataState<AccountViewState>> = flow {
        when (eventState) {
            is AccountEventState.GetAccountEvent -> {
                sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    accountUseCase.invoke(tokenMapper.mapFromView(authToken)).collect(this)
                }
            }
            is AccountEventState.UpdateAccountEvent ->
                sessionManager.cachedTokenViewEntity.value?.let { token ->
                    token.account_pk?.let { pk ->
                        updateAccountUseCase.invoke(
                            tokenMapper.mapFromView(token),
                            User(
                                data = UserInfo(
                                    memberId = pk,
                                    email = eventState.email,
                                    name = eventState.name,
                                    nickName = eventState.nickName,
                                    headPicUrl = eventState.headPicUrl
                                )
                            )
                        ).collect(this)
                    }
                }
            is AccountEventState.DeleteAccountEvent -> {
                // Deletion runs only when the token has a non-null account_pk; the use case
                // receives just the token.
                sessionManager.cachedTokenViewEntity.value?.let { token ->
                    token.account_pk?.let { pk ->
                        deleteAccountUseCase.invoke(tokenMapper.mapFromView(token)).collect(this)
                    }
                }
            }
            is AccountEventState.ChangePasswordEvent -> {
                sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    changePasswordUseCase.invoke(
                        tokenMapper.mapFromView(authToken),
                        eventState.currentPassword,
                        eventState.newPassword,
                        eventState.confirmNewPassword
                    ).collect(this)
                }
            }
            is AccountEventState.GetAccountCacheEvent -> {
                // This is the only branch that runs without a cached token, keyed solely by the pk
                // carried in the event.
                getAccountCache.invoke(eventState.pk).collect(this)
            }
            else -> {}

        }
    }

    override fun initNewViewState(): AccountViewState {
        return AccountViewState()
    }


    fun setAccountData(user: User) {
        val update = getCurrentViewStateOrNew()
        // The fragment calls this on every successful data state, so this equality check keeps an
        // unchanged user from re-emitting the view state and re-mapping the cached view. Whether
        // two users match depends on User's equality.
        if (update.user == user) {
            return
        } else {
            update.user = user
            // Setting the value notifies the fragment's viewState observer, which renders the
            // account.
            _viewState.value = update
            _cachedUser.value = userMapper.mapToView(user)
        }
    }

    fun logout() {
        // The alias is removed using the cached user's phone number before the session logout
        // runs. With no cached user or no phone number, nothing is removed and logout still
        // proceeds.
        deleteAlias()
        sessionManager.logout()
    }

    private fun deleteAlias() {
        cachedUserViewEntity.value?.let {
            // The result callback is empty, so logout neither waits for nor reacts to the outcome
            // of alias removal.
            it.phoneNumber?.let { alias ->
                PushAgent.getInstance(Utils.context)
                    .deleteAlias(alias, "TUYA_SMART") { isSuccess, message -> }
            }
        }
    }
}
