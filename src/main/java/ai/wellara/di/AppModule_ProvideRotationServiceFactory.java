/*
 * Supplies a DeviceRotationService for injection by passing the Application from contextProvider
 * to AppModule.provideRotationService as its context. Preconditions.checkNotNullFromProvides
 * throws if the module returns null. The static create builds the factory, and the static
 * provideRotationService performs the same call without one.
 */
package ai.wellara.di;

import ai.wellara.services.DeviceRotationService;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRotationServiceFactory implements Factory<DeviceRotationService> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  public AppModule_ProvideRotationServiceFactory(AppModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceRotationService get() {
    // No result is kept, so each get() fetches the Application and calls the module again.
    return provideRotationService(module, contextProvider.get());
  }

  public static AppModule_ProvideRotationServiceFactory create(AppModule module,
      Provider<Application> contextProvider) {
    return new AppModule_ProvideRotationServiceFactory(module, contextProvider);
  }

  public static DeviceRotationService provideRotationService(AppModule instance, Application context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRotationService(context));
  }
}
