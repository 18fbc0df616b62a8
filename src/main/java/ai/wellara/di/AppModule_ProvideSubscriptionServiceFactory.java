/*
 * Supplies a SubscriptionService for injection by giving the Application from contextProvider to
 * AppModule.provideSubscriptionService as its context. Preconditions.checkNotNullFromProvides
 * throws if the module returns null. The static create builds the factory, and the static
 * provideSubscriptionService performs the same call without an instance.
 */
package ai.wellara.di;

import ai.wellara.services.SubscriptionService;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSubscriptionServiceFactory implements Factory<SubscriptionService> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  public AppModule_ProvideSubscriptionServiceFactory(AppModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionService get() {
    // Nothing is cached in this factory; each get() fetches the Application and calls the module
    // method again.
    return provideSubscriptionService(module, contextProvider.get());
  }

  public static AppModule_ProvideSubscriptionServiceFactory create(AppModule module,
      Provider<Application> contextProvider) {
    return new AppModule_ProvideSubscriptionServiceFactory(module, contextProvider);
  }

  public static SubscriptionService provideSubscriptionService(AppModule instance,
      Application context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionService(context));
  }
}
