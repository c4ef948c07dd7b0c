package com.oh.ad.core.utils

/**
 * Collects into out every non-empty placement id whose placement type is type.
 */
class PlacementFilter(private val type: String, private val out: MutableList<String>) {

    /**
     * Always returns true, so the caller goes on with the next placement.
     */
    operator fun invoke(pid: String, type: String): Boolean {
        if (pid.isNotEmpty() && type == this.type) {
            out.add(pid)
        }
        return true
    }
}
