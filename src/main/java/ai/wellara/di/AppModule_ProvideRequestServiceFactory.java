/*
 * Supplies an ApiRequestService for injection from AppModule.provideRequestService, which takes no
 * arguments, so the factory holds only the module. A null result is rejected by
 * Preconditions.checkNotNullFromProvides.
 */
package ai.wellara.di;

import ai.wellara.services.ApiRequestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRequestServiceFactory implements Factory<ApiRequestService> {
  private final AppModule module;

  public AppModule_ProvideRequestServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiRequestService get() {
    // Each call asks the module again; nothing is stored in this factory.
    return provideRequestService(module);
  }

  public static AppModule_ProvideRequestServiceFactory create(AppModule module) {
    return new AppModule_ProvideRequestServiceFactory(module);
  }

  public static ApiRequestService provideRequestService(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRequestService());
  }
}
