package com.elnodor.db.domain.koin

import com.elnodor.db.domain.usecase.account.DeleteAccountUseCase
import com.elnodor.db.domain.usecase.account.GetAccountCache
import com.elnodor.db.domain.usecase.account.GetAccountUseCase
import com.elnodor.db.domain.usecase.account.UpdateAccountUseCase
import com.elnodor.db.domain.usecase.advice.CreateAdviceUseCase
import com.elnodor.db.domain.usecase.article.GetArticleClassifyListUseCase
import com.elnodor.db.domain.usecase.article.GetArticleDetailsUseCase
import com.elnodor.db.domain.usecase.article.GetArticleListUseCase
import com.elnodor.db.domain.usecase.auth.CheckTokenUseCase
import com.elnodor.db.domain.usecase.auth.GetAuthToken
import com.elnodor.db.domain.usecase.auth.ResetPasswordUseCase
import com.elnodor.db.domain.usecase.config.GetConfigListUseCase
import com.elnodor.db.domain.usecase.device.BindingDeviceUseCase
import com.elnodor.db.domain.usecase.device.CreateDeviceUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceDetailsUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceListUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceMonthSaleListUseCase
import com.elnodor.db.domain.usecase.device.GetDevicePurchaserListUseCase
import com.elnodor.db.domain.usecase.dict.GetDictListUseCase
import com.elnodor.db.domain.usecase.product.GetProductListUseCase
import com.elnodor.db.domain.usecase.file.UploadFileUseCase
import com.elnodor.db.domain.usecase.home.CreateHomeUseCase
import com.elnodor.db.domain.usecase.home.DeleteHomeUseCase
import com.elnodor.db.domain.usecase.home.UpdateHomeUseCase
import com.elnodor.db.domain.usecase.maintenance.CreateMaintenanceUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceDetailsUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListCountUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.domain.usecase.maintenance.UpdateMaintenanceUseCase
import com.elnodor.db.domain.usecase.order.CreateOrderUseCase
import com.elnodor.db.domain.usecase.order.GetOrderListUseCase
import com.elnodor.db.domain.usecase.room.CreateRoomUseCase
import com.elnodor.db.domain.usecase.room.DeleteRoomUseCase
import com.elnodor.db.domain.usecase.room.UpdateRoomUseCase
import com.elnodor.db.domain.usecase.worker.DeleteWorkerUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerCountUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerDetailsUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerListUseCase
import org.koin.core.module.Module

// Registers, as factory definitions in the root scope, the use cases that useCaseModule has no
// factory object for.
internal val UseCaseModuleLambda: (Module.() -> Unit) = {
    factory { ResetPasswordUseCase(get()) }
    factory { GetAuthToken(get()) }
    factory { GetAccountCache(get()) }
    factory { CheckTokenUseCase(get()) }
    factory { GetAccountUseCase(get()) }
    factory { UpdateAccountUseCase(get()) }
    factory { DeleteAccountUseCase(get()) }
    factory { GetWorkerDetailsUseCase(get()) }
    factory { GetWorkerListUseCase(get()) }
    factory { GetWorkerCountUseCase(get()) }
    factory { DeleteWorkerUseCase(get()) }
    factory { CreateOrderUseCase(get()) }
    factory { GetOrderListUseCase(get()) }
    factory { CreateMaintenanceUseCase(get()) }
    factory { UpdateMaintenanceUseCase(get()) }
    factory { GetMaintenanceRecordListUseCase(get()) }
    factory { GetMaintenanceRecordListCountUseCase(get()) }
    factory { GetMaintenanceDetailsUseCase(get()) }
    factory { CreateDeviceUseCase(get()) }
    factory { BindingDeviceUseCase(get()) }
    factory { GetDeviceDetailsUseCase(get()) }
    factory { GetDevicePurchaserListUseCase(get()) }
    factory { GetDeviceListUseCase(get()) }
    factory { GetDeviceMonthSaleListUseCase(get()) }
    factory { GetConfigListUseCase(get()) }
    factory { CreateHomeUseCase(get()) }
    factory { UpdateHomeUseCase(get()) }
    factory { DeleteHomeUseCase(get()) }
    factory { CreateRoomUseCase(get()) }
    factory { UpdateRoomUseCase(get()) }
    factory { DeleteRoomUseCase(get()) }
    factory { CreateAdviceUseCase(get()) }
    factory { GetArticleClassifyListUseCase(get()) }
    factory { GetArticleListUseCase(get()) }
    factory { GetArticleDetailsUseCase(get()) }
    factory { GetDictListUseCase(get()) }
    factory { GetProductListUseCase(get()) }
    factory { UploadFileUseCase(get()) }
}
