/*
 * Base of the key-value pools. Subclasses store the values, set adds listener notification, and
 * the typed getters convert what comes back.
 */
package com.ixtafen.status.imp

import com.ixtafen.status.EwTriggerSDK

abstract class StatusPool {
    abstract fun getValue(key: String): Any?

    abstract fun <T : Any> setValue(key: String, value: T)

    abstract fun remove(key: String)

    abstract fun clear()

    /** Stores the value and tells the status listeners of the change; null removes the key. */
    fun set(key: String, value: Any?) {
        val oldValue = getValue(key)
        // Removing notifies nobody, so listeners hear only of non-null writes.
        if (value == null) {
            remove(key)
            return
        }
        setValue(key, value)
        EwTriggerSDK.statusListeners.onStatusChange(key, value, oldValue, this)
    }

    fun getString(key: String): String? = getValue(key)?.toString()

    /**
     * Numbers truncate, so 3.9 gives 3, and text parses, so "42" gives 42. Anything else,
     * including a missing key, gives null.
     */
    fun getInt(key: String): Int? = when (val value = getValue(key)) {
        is Number -> value.toInt()
        else -> value?.toString()?.toIntOrNull()
    }
}
