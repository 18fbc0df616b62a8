/*
 * Supplies a PreferencesService for injection by calling AppModule.providePreferenceService with
 * the Application taken from appProvider. Preconditions.checkNotNullFromProvides throws if the
 * module returns null. The static create builds the factory, and the static
 * providePreferenceService lets a caller pass the module and Application directly.
 */
package ai.wellara.di;

import ai.wellara.services.PreferencesService;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferenceServiceFactory implements Factory<PreferencesService> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvidePreferenceServiceFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PreferencesService get() {
    // Nothing is cached here: each get() asks the provider again and calls the module method
    // again.
    return providePreferenceService(module, appProvider.get());
  }

  public static AppModule_ProvidePreferenceServiceFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvidePreferenceServiceFactory(module, appProvider);
  }

  public static PreferencesService providePreferenceService(AppModule instance,
      Application app) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceService(app));
  }
}
