/*
 * Passes IxtafenCore's debuggable-flag check on to the ad code, so it works only after
 * IxtafenCore.init has run.
 */
package com.ixtafen.ad.core;

import com.ixtafen.lib.core.IxtafenCore;

public final class IxtafenAdConfig {
    private IxtafenAdConfig() {
    }

    /**
     * The ad library logs while the app is debuggable.
     */
    public static boolean isDebug() {
        return IxtafenCore.isDebug();
    }
}
