/*
 * Supplies the AdMob rewarded ad service by calling AppModule each time get() runs; nothing
 * besides the module is stored, so two calls to get() make two calls to the module.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AdMobRewardedAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideAdMobRewardedAdServiceFactory implements Factory<AdMobRewardedAdService> {
  private final AppModule module;

  public AppModule_ProvideAdMobRewardedAdServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdMobRewardedAdService get() {
    return provideAdMobRewardedAdService(module);
  }

  // Equivalent to calling the public constructor.
  public static AppModule_ProvideAdMobRewardedAdServiceFactory create(AppModule module) {
    return new AppModule_ProvideAdMobRewardedAdServiceFactory(module);
  }

  public static AdMobRewardedAdService provideAdMobRewardedAdService(AppModule instance) {
    // A null result from the module makes checkNotNullFromProvides throw NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.provideAdMobRewardedAdService());
  }
}
