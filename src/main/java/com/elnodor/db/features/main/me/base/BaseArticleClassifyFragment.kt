/*
 * Gives article-classify fragments the account, file and classify view models, resolved lazily
 * from the host activity through Koin so that sibling fragments share one instance of each.
 */
package com.elnodor.db.features.main.me.base

import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseArticleClassifyFragment(contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    val accountViewModel: AccountViewModel by sharedViewModel()

    val fileViewModel: FileViewModel by sharedViewModel()

    val viewModel: ArticleClassifyViewModel by sharedViewModel()

    /**
     * Unlike the view models, each fragment instance gets its own mapper, created when the
     * fragment is constructed.
     */
    val workerMapper = WorkerMapper()

}
