package com.oh.framework

import android.database.ContentObserver
import android.os.Looper
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.analytics.Analytics
import com.oh.framework.utils.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Analytics, MmkvStore and the session id the home screen stands on; only the analytics test idles the looper. */
@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    private fun analyticsLog() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    /** Events are held until the startup's Analytics.init, then written in order; later ones at once. */
    @Test
    fun analyticsHoldsEventsUntilInit() {
        Analytics.logEvent("first", null)
        Analytics.logEventWithParam("second", "k", "v")
        Analytics.logEvent("third", "a", "1", "b", "2")
        assertEquals(emptyList<String>(), analyticsLog())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first", "second k=v", "third a=1, b=2"), analyticsLog().take(3))
        Analytics.logEvent("fourth", null)
        assertEquals("fourth", analyticsLog().last())
    }

    /** A put notifies an observer of its store and key only, after the value is written. */
    @Test
    fun storePutNotifiesObserver() {
        val store = MmkvStore.getStore("test_store")
        val seen = ArrayList<Int>()
        MmkvStore.observe("test_store", "key", object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) { seen.add(store.getInt("key", -1)) }
        })
        store.putInt("key", 7)
        store.putInt("other", 8)
        MmkvStore.getStore("other_store").putInt("key", 9)
        store.putInt("key", 10)
        assertEquals(listOf(7, 10), seen)
    }

    /** The session id is the stored counter + 1, stored, and stable for the rest of the process. */
    @Test
    fun sessionIdRisesOncePerProcess() {
        val store = MmkvStore.getStore("opt_session")
        store.putInt("SESSION_ID", 41)
        assertEquals(42, CommonUtils.getSessionId())
        assertEquals(42, CommonUtils.getSessionId())
        assertEquals(42, store.getInt("SESSION_ID", 0))
    }
}
