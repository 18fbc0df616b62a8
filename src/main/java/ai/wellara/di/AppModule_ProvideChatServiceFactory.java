/*
 * Assembles the chat service from three dependencies: the API request service, the chat database
 * and the preferences service. Each get() resolves all three providers and passes them, in that
 * order, to AppModule.provideChatService, then null-checks the result. The factory keeps only the
 * module and the providers, so it stores no service of its own.
 */
package ai.wellara.di;

import ai.wellara.services.ApiRequestService;
import ai.wellara.services.ChatService;
import ai.wellara.services.PreferencesService;
import ai.wellara.services.database.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideChatServiceFactory implements Factory<ChatService> {
  private final AppModule module;

  private final Provider<ApiRequestService> apiRequestServiceProvider;

  private final Provider<ChatDatabase> chatDatabaseProvider;

  private final Provider<PreferencesService> preferencesServiceProvider;

  public AppModule_ProvideChatServiceFactory(AppModule module,
      Provider<ApiRequestService> apiRequestServiceProvider,
      Provider<ChatDatabase> chatDatabaseProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    this.module = module;
    this.apiRequestServiceProvider = apiRequestServiceProvider;
    this.chatDatabaseProvider = chatDatabaseProvider;
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public ChatService get() {
    // Java evaluates arguments left to right, so the API, database and preferences providers are
    // asked in that order. An exception from any of them stops the call before the module method
    // runs.
    return provideChatService(module, apiRequestServiceProvider.get(), chatDatabaseProvider.get(), preferencesServiceProvider.get());
  }

  public static AppModule_ProvideChatServiceFactory create(AppModule module,
      Provider<ApiRequestService> apiRequestServiceProvider,
      Provider<ChatDatabase> chatDatabaseProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    return new AppModule_ProvideChatServiceFactory(module, apiRequestServiceProvider, chatDatabaseProvider, preferencesServiceProvider);
  }

  public static ChatService provideChatService(AppModule instance,
      ApiRequestService apiRequestService, ChatDatabase chatDatabase,
      PreferencesService preferencesService) {
    // A null from provideChatService makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideChatService(apiRequestService, chatDatabase, preferencesService));
  }
}
