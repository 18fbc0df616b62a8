/*
 * Supplies the history service built on the question database: get() resolves the QuestionDatabase
 * provider and passes the result to AppModule.provideHistoryService.
 */
package ai.wellara.di;

import ai.wellara.services.HistoryService;
import ai.wellara.domain.QuestionDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * History Service
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideHistoryServiceFactory implements Factory<HistoryService> {
  private final AppModule module;

  // This database comes from the domain package, unlike the chat database in services, and it is
  // resolved afresh on every get().
  private final Provider<QuestionDatabase> questionDatabaseProvider;

  public AppModule_ProvideHistoryServiceFactory(AppModule module,
      Provider<QuestionDatabase> questionDatabaseProvider) {
    this.module = module;
    this.questionDatabaseProvider = questionDatabaseProvider;
  }

  @Override
  public HistoryService get() {
    return provideHistoryService(module, questionDatabaseProvider.get());
  }

  public static AppModule_ProvideHistoryServiceFactory create(AppModule module,
      Provider<QuestionDatabase> questionDatabaseProvider) {
    return new AppModule_ProvideHistoryServiceFactory(module, questionDatabaseProvider);
  }

  public static HistoryService provideHistoryService(AppModule instance,
      QuestionDatabase questionDatabase) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryService(questionDatabase));
  }
}
