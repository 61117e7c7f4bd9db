/*
 * Base for maintenance screens that hands each subclass the host activity's shared view models, so
 * sibling fragments see one state.
 */
package com.elnodor.db.features.main.me.base

import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.DeviceViewModel
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseMaintenanceFragment(contentLayoutId: Int) : BaseFragment(contentLayoutId) {
    /**
     * Created anew for every fragment instance, unlike the view models below.
     */
    val workerMapper: WorkerMapper = WorkerMapper()

    /**
     * Koin resolves these lazily from the host activity, so read them only after the fragment is
     * attached.
     */
    val viewModel: MaintenanceViewModel by sharedViewModel()

    val accountViewModel: AccountViewModel by sharedViewModel()

    val deviceViewModel: DeviceViewModel by sharedViewModel()

    val fileViewModel: FileViewModel by sharedViewModel()
}
