/*
 * Supplies subclasses with their own WorkerMapper and three Koin view models scoped to the host
 * activity, so sibling fragments share one instance of each.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseMainFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    val workerMapper = WorkerMapper()

    /**
     * These delegates resolve lazily on first access and need an attached activity, so read them
     * no earlier than onAttach.
     */
    val articleClassifyViewModel by sharedViewModel<ArticleClassifyViewModel>()
    val fileViewModel by sharedViewModel<FileViewModel>()
    val accountViewModel by sharedViewModel<AccountViewModel>()
}
