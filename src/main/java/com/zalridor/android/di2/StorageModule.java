/*
 * Builds a new AppPreferences over the given Context on each call. StorageFactory passes that
 * Context in.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.preferences.AppPreferences;

public class StorageModule {
    AppPreferences createStorage(Context context) {
        return new AppPreferences(context);
    }
}
