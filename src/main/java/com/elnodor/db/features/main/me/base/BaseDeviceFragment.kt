/*
 * Base for device screens that hands each subclass the device, product and account view models,
 * shared through Koin with every fragment in the same host activity.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.DeviceViewModel
import com.elnodor.db.features.main.me.viewmodel.ProductViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseDeviceFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * Resolved lazily on first access, so read these only once the fragment is attached to its
     * activity.
     */
    val viewModel by sharedViewModel<DeviceViewModel>()
    val productViewModel by sharedViewModel<ProductViewModel>()
    val accountViewModel by sharedViewModel<AccountViewModel>()
}
