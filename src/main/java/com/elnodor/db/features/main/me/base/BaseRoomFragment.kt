/*
 * Gives room screens a fragment base holding room and account view models shared through the host
 * activity.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.RoomViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseRoomFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * Resolved lazily, so read it only after the fragment is attached to its activity.
     */
    val viewModel: RoomViewModel by sharedViewModel()
    val accountViewModel: AccountViewModel by sharedViewModel()
}
