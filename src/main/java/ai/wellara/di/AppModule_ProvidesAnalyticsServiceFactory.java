/*
 * Supplies an AnalyticsService for injection from AppModule.providesAnalyticsService, which needs
 * no arguments, so only the module is held. A null result is rejected by
 * Preconditions.checkNotNullFromProvides.
 */
package ai.wellara.di;

import ai.wellara.services.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final AppModule module;

  public AppModule_ProvidesAnalyticsServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsService get() {
    // The module is called again on each get(); this factory keeps no instance.
    return providesAnalyticsService(module);
  }

  public static AppModule_ProvidesAnalyticsServiceFactory create(AppModule module) {
    return new AppModule_ProvidesAnalyticsServiceFactory(module);
  }

  public static AnalyticsService providesAnalyticsService(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAnalyticsService());
  }
}
