/*
 * Supplies the AppLovin interstitial ad service; each get() goes through the static provide
 * method, which calls AppModule afresh because the factory stores only the module.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AppLovinInterstitialAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideAppLovinInterstitialAdServiceFactory implements Factory<AppLovinInterstitialAdService> {
  private final AppModule module;

  public AppModule_ProvideAppLovinInterstitialAdServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLovinInterstitialAdService get() {
    return provideAppLovinInterstitialAdService(module);
  }

  public static AppModule_ProvideAppLovinInterstitialAdServiceFactory create(AppModule module) {
    return new AppModule_ProvideAppLovinInterstitialAdServiceFactory(module);
  }

  // Static, so a caller holding an AppModule can obtain the service without a factory instance; it
  // throws NullPointerException if the module yields null.
  public static AppLovinInterstitialAdService provideAppLovinInterstitialAdService(
      AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppLovinInterstitialAdService());
  }
}
