/*
 * Product screens subclass this to get the product, file and account view models from Koin, scoped
 * to the host activity. All fragments in that activity therefore read and write one shared state.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.ProductViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseProductFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * The activity is both the store owner and the saved-state owner, and the owner is resolved
     * only on first read. Reading before attach throws.
     */
    val viewModel: ProductViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })

    val fileViewModel: FileViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })

    val accountViewModel: AccountViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
}
