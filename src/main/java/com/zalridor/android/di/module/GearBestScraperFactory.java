/*
 * Supplies a GearBestScraper by calling the module's no-argument provideGearBestScraper through a
 * static proxy that rejects null; with the module as shown, each get() yields a new scraper.
 */
package com.zalridor.android.di.module;

import com.zalridor.android.data.api.GearBestScraper;
import com.zalridor.android.di2.ActivityModule;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GearBestScraperFactory implements Provider<GearBestScraper> {
  private final ActivityModule module;

  public GearBestScraperFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public GearBestScraper get() {
    return proxyProvideGearBestScraper(module);
  }

  public static GearBestScraperFactory create(ActivityModule module) {
    return new GearBestScraperFactory(module);
  }

  public static GearBestScraper proxyProvideGearBestScraper(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideGearBestScraper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
