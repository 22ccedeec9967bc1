/*
 * A StatusPool held in a ConcurrentHashMap, so threads may read and write it at the same time.
 * Everything is gone when the process ends.
 */
package com.ixtafen.status.imp

import java.util.concurrent.ConcurrentHashMap

/** Values held in memory for the life of the process. */
class SessionPool : StatusPool() {
    private val values = ConcurrentHashMap<String, Any>()

    override fun getValue(key: String): Any? = values[key]

    override fun <T : Any> setValue(key: String, value: T) {
        values[key] = value
    }

    override fun remove(key: String) {
        values.remove(key)
    }

    override fun clear() {
        values.clear()
    }
}
