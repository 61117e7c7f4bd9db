package com.elnodor.db.features.main.me

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elnodor.db.TestSession
import com.elnodor.db.backend.BackendStub
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.usecase.dealer.CreateDealerUseCase
import com.elnodor.db.domain.usecase.device.CreateDeviceUseCase
import com.elnodor.db.domain.usecase.maintenance.CreateMaintenanceUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.domain.usecase.maintenance.UpdateMaintenanceUseCase
import com.elnodor.db.domain.usecase.worker.AuditWorkerUseCase
import com.elnodor.db.domain.usecase.worker.CreateWorkerUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerListUseCase
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Dealers, workers, devices and repair orders made through the app's use cases and the backend stand-in. */
object MenuFixture {

    const val DEALER = "13800000002"
    const val WORKER = "13800000003"
    const val ID_CARD = "110101199001011234"

    class Dealer(val id: Long, val token: Token)

    /** Signs [phone] up, applies as a dealer and has the backend approve the application. */
    fun dealer(backend: BackendStub, phone: String = DEALER): Dealer {
        val me = TestSession.signIn(phone, startSession = false)
        val token = GlobalContext.get().get<TokenMapper>().mapFromView(me)
        ok(use<CreateDealerUseCase>()(token, DealerInfo(app = "0", companyName = "清源净水", natureBusiness = "净水设备",
            maintenance = "1", licenseNumber = "91110105MA01", license = "license.png", detailedAddress = "北京市朝阳区",
            longitude = 116.4, latitude = 39.9, legalName = "王经理", legalIdNumber = ID_CARD, photoFront = "front.png",
            photoReverse = "back.png", contact = "王经理", contactNumber = phone)))
        val approved = backend.admin("dealer/approve", """{"memberId": ${me.account_pk}}""")
        return Dealer(approved.get("dealerId").asLong, token)
    }

    /** [phone] signs up and applies as [name] to work for [dealer]; returns the pending worker's id. */
    fun workerApplies(dealer: Dealer, phone: String = WORKER, name: String = "李师傅"): Long {
        val me = GlobalContext.get().get<TokenMapper>().mapFromView(TestSession.signIn(phone, startSession = false))
        ok(use<CreateWorkerUseCase>()(me, WorkerInfo(dealerId = dealer.id, workerName = name, sex = "0", idCard = ID_CARD,
            photoFront = "front.png", photoReverse = "back.png", entryTime = "2024-03-01", homeAdress = "北京市海淀区",
            contactNumber = phone)))
        return pendingWorker(dealer, name)
    }

    /** The id of [name]'s application waiting at [dealer]. */
    fun pendingWorker(dealer: Dealer, name: String): Long =
        ok(use<GetWorkerListUseCase>()(dealer.token, dealer.id, "0", 1, 10))!!
            .getWorkerListFields!!.workerList!!.rows!!.first { it.workerName == name }.workerId!!

    fun approve(dealer: Dealer, workerId: Long) {
        ok(use<AuditWorkerUseCase>()(dealer.token, WorkerInfo(workerId = workerId, status = "1", remark = "")))
    }

    /** A device [dealer] sold to the customer 赵女士 (ID card [ID_CARD]). */
    fun device(dealer: Dealer, code: String, purchaseTime: String = "2024-05-20") {
        ok(use<CreateDeviceUseCase>()(dealer.token, DeviceInfo(dealerId = dealer.id, tyProductId = "vfakgcdymv544ccu",
            deviceCode = code, purchaser = "赵女士", purchaserIDCard = ID_CARD, purchaserPhone = "13900000009",
            purchaseTime = purchaseTime, longitude = 116.4, latitude = 39.9, location = "北京市朝阳区 8号", status = "2")))
    }

    /** A repair order of 赵女士 at [dealer], given to [workerId] when there is one; returns its id. */
    fun repairOrder(dealer: Dealer, workerId: Long? = null): Long {
        ok(use<CreateMaintenanceUseCase>()(dealer.token, MaintenanceInfo(dealerId = dealer.id, maintenanceName = "不出水",
            type = "1", toHomeTime = "2024-06-01 10:00", homeAdress = "北京市朝阳区 8号", longitude = 116.4, latitude = 39.9,
            contactName = "赵女士", contactNumber = "13900000009")))
        val id = ok(use<GetMaintenanceRecordListUseCase>()(dealer.token, dealer.id, null, null, null, null, 0, 1, 10))!!
            .getMaintenanceListFields!!.maintenanceList!!.rows!!.last().maintenanceRecordId!!
        workerId?.let { ok(use<UpdateMaintenanceUseCase>()(dealer.token, MaintenanceInfo(maintenanceRecordId = id, workerId = it))) }
        return id
    }

    /** The item view of row [position] of a laid-out list. */
    fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** Answers yes in the are-you-sure dialog on screen. */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    fun <A : Activity> ActivityScenario<A>.get(): A {
        var activity: A? = null
        onActivity { activity = it }
        return activity!!
    }

    private inline fun <reified T : Any> use(): T = GlobalContext.get().get()

    /** Runs a use case to its end; its SUCCESS data. */
    fun <T> ok(flow: Flow<DataState<T>>): T? {
        val last = runBlocking { flow.toList() }.last()
        check(last is DataState.SUCCESS) { "failed: ${last.stateMessage?.message}" }
        return last.data
    }
}
