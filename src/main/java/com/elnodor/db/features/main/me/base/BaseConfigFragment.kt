/*
 * Gives config fragments the config and account view models, shared through the host activity via
 * Koin so that sibling fragments use one instance of each.
 */
package com.elnodor.db.features.main.me.base

import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseConfigFragment(contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    /**
     * Resolved lazily, so read it only after the fragment is attached to its activity.
     */
    val viewModel: ConfigViewModel by sharedViewModel()
    val accountViewModel: AccountViewModel by sharedViewModel()

}
