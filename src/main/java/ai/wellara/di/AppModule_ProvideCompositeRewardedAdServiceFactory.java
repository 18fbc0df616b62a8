/*
 * Combines the AdMob and AppLovin rewarded ad services into one composite. get() resolves the
 * AdMob provider before the AppLovin provider and hands both to
 * AppModule.provideCompositeRewardedAdService, whose result is null-checked before it is returned.
 */
package ai.wellara.di;

import ai.wellara.services.adservices.AdMobRewardedAdService;
import ai.wellara.services.adservices.AppLovinRewardedAdService;
import ai.wellara.services.adservices.CompositeRewardedAdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideCompositeRewardedAdServiceFactory implements Factory<CompositeRewardedAdService> {
  private final AppModule module;

  // Kept as providers rather than instances, so nothing is resolved when the factory is built;
  // both providers are asked again on each get().
  private final Provider<AdMobRewardedAdService> adMobRewardedAdServiceProvider;

  private final Provider<AppLovinRewardedAdService> appLovinRewardedAdServiceProvider;

  public AppModule_ProvideCompositeRewardedAdServiceFactory(AppModule module,
      Provider<AdMobRewardedAdService> adMobRewardedAdServiceProvider,
      Provider<AppLovinRewardedAdService> appLovinRewardedAdServiceProvider) {
    this.module = module;
    this.adMobRewardedAdServiceProvider = adMobRewardedAdServiceProvider;
    this.appLovinRewardedAdServiceProvider = appLovinRewardedAdServiceProvider;
  }

  @Override
  public CompositeRewardedAdService get() {
    // If either provider throws, the module method is never reached; the AdMob provider is asked
    // first because Java evaluates arguments left to right.
    return provideCompositeRewardedAdService(module, adMobRewardedAdServiceProvider.get(), appLovinRewardedAdServiceProvider.get());
  }

  public static AppModule_ProvideCompositeRewardedAdServiceFactory create(AppModule module,
      Provider<AdMobRewardedAdService> adMobRewardedAdServiceProvider,
      Provider<AppLovinRewardedAdService> appLovinRewardedAdServiceProvider) {
    return new AppModule_ProvideCompositeRewardedAdServiceFactory(module, adMobRewardedAdServiceProvider, appLovinRewardedAdServiceProvider);
  }

  public static CompositeRewardedAdService provideCompositeRewardedAdService(AppModule instance,
      AdMobRewardedAdService adMobRewardedAdService,
      AppLovinRewardedAdService appLovinRewardedAdService) {
    // checkNotNullFromProvides throws NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideCompositeRewardedAdService(adMobRewardedAdService, appLovinRewardedAdService));
  }
}
