/*
 * Callback for a pool write, carrying the key, the new value, the previous value or null, and the
 * pool.
 */
package com.ixtafen.status.interf

import com.ixtafen.status.imp.StatusPool

interface OnStatusChangeListener {
    fun onStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool?)
}
