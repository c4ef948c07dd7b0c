package com.oh.app.modules.phonecooler

import com.oh.bb.mmkv.MmkvStore

/**
 * The CPU counts as hot until cooled, and again 10 minutes after the last cooling.
 */
object CpuCoolerHelper {
    private val store = MmkvStore.getStore("opt_cpu_cooler")

    fun isCpuHot(): Boolean = System.currentTimeMillis() - store.getLong("LAST_COOL_TIME", 0L) > 10 * 60 * 1000

    fun recordCooled() {
        store.putLong("LAST_COOL_TIME", System.currentTimeMillis())
    }
}
