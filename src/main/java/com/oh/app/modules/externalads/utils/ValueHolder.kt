package com.oh.app.modules.externalads.utils

/**
 * A value the caller makes with [initializer] on first use and stores in [value].
 */
class ValueHolder(val initializer: () -> Any) {
    @Volatile
    var value: Any? = null
}
