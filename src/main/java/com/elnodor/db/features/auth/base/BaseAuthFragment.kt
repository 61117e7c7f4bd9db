package com.elnodor.db.features.auth.base

import androidx.annotation.LayoutRes
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.auth.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** A sign-in screen; shares the [AuthViewModel] of its activity. */
abstract class BaseAuthFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    private val authViewModel: AuthViewModel by sharedViewModel()

    fun getViewModel() = authViewModel
}
