package ai.wellara;

public interface WellaRaApp_GeneratedInjector {
  /**
   * SingletonC implements this to inject the WellaRaApp instance.
   */
  void injectWellaRaApp(WellaRaApp wellaRaApp);
}
