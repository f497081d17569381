package com.tencent.stat;

/**
 * Stand-in for MTA statistics' send strategies.
 */
public enum StatReportStrategy {
    ONLY_WIFI
}
