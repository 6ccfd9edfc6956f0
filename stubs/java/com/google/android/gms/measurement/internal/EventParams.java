/*
 * Stand-in for Google Play services' com.google.android.gms.measurement.internal.EventParams (not
 * served by any registry): the parameters of a measurement event, held in a Bundle. a() is the
 * accessor unnamed.EventParamIterator reads them through.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class EventParams {
    private final Bundle params;

    public EventParams(Bundle params) {
        this.params = params;
    }

    public static Bundle a(EventParams eventParams) {
        return eventParams.params;
    }
}
