/*
 * Declares the app's dependency-injection component tree as nested abstract classes that Dagger
 * implements. SingletonC is the root. Each builder module below names one subcomponent and binds
 * its Builder to the matching Hilt builder interface, and listing that module in a parent makes
 * the child creatable from that parent. The chain runs from SingletonC to ActivityRetainedC and
 * ServiceC, from ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to FragmentC and
 * ViewC, and from FragmentC to ViewWithFragmentC. Hilt's component managers reach those builders
 * and injectors through the entry-point interfaces that each class implements.
 */
package ai.wellara;

import ai.wellara.di.AppModule;
import ai.wellara.presentation.MainActivity_GeneratedInjector;
import ai.wellara.presentation.model.MainViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.scopes.ActivityRetainedScoped;
import javax.inject.Singleton;

/**
 * Only a holder for the component types; the private constructor blocks instances.
 */
public final class WellaRaApp_HiltComponents {private WellaRaApp_HiltComponents() {
  }

  /**
   * Leaf for views created inside a fragment; it installs no modules, so it offers only the
   * bindings it inherits from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC that installs ViewWithFragmentCBuilderModule and implements its builder
   * entry point, so views attached to a fragment can get their own component.
   */
  @Subcomponent( modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,DefaultViewModelFactories.FragmentEntryPoint,ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf for views attached straight to an activity; like ViewWithFragmentC, it adds no modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs MainViewModel's binds module beside the HiltViewModelFactory module and exposes both
   * through the factories entry point that HiltViewModelFactory reads.
   */
  @Subcomponent( modules =  {HiltWrapper_HiltViewModelFactory_ViewModelModule.class,MainViewModel_HiltModules.BindsModule.class}
  )
  public abstract static class ViewModelC implements ViewModelComponent,HiltViewModelFactory.ViewModelFactoriesEntryPoint,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component; implementing MainActivity_GeneratedInjector lets MainActivity be
   * injected, and its two builder modules make FragmentC and ViewC creatable from it.
   */
  @Subcomponent( modules =  {HiltWrapper_ActivityModule.class,HiltWrapper_DefaultViewModelFactories_ActivityModule.class,FragmentCBuilderModule.class,ViewCBuilderModule.class}
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,ActivityComponent,DefaultViewModelFactories.ActivityEntryPoint,HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,FragmentComponentManager.FragmentComponentBuilderEntryPoint,ViewComponentManager.ViewComponentBuilderEntryPoint,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @ActivityRetainedScoped
  @Subcomponent( modules =  {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,MainViewModel_HiltModules.KeyModule.class,ActivityCBuilderModule.class,ViewModelCBuilderModule.class}
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,ActivityComponentManager.ActivityComponentBuilderEntryPoint,HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Reached from SingletonC through ServiceCBuilderModule; it installs no modules of its own.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component( modules =  {ApplicationContextModule.class,AppModule.class,HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,ActivityRetainedCBuilderModule.class,ServiceCBuilderModule.class}
  )
  @Singleton
  public abstract static class SingletonC implements WellaRaApp_GeneratedInjector,FragmentGetContextFix.FragmentGetContextFixEntryPoint,HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,ServiceComponentManager.ServiceComponentBuilderEntryPoint,SingletonComponent,GeneratedComponent {
  }

  /**
   * Dropping any builder module from its parent's module list leaves that parent without a binding
   * for the child's builder type, so the child can no longer be created there.
   */
  @Module( subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Module( subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @Module( subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Module( subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @Module( subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Module( subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Module( subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager reaches this binding through SingletonC's service builder entry
     * point.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
