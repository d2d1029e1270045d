package com.sensorsdata.analytics.android.sdk;

/**
 * Stand-in for the Sensors analytics SDK's marker annotation (not served).
 */
public @interface SensorsDataInstrumented {
}
