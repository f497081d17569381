package com.tencent.stat.common;

/**
 * Stand-in for MTA statistics' logger.
 */
public class StatLogger {

    public StatLogger(String tag) {
    }
}
