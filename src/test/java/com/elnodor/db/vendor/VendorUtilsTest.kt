/*
 * Checks the vendor SDK helpers the app uses, through their results alone. It covers gzip bodies,
 * which are unpacked only when a header asks for it, and a task scheduler whose start() returns
 * after its queued tasks have run. It also covers BLE data points, encoded into parallel id, type
 * and byte lists, error-code lookups that fall back to a default entry, and a service's identifier
 * and version. The tests share no state except the global Koin context.
 */
package com.elnodor.db.vendor

import com.calverex.sdk.ble.core.bean.DpRule
import com.calverex.sdk.ble.core.manager.DpsParseHelper
import com.calverex.sdk.home.MicroTaskScheduler
import com.calverex.smart.android.device.ThingNetWorkConstants.CloseSourceEnum
import com.calverex.smart.android.device.ThingNetWorkConstants.ConnectFailedCodeEnum
import com.calverex.smart.android.device.ThingNetWorkConstants.HandShakeErrorCodeEnum
import com.calverex.smart.android.network.util.ThingNetGzipHelper
import com.calverex.smart.home.sdk.OptimusManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.AbstractMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPOutputStream

/** The vendor SDK's own utilities (com/calverex): gzip bodies, the task scheduler, BLE dp encoding, error codes. */
@RunWith(RobolectricTestRunner::class)
class VendorUtilsTest {
    @After
    fun tearDown() {
        // Koin keeps one global context per process, so stopping it after each test lets the next
        // test start its own.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun gzipBodyIsUnzippedOnlyUnderItsHeader() {
        val body = "{\"result\":true}".toByteArray()
        // The use block closes the GZIP stream, which writes the gzip trailer before toByteArray
        // reads the bytes.
        val zipped = ByteArrayOutputStream().also { GZIPOutputStream(it).use { g -> g.write(body) } }.toByteArray()
        val gzip = listOf<Map.Entry<String, String>>(AbstractMap.SimpleEntry("X-Content-Compress", "GZIP"))
        assertArrayEquals(body, ThingNetGzipHelper.unzipDecryptData(zipped, gzip))
        // With no headers, the zipped bytes must come back unchanged.
        assertArrayEquals(zipped, ThingNetGzipHelper.unzipDecryptData(zipped, emptyList()))
    }

    @Test
    fun schedulerReturnsWhenEveryTaskHasRun() {
        val done = AtomicInteger()
        val scheduler = MicroTaskScheduler("test")
        repeat(5) { scheduler.addTask { Thread.sleep(20); done.incrementAndGet() } }
        scheduler.start()
        // The count is read right after start(), so start() must block until all five tasks
        // finish.
        assertEquals(5, done.get())
        repeat(3) { scheduler.addTask { Thread.sleep(20); done.incrementAndGet() } }
        scheduler.start()
        // A total of 8, not 13, means the second start() runs only the three new tasks, not the
        // first five again.
        assertEquals(8, done.get())
        scheduler.destroy()
    }

    @Test
    fun dpRulesAreEncodedAndAnEnumValueOutsideItsRangeIsDropped() {
        fun rule(id: Int, v: Any, type: String, schema: String? = null) = DpRule().apply {
            dpId = id; dpValue = v; this.type = type; schemaType = schema; enumRange = listOf("low", "high")
        }
        val c = DpsParseHelper.parse(listOf(rule(1, "0aff", "raw"), rule(2, true, "obj", "bool"),
            rule(3, 300, "obj", "value"), rule(4, "hi", "obj", "string"), rule(5, "high", "obj", "enum"),
            rule(6, "max", "obj", "enum")))
        // Rule 6 asks for "max", which is not in its low/high range, so it is dropped from every
        // list.
        assertEquals(listOf(1, 2, 3, 4, 5), c.dpIdList)
        assertEquals(listOf(0, 1, 2, 3, 4), c.dpTypeList)
        // Expected bytes are raw "0aff" as written, true as 01, and 300 as four big-endian bytes
        // 0000012c. The string "hi" becomes its ASCII codes 68 69, and "high" becomes its index 1
        // in the range.
        assertEquals(listOf("0aff", "01", "0000012c", "6869", "01"),
            c.valueList.map { p -> p.data.joinToString("") { "%02x".format(it) } })
    }

    @Test
    fun errorCodesLookUpTheirEntryAndFallBackToTheDefault() {
        assertEquals(HandShakeErrorCodeEnum.HANDSHAKE_FAILED_TIMEOUT, HandShakeErrorCodeEnum.valueOf(2))
        // Code 99 has no entry, so the lookup yields DEFAULT.
        assertEquals(HandShakeErrorCodeEnum.DEFAULT, HandShakeErrorCodeEnum.valueOf(99))
        assertEquals(ConnectFailedCodeEnum.CONN_CONNECT_FAIL, ConnectFailedCodeEnum.valueOf(5))
        // Unknown close source 42 maps to an entry whose value() is -1.
        assertEquals(-1, CloseSourceEnum.valueOf(42).value())
    }

    @Test
    fun optimusManagerNamesItsVersion() {
        val m = OptimusManager()
        assertEquals("0", m.identifier())
        assertEquals("5.0.0", m.version())
    }
}
