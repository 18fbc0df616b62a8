/*
 * Supplies a QuestionSolveService for injection, built by AppModule.provideQuestionSolveService
 * from the ApiRequestService that requestServiceProvider yields. A null from the module is
 * rejected by Preconditions.checkNotNullFromProvides. The static create builds the factory, and
 * the static provideQuestionSolveService takes the module and service directly.
 */
package ai.wellara.di;

import ai.wellara.services.ApiRequestService;
import ai.wellara.services.QuestionSolveService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideQuestionSolveServiceFactory implements Factory<QuestionSolveService> {
  private final AppModule module;

  private final Provider<ApiRequestService> requestServiceProvider;

  public AppModule_ProvideQuestionSolveServiceFactory(AppModule module,
      Provider<ApiRequestService> requestServiceProvider) {
    this.module = module;
    this.requestServiceProvider = requestServiceProvider;
  }

  @Override
  public QuestionSolveService get() {
    // The ApiRequestService is fetched from its provider on every call, so whatever that provider
    // returns at that moment is what the new QuestionSolveService receives.
    return provideQuestionSolveService(module, requestServiceProvider.get());
  }

  public static AppModule_ProvideQuestionSolveServiceFactory create(AppModule module,
      Provider<ApiRequestService> requestServiceProvider) {
    return new AppModule_ProvideQuestionSolveServiceFactory(module, requestServiceProvider);
  }

  public static QuestionSolveService provideQuestionSolveService(AppModule instance,
      ApiRequestService requestService) {
    return Preconditions.checkNotNullFromProvides(instance.provideQuestionSolveService(requestService));
  }
}
