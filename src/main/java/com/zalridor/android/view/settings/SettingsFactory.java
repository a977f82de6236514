/*
 * Builds SettingsViewModel instances from five providers. get() pulls one value from each provider
 * and passes them to the view model constructor in a fixed order.
 */
package com.zalridor.android.view.settings;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class SettingsFactory implements Provider<SettingsViewModel> {
  /**
   * The field names differ from their types; each value's argument position, not its name, decides
   * where it goes.
   */
  private final Provider<AppPreferences> dataProvider;

  private final Provider<SettingsInteractor> presenterProvider;

  private final Provider<AuthManager> configProvider;

  private final Provider<AnalyticsTracker> prefsProvider;

  private final Provider<ReferralLinkManager> utilProvider;

  public SettingsFactory(Provider<AppPreferences> dataProvider,
      Provider<SettingsInteractor> presenterProvider, Provider<AuthManager> configProvider,
      Provider<AnalyticsTracker> prefsProvider, Provider<ReferralLinkManager> utilProvider) {
    this.dataProvider = dataProvider;
    this.presenterProvider = presenterProvider;
    this.configProvider = configProvider;
    this.prefsProvider = prefsProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks every provider again and builds a new view model, so any sharing of
    // dependencies depends on the providers' scope.
    return newInstance(dataProvider.get(), presenterProvider.get(), configProvider.get(), prefsProvider.get(), utilProvider.get());
  }

  /**
   * Static shorthand for the constructor.
   */
  public static SettingsFactory create(Provider<AppPreferences> dataProvider,
      Provider<SettingsInteractor> presenterProvider, Provider<AuthManager> configProvider,
      Provider<AnalyticsTracker> prefsProvider, Provider<ReferralLinkManager> utilProvider) {
    return new SettingsFactory(dataProvider, presenterProvider, configProvider, prefsProvider, utilProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, without going through providers.
   */
  public static SettingsViewModel newInstance(AppPreferences dataProvider,
      SettingsInteractor presenterProvider, AuthManager configProvider,
      AnalyticsTracker prefsProvider, ReferralLinkManager utilProvider) {
    return new SettingsViewModel(dataProvider, presenterProvider, configProvider, prefsProvider, utilProvider);
  }
}
