package com.velraFen.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True when version is the same as or newer than base. Dot-separated numbers are compared
     * left to right, a missing part counting as 0, so "4.10.0" is newer than "4.3.0".
     */
    public static boolean compareVersion(String version, String base) {
        String[] parts = version.split("\\.");
        String[] baseParts = base.split("\\.");
        for (int i = 0; i < Math.max(parts.length, baseParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            int basePart = i < baseParts.length ? Integer.parseInt(baseParts[i].trim()) : 0;
            if (part != basePart) {
                return part > basePart;
            }
        }
        return true;
    }
}
