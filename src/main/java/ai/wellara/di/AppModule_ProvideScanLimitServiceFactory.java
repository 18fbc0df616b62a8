/*
 * Supplies a FreeUserLimitsService for injection, built by AppModule.provideScanLimitService from
 * the PreferencesService that preferencesServiceProvider yields. A null from the module is
 * rejected by Preconditions.checkNotNullFromProvides. The static create builds the factory, and
 * the static provideScanLimitService takes the module and PreferencesService directly.
 */
package ai.wellara.di;

import ai.wellara.services.FreeUserLimitsService;
import ai.wellara.services.PreferencesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideScanLimitServiceFactory implements Factory<FreeUserLimitsService> {
  private final AppModule module;

  private final Provider<PreferencesService> preferencesServiceProvider;

  public AppModule_ProvideScanLimitServiceFactory(AppModule module,
      Provider<PreferencesService> preferencesServiceProvider) {
    this.module = module;
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public FreeUserLimitsService get() {
    // The PreferencesService comes from its provider on each call, so this factory builds a fresh
    // module result every time rather than reusing one.
    return provideScanLimitService(module, preferencesServiceProvider.get());
  }

  public static AppModule_ProvideScanLimitServiceFactory create(AppModule module,
      Provider<PreferencesService> preferencesServiceProvider) {
    return new AppModule_ProvideScanLimitServiceFactory(module, preferencesServiceProvider);
  }

  public static FreeUserLimitsService provideScanLimitService(AppModule instance,
      PreferencesService preferencesService) {
    return Preconditions.checkNotNullFromProvides(instance.provideScanLimitService(preferencesService));
  }
}
