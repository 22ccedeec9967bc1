/*
 * A StatusPool backed by a named private SharedPreferences file. Values survive restarts, and each
 * read goes through the preferences' full map.
 */
package com.ixtafen.status.imp

import android.content.Context
import android.content.SharedPreferences

/** Values kept in the SharedPreferences file [name]; usable once [initialize] has run. */
class LateInitPersistPool(private val name: String) : StatusPool() {
    /**
     * Calling any method before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun getValue(key: String): Any? = preferences.all[key]

    override fun <T : Any> setValue(key: String, value: T) {
        preferences.edit().apply {
            // Types other than Int, Long, Float and Boolean are saved as their text. For example,
            // a Double 2.5 comes back as the String "2.5", and getInt then gives null because
            // toIntOrNull rejects it.
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }
}
