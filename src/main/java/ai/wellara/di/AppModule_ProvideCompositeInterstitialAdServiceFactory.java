/*
 * Combines the AdMob and AppLovin interstitial ad services into one composite service. Each get()
 * first resolves the AdMob provider, then the AppLovin provider, and passes both to
 * AppModule.provideCompositeInterstitialAdService. The factory stores only the module and the two
 * providers, so it builds no service by itself and caches nothing.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AdMobInterstitialAdService;
import ai.wellara.services.adservices.AppLovinInterstitialAdService;
import ai.wellara.services.adservices.CompositeInterstitialAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Composite Ad Services
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideCompositeInterstitialAdServiceFactory implements Factory<CompositeInterstitialAdService> {
  private final AppModule module;

  // Both providers are called on every get(), so whether the composite shares its member services
  // with other injection sites depends on what these providers return.
  private final Provider<AdMobInterstitialAdService> adMobInterstitialAdServiceProvider;

  private final Provider<AppLovinInterstitialAdService> appLovinInterstitialAdServiceProvider;

  public AppModule_ProvideCompositeInterstitialAdServiceFactory(AppModule module,
      Provider<AdMobInterstitialAdService> adMobInterstitialAdServiceProvider,
      Provider<AppLovinInterstitialAdService> appLovinInterstitialAdServiceProvider) {
    this.module = module;
    this.adMobInterstitialAdServiceProvider = adMobInterstitialAdServiceProvider;
    this.appLovinInterstitialAdServiceProvider = appLovinInterstitialAdServiceProvider;
  }

  @Override
  public CompositeInterstitialAdService get() {
    return provideCompositeInterstitialAdService(module, adMobInterstitialAdServiceProvider.get(), appLovinInterstitialAdServiceProvider.get());
  }

  public static AppModule_ProvideCompositeInterstitialAdServiceFactory create(AppModule module,
      Provider<AdMobInterstitialAdService> adMobInterstitialAdServiceProvider,
      Provider<AppLovinInterstitialAdService> appLovinInterstitialAdServiceProvider) {
    // Same as calling the constructor; the providers are stored, not resolved, until get() runs.
    return new AppModule_ProvideCompositeInterstitialAdServiceFactory(module, adMobInterstitialAdServiceProvider, appLovinInterstitialAdServiceProvider);
  }

  public static CompositeInterstitialAdService provideCompositeInterstitialAdService(
      AppModule instance, AdMobInterstitialAdService adMobInterstitialAdService,
      AppLovinInterstitialAdService appLovinInterstitialAdService) {
    // The parameter order here, AdMob then AppLovin, is the order passed to the module; a null
    // result raises NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideCompositeInterstitialAdService(adMobInterstitialAdService, appLovinInterstitialAdService));
  }
}
