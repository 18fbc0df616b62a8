/*
 * Ties the application to its Dagger singleton component. The component manager calls the supplier
 * below to build that component, generatedComponent hands it to any caller, and hiltInternalInject
 * uses it to fill the application's fields.
 */
package ai.wellara;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of WellaRaApp, in the form Hilt generates: it builds SingletonC on first use and injects the
 * application in onCreate, before anything else runs.
 */
public abstract class Hilt_WellaRaApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards hiltInternalInject, so repeated calls inject only once.
   */
  private boolean injected = false;

  /**
   * The supplier runs when the manager first needs the component, and the application is given to
   * it as the context module's context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerWellaRaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_WellaRaApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so fields are set before the superclass's onCreate and before any
    // subclass code that follows its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((WellaRaApp_GeneratedInjector) generatedComponent()).injectWellaRaApp(UnsafeCasts.<WellaRaApp>unsafeCast(this));
    }
  }
}
