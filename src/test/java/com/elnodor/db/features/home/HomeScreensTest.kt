/*
 * Walks through HomeActivity's navigation graph under Robolectric: listing homes, home details
 * with members and invitation code, creating a home with a place from MapChoosePlaceActivity,
 * renaming and deleting, joining by code, the limits on a member who is not admin, and room
 * editing. Screens are read through current, which asks the NavHostFragment for the fragment it
 * shows, and through view, which looks up ids in that fragment's view, so every lookup follows
 * navigation. Navigation and backend answers arrive asynchronously, so steps poll with waitFor,
 * which treats a thrown exception as "not yet". Results are also checked on the SDK side with
 * homes, rooms, inviteCode and HomeFixture.home, not only on screen.
 */
package com.elnodor.db.features.home

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.calverex.sdk.home.bean.InviteMessageBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.elnodor.db.R
import com.elnodor.db.TestSession
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.usecase.home.CreateHomeUseCase
import com.elnodor.db.features.main.me.MenuFixture.confirm
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.model.TokenView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The homes screens (HomeActivity, nav_home) and the place picker, with the SDK and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun homesAreListedAndOneOpensWithItsMembersAndInvitationCode() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            HomeFixture.createHome("老家")
            open().use { s ->
                assertTrue(waitFor { view<RecyclerView>(s, R.id.rvHome).adapter?.itemCount == 2 })
                openDetails(s)
                assertEquals("北京", view<TextView>(s, R.id.tvAddress).text)
                // A new home has no rooms and one member, its creator, so the counts read 0 and 1.
                assertEquals("0个房间", view<TextView>(s, R.id.tvRoomNumber).text)
                assertTrue(waitFor { view<RecyclerView>(s, R.id.rvMember).adapter?.itemCount == 1 })

                view<View>(s, R.id.tvAddMember).performClick()
                // Add member opens a MaterialDialog list. Its first entry copies an invitation
                // text to the clipboard, and the end of that text is compared with the code the
                // SDK gives for the same home.
                val sheet = ShadowDialog.getLatestDialog() as MaterialDialog
                row(sheet.getRecyclerView(), 0).performClick()
                ShadowLooper.idleMainLooper()
                val clip = ApplicationProvider.getApplicationContext<Context>()
                    .getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
                assertTrue(clip.endsWith("家庭邀请码为：" + inviteCode(home.homeId)))
            }
        }
    }

    @Test
    fun homeIsCreatedWithAPickedPlaceAndAnEmptyNameIsRefused() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // The location permission and a simulated fix at 121.47, 31.23 give the create screen
            // a position. The picker's longitude field is then expected to show 121.47.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { longitude = 121.47; latitude = 31.23; time = System.currentTimeMillis() })
            open().use { s ->
                view<View>(s, R.id.tvCreateHome).performClick()
                assertTrue(waitFor { current(s) is CreateHomeFragment })
                view<View>(s, R.id.tvAddress).performClick()
                ShadowLooper.idleMainLooper()
                var picker: Any? = null
                // ActivityScenario does not launch the activities the app starts. The picker's
                // intent is therefore taken from the shadow, and Robolectric builds the picker
                // with it.
                s.onActivity { picker = shadowOf(it).nextStartedActivity }
                val place = Robolectric.buildActivity(MapChoosePlaceActivity::class.java, picker as android.content.Intent).setup().get()
                assertEquals("121.47", place.findViewById<EditText>(R.id.etLongitude).text.toString())
                place.findViewById<EditText>(R.id.etAddress).setText("人民广场")
                place.findViewById<EditText>(R.id.etCity).setText("上海")
                place.findViewById<Button>(R.id.btSubmit).performClick()
                assertTrue(place.isFinishing)
                // Stepping down to STARTED and back to RESUMED pauses and resumes HomeActivity, so
                // its resume work runs before the chosen address is checked on the create screen.
                s.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
                assertEquals("人民广场", view<TextView>(s, R.id.tvAddress).text)

                // Submitting with no name leaves the create screen in place and creates no home.
                view<Button>(s, R.id.btSubmit).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(current(s) is CreateHomeFragment)
                assertTrue(homes().isEmpty())

                view<EditText>(s, R.id.etHomeName).setText("我的家")
                view<Button>(s, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(s) is HomeListFragment && view<RecyclerView>(s, R.id.rvHome).adapter?.itemCount == 1 })
                assertEquals("操作成功！", ShadowToast.getTextOfLatestToast())
                val home = homes().single()
                // Name and city come from the form, while longitude and latitude come from the
                // simulated location; latitude is never typed.
                assertEquals(listOf("我的家", "上海", 121.47, 31.23), listOf(home.name, home.geoName, home.lon, home.lat))
            }
        }
    }

    @Test
    fun adminRenamesTheHomeRefusingAnEmptyNameAndDismissesIt() {
        TestSession.startBackend().use {
            val token = TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            // The app's create use case is run for the SDK-made home, so the backend knows the
            // home too before the rename.
            onBackend(token, home)
            open().use { s ->
                openDetails(s)
                view<View>(s, R.id.tvHomeName).performClick()
                assertTrue(waitFor { current(s) is CreateHomeFragment })
                assertEquals("我的家", view<EditText>(s, R.id.etHomeName).text.toString())
                // A name made of only a space is refused with the same toast as an empty name.
                view<EditText>(s, R.id.etHomeName).setText(" ")
                view<View>(s, R.id.btSubmit).performClick()
                assertEquals("请输入家庭名称！", ShadowToast.getTextOfLatestToast())

                view<EditText>(s, R.id.etHomeName).setText("新家")
                view<View>(s, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(s) is HomeDetailsFragment && view<TextView>(s, R.id.tvHomeName).text == "新家" })
                // The new name is checked on the SDK side as well, not only on the screen.
                assertEquals("新家", HomeFixture.home(home.homeId).name)

                view<View>(s, R.id.tvDeleteHome).performClick()
                // Deletion goes through a confirmation step handled by confirm(). Afterwards the
                // app is expected back on the home list, and the SDK lists no homes.
                confirm()
                assertTrue(waitFor { current(s) is HomeListFragment })
                assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
                assertTrue(homes().isEmpty())
            }
        }
    }

    @Test
    fun secondUserJoinsByInvitationCodeAndAnUnknownCodeShowsTheError() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val code = inviteCode(HomeFixture.createHome("我的家").homeId)
            // Signing in again switches to a second account, which is not a member of the first
            // user's home.
            TestSession.signIn("13800000002")
            open().use { s ->
                view<View>(s, R.id.tvJionHome).performClick()
                assertTrue(waitFor { current(s) is JoinHomeFragment })
                view<EditText>(s, R.id.etHomeCode).setText("ABC")
                // A three-character code keeps submit disabled. The eight-character code below
                // enables it but matches no home, so the error toast shows and the join screen
                // stays.
                assertFalse(view<Button>(s, R.id.btSubmit).isEnabled)
                view<EditText>(s, R.id.etHomeCode).setText("ABCD0000")
                view<Button>(s, R.id.btSubmit).performClick()
                ShadowLooper.idleMainLooper()
                assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast())
                assertTrue(current(s) is JoinHomeFragment)

                view<EditText>(s, R.id.etHomeCode).setText(code)
                view<Button>(s, R.id.btSubmit).performClick()
                assertTrue(waitFor { current(s) is HomeListFragment && view<RecyclerView>(s, R.id.rvHome).adapter?.itemCount == 1 })
                assertEquals("已成功加入该家庭！", ShadowToast.getTextOfLatestToast())
            }
        }
    }

    @Test
    fun memberWhoIsNotAdminCannotEditTheHomeOrItsRooms() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            // The owner adds a room before the second account joins, so the member later sees one
            // room. addRoom's callback runs when a later call drains the looper.
            ThingHomeSdk.newHomeInstance(home.homeId).addRoom("客厅", object : IThingRoomResultCallback {
                override fun onSuccess(bean: RoomBean) {}
                override fun onError(errorCode: String, errorMsg: String) = error(errorMsg)
            })
            val code = inviteCode(home.homeId)
            TestSession.signIn("13800000002")
            // The second account joins directly through the SDK; the screens are then seen as that
            // member.
            ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, object : IResultCallback {
                override fun onSuccess() {}
                override fun onError(code: String?, error: String?) = error(error ?: "")
            })
            open().use { s ->
                openDetails(s)
                assertEquals(View.GONE, view<View>(s, R.id.tvAddMember).visibility)
                assertEquals(View.GONE, view<View>(s, R.id.tvDeleteHome).visibility)
                // For a non-admin, tapping the name leads nowhere: after the looper drains, the
                // details screen is still shown.
                view<View>(s, R.id.tvHomeName).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(current(s) is HomeDetailsFragment)

                openRooms(s, 1)
                assertEquals(View.GONE, view<View>(s, R.id.tvAddRoom).visibility)
                // Tapping a room as a member likewise stays on the room list instead of opening
                // the editor.
                row(view(s, R.id.rvRoom), 0).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(current(s) is RoomFragment)
            }
        }
    }

    @Test
    fun adminAddsRenamesAndDeletesRooms() {
        TestSession.startBackend().use {
            TestSession.signIn()
            val home = HomeFixture.createHome("我的家")
            open().use { s ->
                openDetails(s)
                openRooms(s, 0)
                // Each saveRoom opens the editor, saves, and waits for the list again. Rooms come
                // back from the SDK in the order they were added.
                saveRoom(s, "客厅") { view<View>(s, R.id.tvAddRoom).performClick() }
                saveRoom(s, "厨房") { view<View>(s, R.id.tvAddRoom).performClick() }
                assertEquals(listOf("客厅", "厨房"), rooms(home.homeId))

                // Tapping an existing row opens the editor on that room, so saving renames it in
                // place instead of adding a new room.
                saveRoom(s, "书房") { row(view(s, R.id.rvRoom), 0).performClick() }
                assertEquals(listOf("书房", "厨房"), rooms(home.homeId))

                row(view(s, R.id.rvRoom), 1).performClick()
                assertTrue(waitFor { (current(s) as? AddRoomFragment)?.view != null })
                // The editor opened from a row carries the edit title 编辑房间 and a delete action.
                assertEquals("编辑房间", view<TextView>(s, R.id.tvTitle).text)
                view<View>(s, R.id.tvDelete).performClick()
                confirm()
                assertTrue(waitFor { current(s) is RoomFragment && view<RecyclerView>(s, R.id.rvRoom).adapter?.itemCount == 1 })
                assertEquals(listOf("书房"), rooms(home.homeId))
            }
        }
    }

    private fun open(): ActivityScenario<HomeActivity> =
        ActivityScenario.launch(HomeActivity::class.java).also { ShadowLooper.idleMainLooper() }

    /**
     * Returns the primary navigation fragment of the NavHostFragment's child manager, which is the
     * destination now shown. It returns null if no fragment is primary.
     */
    private fun current(s: ActivityScenario<HomeActivity>): Fragment? {
        var fragment: Fragment? = null
        s.onActivity {
            fragment = (it.supportFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment
        }
        return fragment
    }

    /**
     * Throws if no fragment is shown or that fragment has no view yet; waitFor absorbs such throws
     * during transitions.
     */
    private fun <T : View> view(s: ActivityScenario<HomeActivity>, id: Int): T = current(s)!!.requireView().findViewById(id)

    /**
     * runCatching turns a throw from done, such as a lookup made in the middle of navigation, into
     * false so polling continues.
     */
    private fun waitFor(done: () -> Boolean) = TestSession.waitFor { runCatching(done).getOrDefault(false) }

    /** The list's row at [position], laid out so that it can be tapped. */
    private fun row(rv: RecyclerView, position: Int): View {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind view
        // holders; without this, findViewHolderForAdapterPosition finds none. Only rows that fit
        // in that height get a holder, so position must be within the first screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the first home in the list and waits for its details. */
    private fun openDetails(s: ActivityScenario<HomeActivity>) {
        // The elvis operator binds tighter than >, so a missing adapter counts as zero rows.
        assertTrue(waitFor { view<RecyclerView>(s, R.id.rvHome).adapter?.itemCount ?: 0 > 0 })
        row(view(s, R.id.rvHome), 0).performClick()
        // The expected name limits this helper to tests whose first listed home is 我的家.
        assertTrue(waitFor { current(s) is HomeDetailsFragment && view<TextView>(s, R.id.tvHomeName).text == "我的家" })
    }

    private fun openRooms(s: ActivityScenario<HomeActivity>, count: Int) {
        // The room count line on the details screen opens the room list; count is how many rooms
        // that list must show.
        view<View>(s, R.id.tvRoomNumber).performClick()
        assertTrue(waitFor { current(s) is RoomFragment && view<RecyclerView>(s, R.id.rvRoom).adapter?.itemCount == count })
    }

    /** Opens the room editor with [openEditor], saves [name] and waits for the backend's answer and the room list. */
    private fun saveRoom(s: ActivityScenario<HomeActivity>, name: String, openEditor: () -> Unit) {
        openEditor()
        assertTrue(waitFor { (current(s) as? AddRoomFragment)?.view != null })
        var saved = false
        (current(s) as AddRoomFragment).viewModel.dataState.observeForever { if (it is DataState.SUCCESS) saved = true }
        view<EditText>(s, R.id.etDeviceName).setText(name)
        view<View>(s, R.id.btnSave).performClick()
        assertTrue(waitFor { saved && current(s) is RoomFragment && view<RecyclerView>(s, R.id.rvRoom).adapter != null })
    }

    private fun homes(): List<HomeBean> {
        var list: List<HomeBean>? = null
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) { list = homeBeans }
            override fun onError(errorCode: String, error: String) = error(error)
        })
        ShadowLooper.idleMainLooper()
        // Same pattern as HomeFixture: the callback fills list while the looper drains, and an
        // unanswered query ends in !!.
        return list!!
    }

    private fun rooms(homeId: Long) = HomeFixture.home(homeId).rooms.map { it.name }

    private fun inviteCode(homeId: Long): String {
        var code: String? = null
        ThingHomeSdk.getMemberInstance().getInvitationMessage(homeId, object : IThingDataCallback<InviteMessageBean> {
            // A null message leaves code null, and the !! below then throws.
            override fun onSuccess(result: InviteMessageBean?) { code = result?.invitationCode }
            override fun onError(errorCode: String, errorMessage: String) = error(errorMessage)
        })
        ShadowLooper.idleMainLooper()
        return code!!
    }

    /** The home as the app's create screen leaves it on the backend too. */
    private fun onBackend(token: TokenView, home: HomeBean) = runBlocking {
        // Fetches the use case and mapper from the running Koin container, so Koin must already be
        // started here. toList collects the flow to completion and blocks the test thread
        // meanwhile.
        val koin = GlobalContext.get()
        koin.get<CreateHomeUseCase>()(koin.get<TokenMapper>().mapFromView(token),
            HomeInfo(tyHomeId = home.homeId, name = home.name, geoName = home.geoName, longitude = home.lon, latitude = home.lat)).toList()
    }
}
