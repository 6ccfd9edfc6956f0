/*
 * Stand-in for Google Play services' com.google.android.gms.measurement.AppMeasurement (not served
 * by any registry). Only the constructor that unnamed.ServiceFactory calls.
 */
package com.google.android.gms.measurement;

import unnamed.MeasurementService;

public class AppMeasurement {
    private final MeasurementService service;

    public AppMeasurement(MeasurementService service) {
        if (service == null) {
            throw new NullPointerException();
        }
        this.service = service;
    }
}
