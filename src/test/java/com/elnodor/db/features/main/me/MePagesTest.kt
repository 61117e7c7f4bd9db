/*
 * Exercises personal-centre pages of MainActivity and the message activity against the test
 * backend, checking both what they show and what they change on the backend or in the home SDK.
 * Several tests follow a request from the click to its result by observing a view model's
 * dataState for SUCCESS and waiting on a flag. Verification codes are read back from StandInCodes
 * after the screen asks for them, and started screens are checked through the activity shadow's
 * next started activity. Results for picked and cropped images are answered through receiveResult
 * in the order the screen starts those activities.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calverex.smart.home.sdk.StandInCodes
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.home.HomeFixture
import com.elnodor.db.features.main.me.MeScreens.current
import com.elnodor.db.features.main.me.MeScreens.open
import com.elnodor.db.features.main.me.MeScreens.openPersonalCenter
import com.elnodor.db.features.main.me.MeScreens.view
import com.elnodor.db.features.message.MessageActivity
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TimeUtils
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The personal centre's avatar, email and deletion, and the messages, service and privacy pages. */
@RunWith(RobolectricTestRunner::class)
class MePagesTest {

    /**
     * A getter, so the application context is fetched again on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Waits until the list has laid out exactly count children, fetching the list again on each
     * try, and returns the list as last fetched.
     */
    private fun rows(count: Int, list: () -> RecyclerView): RecyclerView {
        assertTrue(waitFor { list().childCount == count })
        return list()
    }

