/*
 * Builds the chat database from the Application: get() resolves the Application provider and hands
 * the result to AppModule.provideChatDatabase.
 */
package ai.wellara.di;

import ai.wellara.services.database.ChatDatabase;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Chat Database
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideChatDatabaseFactory implements Factory<ChatDatabase> {
  private final AppModule module;

  // Resolved on every get(), so the module receives whatever Application the provider returns at
  // that moment.
  private final Provider<Application> appProvider;

  public AppModule_ProvideChatDatabaseFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ChatDatabase get() {
    return provideChatDatabase(module, appProvider.get());
  }

  public static AppModule_ProvideChatDatabaseFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideChatDatabaseFactory(module, appProvider);
  }

  public static ChatDatabase provideChatDatabase(AppModule instance, Application app) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
    // letting a missing database be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideChatDatabase(app));
  }
}
