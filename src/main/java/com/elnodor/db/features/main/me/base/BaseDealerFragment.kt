/*
 * Abstract fragment base that hands subclasses one mapper and four Koin view models scoped to the
 * host activity, so sibling fragments in that activity share the same view model instances and
 * state.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.DealerViewModel
import com.elnodor.db.features.main.me.viewmodel.DictViewModel
import com.elnodor.db.mapper.DealerMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseDealerFragment(@LayoutRes contentLayoutId: Int) :
    BaseFragment(contentLayoutId) {

    /**
     * Unlike the view models, each fragment instance builds its own mapper.
     */
    val dealerMapper = DealerMapper()
    /**
     * Resolved lazily on first read from the activity's store, so read these only once the
     * fragment is attached.
     */
    val accountViewModel: AccountViewModel by sharedViewModel()
    val viewModel: DealerViewModel by sharedViewModel()
    val dictViewModel: DictViewModel by sharedViewModel()
    val fileViewModel: FileViewModel by sharedViewModel()
}
