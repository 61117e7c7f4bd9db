/*
 * Order screens subclass this to get the order, file and account view models from Koin, scoped to
 * the host activity. Sibling fragments therefore share one instance of each and its state. The
 * view models are created lazily, so they must first be read after attach, because requireActivity
 * throws before then.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.OrderViewModel
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseOrderFragment(@LayoutRes contentLayoutId: Int): BaseFragment(contentLayoutId) {
    /**
     * Each fragment creates its own mapper, unlike the view models below, which the activity owns.
     */
    val workerMapper : WorkerMapper = WorkerMapper()

    val viewModel: OrderViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })

    val fileViewModel: FileViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })

    val accountViewModel: AccountViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
}
