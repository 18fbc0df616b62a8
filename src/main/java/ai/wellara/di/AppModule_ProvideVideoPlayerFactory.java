/*
 * Supplies an ExoPlayer for injection by passing the Application from appProvider to
 * AppModule.provideVideoPlayer. A null result is rejected by
 * Preconditions.checkNotNullFromProvides. The static create builds the factory, and the static
 * provideVideoPlayer runs the same call directly.
 */
package ai.wellara.di;

import android.app.Application;

import com.google.android.exoplayer2.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVideoPlayerFactory implements Factory<ExoPlayer> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideVideoPlayerFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ExoPlayer get() {
    // No player is stored here, so each get() asks the module for a player again.
    return provideVideoPlayer(module, appProvider.get());
  }

  public static AppModule_ProvideVideoPlayerFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideVideoPlayerFactory(module, appProvider);
  }

  public static ExoPlayer provideVideoPlayer(AppModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoPlayer(app));
  }
}
