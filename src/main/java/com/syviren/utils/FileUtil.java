package com.syviren.utils;

public class FileUtil {

    /**
     * 0 on Windows, 1 on any other system.
     */
    public static int getOsType() {
        // Any os.name that starts with "windows", in any letter case, counts as Windows.
        return System.getProperty("os.name").toLowerCase().startsWith("windows") ? 0 : 1;
    }
}
