package com.chartboost.sdk.Libraries;

/** Stand-in for Chartboost's logging settings. */
public class CBLogging {
    public enum Level { ALL }
}
