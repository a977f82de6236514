/*
 * Dagger module that builds a SyncRepository from a Context, ApiRepository, LocalDataRepository,
 * AppPreferences and AuthManager; AccountRepositoryFactory calls it.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.ApiRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule2 {

    @Provides
    SyncRepository provideAccountRepository(Context context, ApiRepository synchronizer, LocalDataRepository localDataRepository,
                                            AppPreferences preferences, AuthManager analytics) {
        // Each call constructs a new instance and passes the arguments in parameter order; the
        // method carries no scope annotation.
        return new SyncRepository( context, synchronizer, localDataRepository, preferences, analytics);
    }

}
