package ai.wellara.presentation;

public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this to inject MainActivity's @Inject fields.
   */
  void injectMainActivity(MainActivity mainActivity);
}
