/*
 * Starts the libraries in a fixed order, then reports the launch as complete.
 */
package com.zennerel.out

import android.app.Application
import com.google.firebase.FirebaseApp
import com.ixtafen.lib.core.IxtafenCore
import com.ixtafen.sdkx_unity.UnitySdk
import com.ixtafen.sdkx_unity.model.CallbackPayload
import com.ixtafen.status.EwStatusSDK

/** The app's start: readies the parts, then ends the launch flow. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs first, because SharedPreferencesHelper and the rest of IxtafenCore need the
        // Application stored here.
        IxtafenCore.init(this)
        EwStatusSDK.initialize(this)
        FirebaseApp.initializeApp(this)
        // Comes after FirebaseApp.initializeApp, so Firebase is set up by the time this is called.
        UnitySdk.checkFirebaseCrashlytics()
        CallbackPayload.sendLaunchComplete(true)
    }
}
