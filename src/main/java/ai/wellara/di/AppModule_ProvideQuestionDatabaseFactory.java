/*
 * Supplies a QuestionDatabase for injection by passing the Application from appProvider to
 * AppModule.provideQuestionDatabase and rejecting a null result through Preconditions. The static
 * create wraps a module and provider, and the static provideQuestionDatabase runs the same call
 * without a factory instance.
 */
package ai.wellara.di;

import ai.wellara.domain.QuestionDatabase;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideQuestionDatabaseFactory implements Factory<QuestionDatabase> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideQuestionDatabaseFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public QuestionDatabase get() {
    // This factory keeps no instance of its own, so each get() invokes the module method afresh.
    return provideQuestionDatabase(module, appProvider.get());
  }

  public static AppModule_ProvideQuestionDatabaseFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideQuestionDatabaseFactory(module, appProvider);
  }

  public static QuestionDatabase provideQuestionDatabase(AppModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.provideQuestionDatabase(app));
  }
}
