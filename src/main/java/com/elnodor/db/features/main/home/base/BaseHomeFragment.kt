/*
 * Gives home fragments an ArticleViewModel from Koin that belongs to the host activity, so
 * fragments in one activity that read it share a single instance.
 */
package com.elnodor.db.features.main.home.base

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseHomeFragment(contentLayoutId:Int):BaseFragment(contentLayoutId) {

    /**
     * The lazy has no locking, so it must first be read on the main thread, and only while the
     * fragment is attached, because requireActivity throws otherwise.
     */
    val viewModel: ArticleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(
            null, null, {
                // Passing the activity as both owners ties the view model's lifetime and saved
                // state to the activity rather than to this fragment.
                ViewModelOwner.from(
                    requireActivity() as ViewModelStoreOwner,
                    requireActivity() as SavedStateRegistryOwner
                )
            }, ArticleViewModel::class, null)
    }

}
