package com.elnodor.db.features.main.account

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.features.main.me.viewmodel.WorkerViewModel
import com.elnodor.db.mapper.UserMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The account view model is shared through the host activity, so the other screens read the
 * cached user that the me tab and the personal center fill.
 */
abstract class BaseAccountFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    val userMapper = UserMapper()
    val viewModel: AccountViewModel by sharedViewModel()
    val articleViewModel: ArticleViewModel by viewModel()
    val workerViewModel: WorkerViewModel by viewModel()
    val maintenanceViewModel: MaintenanceViewModel by viewModel()
}
