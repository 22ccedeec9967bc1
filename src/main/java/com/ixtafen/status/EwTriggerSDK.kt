/*
 * Fans status changes out to registered listeners. StatusPool.set reports to the single
 * StatusListeners object, which forwards each change to every listener added.
 */
package com.ixtafen.status

import com.ixtafen.status.imp.StatusPool
import com.ixtafen.status.interf.OnStatusChangeListener

object EwTriggerSDK {
    /** Every listener here is told of each change made through StatusPool.set. */
    val statusListeners = StatusListeners()

    class StatusListeners : OnStatusChangeListener {
        private val listeners = mutableListOf<OnStatusChangeListener>()

        fun addListener(listener: OnStatusChangeListener) {
            // Adding an equal listener twice keeps one entry, so it is told once per change.
            if (listener !in listeners) listeners.add(listener)
        }

        override fun onStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool?) {
            // Iterates a copy, so a listener that adds another during a callback does not break
            // the loop.
            listeners.toList().forEach { it.onStatusChange(key, newValue, oldValue, statusPool) }
        }
    }
}
