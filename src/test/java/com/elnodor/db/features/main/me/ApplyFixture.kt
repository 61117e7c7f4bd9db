/*
 * Helpers that the application-screen tests run on a MainActivity scenario: typing into fields,
 * tapping a view and taking the intent it starts, filling and submitting the place picker, feeding
 * an image through the pick and crop results, and reading back the last dialog. pickPlace builds
 * the picker from the intent that started captures, and pickPhoto answers the activity shadow's
 * started-for-result entries in the order the screen starts them. Each read takes an entry off the
 * shadow's queue, so a screen started earlier and left unread would be taken in place of the one
 * expected.
 */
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
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the application screens' tests share: the place picker, a cropped photo, the dialog shown. */
object ApplyFixture {

    /**
     * The permissions are granted on the application's shadow, so they hold for every activity in
     * the test.
     */
    fun grant(vararg permissions: String) =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*permissions)

    /** Brings the main activity back to the front, as when a started screen finishes. */
    fun back(scenario: ActivityScenario<MainActivity>) {
        // Dropping to STARTED pauses the activity and going back to RESUMED runs onResume again,
        // as when the picker finishes.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    fun type(scenario: ActivityScenario<MainActivity>, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> MeScreens.view<EditText>(scenario, id).setText(text) }

    /** Taps the address, picks a place in the place picker and comes back. */
    fun pickPlace(scenario: ActivityScenario<MainActivity>) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The picker is built from the very intent the address tap started, so it sees the same
        // extras as it would in the app.
        val picker = Robolectric.buildActivity(MapChoosePlaceActivity::class.java, started(scenario, R.id.tvAddress)).setup().get()
        picker.findViewById<EditText>(R.id.etAddress).setText("朝阳区建国路88号")
        picker.findViewById<EditText>(R.id.etCity).setText("北京")
        picker.findViewById<EditText>(R.id.etLongitude).setText("116.46")
        picker.findViewById<EditText>(R.id.etLatitude).setText("39.91")
        picker.findViewById<Button>(R.id.btSubmit).performClick()
        // isFinishing shows that the picker accepted the typed address, city and coordinates on
        // submit.
        assertTrue(picker.isFinishing)
        back(scenario)
    }

    /** Taps [view] and gives the intent of the screen it starts. */
    fun started(scenario: ActivityScenario<MainActivity>, view: Int): Intent {
        MeScreens.view<View>(scenario, view).performClick()
        var intent: Intent? = null
        // Each pass of waitFor pops the next started activity until one is there; the intent is
        // then returned non-null.
        TestSession.waitFor { scenario.onActivity { intent = shadowOf(it).nextStartedActivity }; intent != null }
        return intent!!
    }

    /** Taps [photoView], picks an image, crops it in the cropper stand-in and waits for its upload. */
    fun pickPhoto(scenario: ActivityScenario<MainActivity>, photoView: Int, files: FileViewModel) {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        val image = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "photo.png")
        // A 40×30 bitmap written as PNG; the quality 100 has no effect because PNG is lossless.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var uploaded = false
        // The observer is attached before the tap, so the SUCCESS of the upload is seen even if it
        // comes quickly.
        scenario.onActivity { files.dataState.observeForever { state -> if (state is DataState.SUCCESS) uploaded = true } }
        MeScreens.view<View>(scenario, photoView).performClick()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // The first started-for-result is the image pick; answering it with the file's URI
            // makes the screen start the crop, which is the second one read below.
            val pick = shadow.nextStartedActivityForResult.intent
            shadow.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            val crop = shadow.nextStartedActivityForResult.intent
            // The cropper activity is run with the crop intent, and its result code and intent are
            // handed back to the screen, which then uploads the image.
            val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get())
            shadow.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        }
        assertTrue(TestSession.waitFor { uploaded })
    }

    /** The views of the dialog shown last. */
    fun dialogViews(): List<View> {
        // Collects the dialog's decor view and all its descendants depth first; the list stays
        // empty when no dialog has been shown.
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
}
