/*
 * Supplies the image service by calling AppModule on each get(); the service takes no
 * dependencies, and the factory keeps nothing but the module.
 */
package ai.wellara.di;

import ai.wellara.services.ImageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Image Service
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideImageServiceFactory implements Factory<ImageService> {
  private final AppModule module;

  public AppModule_ProvideImageServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageService get() {
    return provideImageService(module);
  }

  // Equivalent to calling the constructor.
  public static AppModule_ProvideImageServiceFactory create(AppModule module) {
    return new AppModule_ProvideImageServiceFactory(module);
  }

  public static ImageService provideImageService(AppModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideImageService());
  }
}
