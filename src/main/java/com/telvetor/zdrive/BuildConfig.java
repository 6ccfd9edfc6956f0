package com.telvetor.zdrive;

/**
 * The build's constants. AppConfig picks the beta API and XMPP hosts for the "debug" build type.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
