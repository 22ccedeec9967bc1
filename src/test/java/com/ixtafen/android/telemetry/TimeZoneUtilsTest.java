package com.ixtafen.android.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeZoneUtilsTest {
    @Test
    public void zoneIdsMapToRegionCodes() {
        assertEquals("DE", TimeZoneUtils.zoneIdToCountryCode("Europe/Berlin"));
        assertEquals("ES", TimeZoneUtils.zoneIdToCountryCode("Africa/Ceuta"));
        assertEquals("RU", TimeZoneUtils.zoneIdToCountryCode("W-SU"));
        assertEquals("UM", TimeZoneUtils.zoneIdToCountryCode("Pacific/Midway"));
        assertNull(TimeZoneUtils.zoneIdToCountryCode("europe/berlin"));
        assertNull(TimeZoneUtils.zoneIdToCountryCode("UTC"));
        assertNull(TimeZoneUtils.zoneIdToCountryCode(""));
        assertNull(TimeZoneUtils.zoneIdToCountryCode(null));
    }
}
