/*
 * Supplies the AdMob interstitial ad service by delegating to AppModule on every get(); the
 * factory holds only the module, so it keeps no instance between calls.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AdMobInterstitialAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * AdMob Service
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideAdMobInterstitialAdServiceFactory implements Factory<AdMobInterstitialAdService> {
  private final AppModule module;

  public AppModule_ProvideAdMobInterstitialAdServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdMobInterstitialAdService get() {
    return provideAdMobInterstitialAdService(module);
  }

  public static AppModule_ProvideAdMobInterstitialAdServiceFactory create(AppModule module) {
    return new AppModule_ProvideAdMobInterstitialAdServiceFactory(module);
  }

  public static AdMobInterstitialAdService provideAdMobInterstitialAdService(AppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null service never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAdMobInterstitialAdService());
  }
}
