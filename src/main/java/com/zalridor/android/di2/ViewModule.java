/*
 * Dagger module with two provider methods, one for ClipboardInteractor and one for
 * SettingsInteractor; CartPresenterFactory and SettingsPresenterFactory call them.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.view.clipboard.ClipboardInteractor;
import com.zalridor.android.view.settings.SettingsInteractor;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule {

    @Provides
    ClipboardInteractor provideCartPresenter(AppPreferences preferences, AliexpressRepository orderRepository) {
        // Builds a new ClipboardInteractor on each call from the preferences and the
        // AliexpressRepository.
        return new ClipboardInteractor(preferences, orderRepository);
    }

    @Provides
    SettingsInteractor provideSettingsPresenter(SyncRepository accountRepository, CurrencyInfo themeStore) {
        // Builds a new SettingsInteractor on each call and never returns null, so the factory's
        // null check passes.
        return new SettingsInteractor(accountRepository, themeStore);
    }

}
