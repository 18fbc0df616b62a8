/*
 * Supplies the AppLovin rewarded ad service by forwarding each get() to AppModule, with no
 * instance kept between calls.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AppLovinRewardedAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * AppLovin Service
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideAppLovinRewardedAdServiceFactory implements Factory<AppLovinRewardedAdService> {
  private final AppModule module;

  public AppModule_ProvideAppLovinRewardedAdServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLovinRewardedAdService get() {
    // Routed through the static method so that its null check applies on every path.
    return provideAppLovinRewardedAdService(module);
  }

  public static AppModule_ProvideAppLovinRewardedAdServiceFactory create(AppModule module) {
    return new AppModule_ProvideAppLovinRewardedAdServiceFactory(module);
  }

  public static AppLovinRewardedAdService provideAppLovinRewardedAdService(AppModule instance) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAppLovinRewardedAdService());
  }
}
