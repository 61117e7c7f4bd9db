/*
 * Base for home screens that exposes the home and account view models, both scoped to the host
 * activity so sibling fragments share state.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseHomeFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * Same instance as other fragments see, because sharedViewModel resolves it from the activity.
     */
    val viewModel by sharedViewModel<HomeViewModel>()
    val accountViewModel by sharedViewModel<AccountViewModel>()
}
