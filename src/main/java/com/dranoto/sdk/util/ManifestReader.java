/*
 * Reads one string from the application's manifest meta-data, answering null when there is no
 * meta-data block, no such key, or the package lookup fails.
 */
package com.dranoto.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestReader {
    public static class MetaData {
        public static String getString(Context context, String name) {
            try {
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                return metaData == null ? null : metaData.getString(name);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