    @Test
    fun avatarIsPickedCroppedUploadedAndSavedToTheBackend() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // The avatar flow reads external storage, so the permission is granted before the tap.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            // A 40×20 image written with the JVM's ImageIO into the app cache, since Robolectric
            // runs on the JVM.
            val picked = File(app.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", it) }
            openPersonalCenter().use { scenario ->
                val account = (current(scenario) as PersonalCenterFragment).viewModel
                view<View>(scenario, R.id.llAvatar).performClick()
                var crop: Intent? = null
                scenario.onActivity {
                    // The first started-for-result is the image pick; answering it with the file
                    // makes the screen start the crop, which is read next.
                    val pick = shadowOf(it).nextStartedActivityForResult
                    shadowOf(it).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
                    crop = shadowOf(it).nextStartedActivityForResult.intent
                }
                // The cropper runs outside the scenario and its result is delivered to the main
                // activity, which then uploads the avatar.
                val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get())
                scenario.onActivity { shadowOf(it).receiveResult(crop, cropper.resultCode, cropper.resultIntent) }
                // The cached user gets a headPicUrl only after the upload has finished.
                assertTrue(waitFor { account.cachedUserViewEntity.value?.headPicUrl != null })

                // The backend now serves the SDK's avatar URL.
                var served: String? = null
                scenario.onActivity {
                    // The observer is attached before the event, so the reload's SUCCESS is not
                    // missed.
                    account.dataState.observeForever { s -> if (s is DataState.SUCCESS) served = s.data?.user?.data?.headPicUrl }
                    // This event reloads the account from the backend, so the URL checked below is
                    // the one the backend now serves.
                    account.setEventState(AccountEventState.GetAccountEvent)
                }
                assertTrue(waitFor { served != null })
                // The served URL must equal the home SDK user's headPic, so the backend holds the
                // avatar the SDK knows.
                assertEquals(ThingHomeSdk.getUserInstance().user!!.headPic, served)
            }
        }
    }

    @Test
    fun aPhoneNumberShorterThanElevenDigitsIsMaskedWithoutFailing() {
        TestSession.startBackend().use {
            // An eight-digit number: the mask keeps the first three digits and the last one with
            // four asterisks between, where an eleven-digit number is what the test name treats as
            // usual.
            TestSession.signIn("85291234")
            openPersonalCenter().use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvPhone).text == "852****4" })
            }
        }
    }

    @Test
    fun emailIsBoundWithTheCodeAndABadEmailOrCodeIsRefused() {
        val email = "ming@example.com"
        TestSession.startBackend().use {
            TestSession.signIn()
            openPersonalCenter().use { scenario ->
                view<View>(scenario, R.id.tvBindEmail).performClick()
                waitFor { current(scenario).let { it is BindEmailFragment && it.view != null } }
                // An incomplete email is refused before any code is requested.
                view<EditText>(scenario, R.id.etEmail).setText("ming@")
                view<View>(scenario, R.id.btnSendVerifyCode).performClick()
                assertEquals("请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast())

                view<EditText>(scenario, R.id.etEmail).setText(email)
                view<View>(scenario, R.id.btnSendVerifyCode).performClick()
                // The code is sent asynchronously, so it is awaited before being read.
                assertTrue(waitFor { StandInCodes.lastCode(email) != null })
                val code = StandInCodes.lastCode(email)!!
                // A wrong code: the real one plus one, wrapped modulo a million and padded to six
                // digits, so 999999 becomes 000000 and it always differs from the real code.
                view<EditText>(scenario, R.id.etCode).setText("%06d".format((code.toInt() + 1) % 1000000))
                view<View>(scenario, R.id.btnBind).performClick()
                assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
                // A refused code keeps the bind screen open.
                assertTrue(current(scenario) is BindEmailFragment)

                view<EditText>(scenario, R.id.etCode).setText(code)
                view<View>(scenario, R.id.btnBind).performClick()
                assertTrue(waitFor { current(scenario) is PersonalCenterFragment })
                // After binding, the centre shows the new email.
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvEmail).text == email })
            }
        }
    }

    @Test
    fun accountDeletionWaitsTenSecondsCancelsTheSdkAccountAndThenShowsThePendingDate() {
        TestSession.startBackend().use {
            TestSession.signIn()
            openPersonalCenter().use { scenario ->
                val account = (current(scenario) as PersonalCenterFragment).viewModel
                view<View>(scenario, R.id.llDeleteAccount).performClick()
                waitFor { current(scenario).let { it is DeleteAccountInstructionsFragment && it.view != null } }
                // The delete button starts disabled; idling the main looper 11 seconds, just past
                // the ten-second wait, enables it.
                assertFalse(view<Button>(scenario, R.id.btnDelete).isEnabled)
                ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
                assertTrue(view<Button>(scenario, R.id.btnDelete).isEnabled)

                view<View>(scenario, R.id.btnDelete).performClick()
                waitFor { current(scenario).let { it is DeleteAccountFragment && it.view != null } }
                view<View>(scenario, R.id.btnDelete).performClick()
                // Deleting with no code entered is refused with a toast before any request.
                assertEquals("请输入正确的短信验证码!", ShadowToast.getTextOfLatestToast())
                // The code last sent to this phone, from signing in, is kept so the wait below
                // notices when a new one arrives.
                val registerCode = StandInCodes.lastCode(TestSession.PHONE)
                view<View>(scenario, R.id.btnSendVerifyCode).performClick()
                assertTrue(waitFor { StandInCodes.lastCode(TestSession.PHONE) != registerCode })
                view<EditText>(scenario, R.id.etCode).setText(StandInCodes.lastCode(TestSession.PHONE))
                view<View>(scenario, R.id.btnDelete).performClick()
                assertTrue(waitFor { current(scenario) is DeleteAccountInstructionsFragment })
                // A successful deletion also cancels the home SDK account, leaving it without a
                // user.
                assertNull(ThingHomeSdk.getUserInstance().user)
                assertEquals("操作成功", ShadowToast.getTextOfLatestToast())

                // Back in the personal centre, the backend's pending deletion shows its date.
                var loaded = false
                // The observer is attached before going back, so the centre's reload is caught.
                scenario.onActivity { account.dataState.observeForever { s -> if (s is DataState.SUCCESS) loaded = true } }
                // Going back returns to the personal centre, which reloads the account.
                view<View>(scenario, R.id.ivBack).performClick()
                assertTrue(waitFor { loaded })
                view<View>(scenario, R.id.llDeleteAccount).performClick()
                // Running the looper lets the tap show its dialog; with a deletion pending the
                // centre stays on screen instead of opening the instructions.
                ShadowLooper.idleMainLooper()
                assertTrue(current(scenario) is PersonalCenterFragment)
                // The backend now holds a pending deletion time for the account.
                val deleteTime = account.cachedUserViewEntity.value!!.deleteTime!!
                // the date the instructions screen promised
                assertTrue(deleteTime.startsWith(TimeUtils.getDeleteAccountTime()))
                val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message).text
                // The dialog states the deletion date as stored on the backend.
                assertTrue(message.contains("该账号将于 $deleteTime 注销"))
            }
        }
    }

    @Test
    fun messagesShowTheSdkMessagesOrTheEmptyState() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // With no home or device yet, there are no messages and the empty view shows.
            ActivityScenario.launch(MessageActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    assertTrue(waitFor { activity.findViewById<View>(R.id.ivEmptyData).visibility == View.VISIBLE })
                }
            }
            // Pairing a device in a new home gives the SDK one message for the list below.
            HomeFixture.pairDevice(HomeFixture.createHome("我的家").homeId)
            ActivityScenario.launch(MessageActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val list = rows(1) { activity.findViewById(R.id.recyclerView) }
                    assertEquals("通知消息", list.getChildAt(0).findViewById<TextView>(R.id.tvMessageType).text)
                    assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.ivEmptyData).visibility)
                }
            }
        }
    }

    @Test
    fun customerServiceShowsTheBackendContactsToCopyAndDial() {
        TestSession.startBackend().use {
            // The service email and phone come from these two backend config entries.
            it.stub.admin("config", """{"configKey":"dbl.service.email","configValue":"kefu@example.com"}""")
            it.stub.admin("config", """{"configKey":"dbl.service.phone","configValue":"400-800-1234"}""")
            TestSession.signIn()
            open(R.id.customerServiceFragment).use { scenario ->
                assertTrue(waitFor { view<TextView>(scenario, R.id.tvPhone).text.toString() == "400-800-1234" })
                // The row is fetched again each time because rows may be rebound; the second row
                // carries the email.
                val item = { view<RecyclerView>(scenario, R.id.rvCustomerService).getChildAt(1) }
                assertTrue(waitFor { item().findViewById<TextView>(R.id.tvDescribeCustomerServiceItem).text.toString() == "kefu@example.com" })
                item().findViewById<View>(R.id.tvCopyCustomerServiceItem).performClick()
                // Copying puts the email text onto the system clipboard.
                assertEquals("kefu@example.com", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
                view<View>(scenario, R.id.tvCall).performClick()
                // Calling starts an activity whose data is a tel: URI of the configured phone.
                scenario.onActivity { a -> assertEquals("tel:400-800-1234", shadowOf(a).nextStartedActivity.data.toString()) }
            }
        }
    }

    @Test
    fun privacyPermissionShowsTheGrantsAndOpensTheAppSettings() {
        TestSession.startBackend().use {
            TestSession.signIn()
            // Only the camera is granted, so only one of the three rows reads as granted.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            open(R.id.privacyPermissionFragment).use { scenario ->
                val list = rows(3) { view(scenario, R.id.rvPrivacy) }
                // The first two rows offer to open settings and the last one reads as granted,
                // matching the one permission granted above.
                assertEquals(listOf("去设置", "去设置", "已开启"), (0..2).map { i -> list.getChildAt(i).findViewById<TextView>(R.id.tvStatus).text.toString() })
                // Tapping a row opens the app's details page in the system settings.
                list.getChildAt(0).performClick()
                scenario.onActivity { a -> assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).nextStartedActivity.action) }
            }
        }
    }

    @Test
    fun privacyAgreementOpensTheChosenDocumentInTheWebView() {
        TestSession.startBackend().use {
            TestSession.signIn()
            open(R.id.privacyAgreementFragment).use { scenario ->
                val list = rows(4) { view(scenario, R.id.rvPrivacy) }
                list.getChildAt(1).performClick()
                // The web view reads its title from this preference key, which the click sets
                // before starting it.
                assertEquals("隐私政策", FastSharedPreferencesUtils.getString("CURRENT_WEB_VIEW_ACTIVITY_TITLE"))
                scenario.onActivity { a -> assertEquals(WebViewActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className) }
            }
        }
    }
}
