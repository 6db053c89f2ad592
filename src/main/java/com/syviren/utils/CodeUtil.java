/*
 * Each id is a fresh random UUID with its hyphens removed, 32 lowercase hex characters; the three
 * public methods differ only in name.
 */
package com.syviren.utils;

import java.util.UUID;

/**
 * Unique ids of events, commands and RocketMQ messages.
 */
public class CodeUtil {

    public static String getEventCode() {
        return newCode();
    }

    public static String getCmdCode() {
        return newCode();
    }

    public static String getMqCode() {
        return newCode();
    }

    private static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
