/*
 * Gives worker screens a fragment base with worker, file and account view models shared through
 * the host activity, plus a per-fragment mapper.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.WorkerViewModel
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseWorkerFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * Built fresh for each fragment instance, unlike the view models below.
     */
    val workerMapper = WorkerMapper()
    val viewModel: WorkerViewModel by sharedViewModel()
    val fileViewModel: FileViewModel by sharedViewModel()
    val accountViewModel: AccountViewModel by sharedViewModel()
}
