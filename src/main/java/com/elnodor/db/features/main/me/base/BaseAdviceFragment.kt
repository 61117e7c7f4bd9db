/*
 * Advice screens that extend this share one AdviceViewModel scoped to the host activity, so they
 * read and write the same state.
 */
package com.elnodor.db.features.main.me.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.me.viewmodel.AdviceViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseAdviceFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    val viewModel: AdviceViewModel by sharedViewModel()
}
