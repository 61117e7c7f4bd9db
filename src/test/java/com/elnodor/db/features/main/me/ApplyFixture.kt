package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.backend.BackendStub
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.usecase.worker.AuditWorkerUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerListUseCase
import com.elnodor.db.domain.viewstate.WorkerViewState
import com.elnodor.db.domain.usecase.dealer.CreateDealerUseCase
import com.elnodor.db.domain.usecase.device.CreateDeviceUseCase
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.mapper.TokenMapper
import com.theartofdev.edmodo.cropper.CropImageActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the application screens' tests share: the place picker, a cropped photo, an approved dealer. */
object ApplyFixture {

    fun grant(vararg permissions: String) =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*permissions)

    /** Brings the main activity back to the front, as when a started screen finishes. */
    fun back(scenario: ActivityScenario<MainActivity>) {
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    fun type(scenario: ActivityScenario<MainActivity>, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> MeScreens.view<EditText>(scenario, id).setText(text) }

    /** Taps the address, picks a place in the place picker and comes back. */
    fun pickPlace(scenario: ActivityScenario<MainActivity>) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val picker = Robolectric.buildActivity(MapChoosePlaceActivity::class.java, started(scenario, R.id.tvAddress)).setup().get()
        picker.findViewById<EditText>(R.id.etAddress).setText("朝阳区建国路88号")
        picker.findViewById<EditText>(R.id.etCity).setText("北京")
        picker.findViewById<EditText>(R.id.etLongitude).setText("116.46")
        picker.findViewById<EditText>(R.id.etLatitude).setText("39.91")
        picker.findViewById<Button>(R.id.btSubmit).performClick()
        assertTrue(picker.isFinishing)
        back(scenario)
    }

    /** Taps [view] and gives the intent of the screen it starts. */
    fun started(scenario: ActivityScenario<MainActivity>, view: Int): Intent {
        MeScreens.view<View>(scenario, view).performClick()
        var intent: Intent? = null
        MeScreens.waitFor { scenario.onActivity { intent = shadowOf(it).nextStartedActivity }; intent != null }
        return intent!!
    }

    /** Taps [photoView], picks an image, crops it in the cropper stand-in and waits for its upload. */
    fun pickPhoto(scenario: ActivityScenario<MainActivity>, photoView: Int, files: FileViewModel) {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        val image = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var uploaded = false
        scenario.onActivity { files.dataState.observeForever { state -> if (state is DataState.SUCCESS) uploaded = true } }
        MeScreens.view<View>(scenario, photoView).performClick()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val pick = shadow.nextStartedActivityForResult.intent
            shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            val crop = shadow.nextStartedActivityForResult.intent
            val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get())
            shadow.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        }
        assertTrue(MeScreens.waitFor { uploaded })
    }

    /** The views of the dialog shown last. */
    fun dialogViews(): List<View> {
        val views = mutableListOf<View>()
        fun walk(v: View) {
            views += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { walk(it) }
        return views
    }

    /** The texts of the dialog shown last. */
    fun dialogText() = dialogViews().filterIsInstance<TextView>().joinToString("|") { it.text }

    /** A dealer applied for by [phone] (not signed in) and approved, with a device [code] its worker installed; its id. */
    fun approvedDealer(stub: BackendStub, phone: String, company: String, code: String? = null): Long {
        val koin = GlobalContext.get()
        val token = koin.get<TokenMapper>().mapFromView(TestSession.signIn(phone, startSession = false))
        runBlocking {
            koin.get<CreateDealerUseCase>()(
                token, DealerInfo(
                    app = "0", companyName = company, natureBusiness = "1", maintenance = "1", licenseNumber = "91110105",
                    license = "l.png", detailedAddress = "朝阳区建国路1号", longitude = 116.46, latitude = 39.91, legalName = "王五",
                    legalIdNumber = "110101199001011234", photoFront = "f.png", photoReverse = "r.png", contact = "王五",
                    contactNumber = "13900000000"
                )
            ).toList()
        }
        val dealerId = stub.admin("dealer/approve", """{"memberId":${token.account_pk}}""").get("dealerId").asLong
        if (code != null) runBlocking {
            koin.get<CreateDeviceUseCase>()(
                token, DeviceInfo(
                    dealerId = dealerId, tyProductId = "vfakgcdymv544ccu", deviceCode = code, purchaser = "张三",
                    purchaserPhone = "13700000000", purchaseTime = "2024-05-01", longitude = 116.46, latitude = 39.91,
                    location = "朝阳区建国路2号", status = "2"
                )
            ).toList()
        }
        return dealerId
    }

    /** The dealer signed in with [dealerPhone] approves the worker applying to [dealerId]; the worker's id. */
    fun approvedWorker(dealerPhone: String, dealerId: Long): Long {
        val koin = GlobalContext.get()
        val token = koin.get<TokenMapper>().mapFromView(TestSession.signIn(dealerPhone, startSession = false))
        val workerId = runBlocking { koin.get<GetWorkerListUseCase>()(token, dealerId, "0", 1, 10).toList() }
            .filterIsInstance<DataState.SUCCESS<WorkerViewState>>().single().data!!.getWorkerListFields!!.workerList!!.rows!!.single().workerId!!
        runBlocking { koin.get<AuditWorkerUseCase>()(token, WorkerInfo(workerId = workerId, status = "1")).toList() }
        return workerId
    }
}
