package com.ixtafen.status

import com.ixtafen.status.EwStatusSDK.Params
import com.ixtafen.status.util.DateUtil
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EwStatusSDKTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun daysAgo(days: Int) = DateUtil.getDateString(Date(System.currentTimeMillis() - days * 86_400_000L))

    @Test
    fun theStartFillsThePools() {
        assertEquals("0.12.2", EwStatusSDK.getValue(Params.VersionName))
        assertEquals("1010", EwStatusSDK.getValue(Params.VersionCode))
        assertEquals("android", EwStatusSDK.getValue(Params.Platform))
        assertEquals(daysAgo(0), EwStatusSDK.PERSIST.getValue(Params.InstallDate))
        assertEquals(0, EwStatusSDK.getValue(Params.Days))
    }

    @Test
    fun lookupGoesSessionDailyPersistAndWritesTouchOnlyPersist() {
        EwStatusSDK.PERSIST.set("k", "persist")
        assertEquals("persist", EwStatusSDK.getValue("k"))
        EwStatusSDK.DAILY.set("k", "daily")
        assertEquals("daily", EwStatusSDK.getValue("k"))
        EwStatusSDK.SESSION.set("k", "session")
        assertEquals("session", EwStatusSDK.getValue("k"))

        EwStatusSDK.set("k", "written")
        assertEquals("written", EwStatusSDK.PERSIST.getValue("k"))
        assertEquals("daily", EwStatusSDK.DAILY.getValue("k"))
        assertEquals("session", EwStatusSDK.getValue("k"))
        EwStatusSDK.remove("k")
        assertNull(EwStatusSDK.PERSIST.getValue("k"))
        assertEquals("session", EwStatusSDK.getValue("k"))
        EwStatusSDK.SESSION.remove("k")
    }

    @Test
    fun installDateGivesDays() {
        EwStatusSDK.PERSIST.set(Params.InstallDate, daysAgo(3))
        EwStatusSDK.initialize(app)
        assertEquals(3, EwStatusSDK.getValue(Params.Days))

        // a stored date that can't be parsed counts from now and stays stored as it was
        EwStatusSDK.PERSIST.set(Params.InstallDate, "someday")
        assertEquals(3, EwStatusSDK.getValue(Params.Days))
        EwStatusSDK.initialize(app)
        assertEquals(0, EwStatusSDK.getValue(Params.Days))
        assertEquals("someday", EwStatusSDK.PERSIST.getValue(Params.InstallDate))

        // a new InstallDate recomputes Days at once
        EwStatusSDK.set(Params.InstallDate, daysAgo(10))
        assertEquals(10, EwStatusSDK.getValue(Params.Days))
    }

    @Test
    fun aNewDayEmptiesDaily() {
        EwStatusSDK.DAILY.set(Params.RewardVideo, 3)
        EwStatusSDK.initialize(app)
        assertEquals(3, EwStatusSDK.getValue(Params.RewardVideo))

        EwStatusSDK.PERSIST.set("open_day_number", 20000101)
        EwStatusSDK.initialize(app)
        assertNull(EwStatusSDK.getValue(Params.RewardVideo))
        assertEquals(DateUtil.getToday(app, EwStatusSDK.PERSIST), EwStatusSDK.PERSIST.getInt("open_day_number"))
    }
}
