/*
 * Declares the Dagger component tree Hilt uses for the whole app, as nested abstract component
 * classes joined by builder modules. SingletonC is the root. Through builder modules it owns
 * ActivityRetainedC and ServiceC, ActivityRetainedC owns ActivityC and ViewModelC, ActivityC owns
 * FragmentC and ViewC, and FragmentC owns ViewWithFragmentC. Each level carries its own scope
 * annotation, so a scoped binding lives as long as that level's component instance. The injector
 * interfaces each component implements decide which app classes can be injected at that level.
 */
package com.velrivik.tsmart.app;

import com.jalnotor.core.di.CoreModule;
import com.jalnotor.data.di.LocalModule;
import com.jalnotor.data.di.RemoteModule;
import com.jalnotor.data.di.RepositoryModule;
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity_GeneratedInjector;
import com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoViewModel_HiltModules;
import com.velrivik.tsmart.device.ui.detail.location.LocationDialog_GeneratedInjector;
import com.velrivik.tsmart.device.ui.detail.location.LocationViewModel_HiltModules;
import com.velrivik.tsmart.device.ui.detail.version.VersionViewModel_HiltModules;
import com.velrivik.tsmart.ui.HomePageActivity_GeneratedInjector;
import com.velrivik.tsmart.ui.WrapActivity_GeneratedInjector;
import com.velrivik.tsmart.ui.alarm.AlarmBatteryViewModel_HiltModules;
import com.velrivik.tsmart.ui.alarm.AlarmBikeViewModel_HiltModules;
import com.velrivik.tsmart.ui.alarm.AlarmCabinetViewModel_HiltModules;
import com.velrivik.tsmart.ui.alarm.AlarmViewModel_HiltModules;
import com.velrivik.tsmart.ui.ammeter.AmmeterViewModel_HiltModules;
import com.velrivik.tsmart.ui.ammeterdetail.AmmeterDetailViewModel_HiltModules;
import com.velrivik.tsmart.ui.fault.FaultBatteryViewModel_HiltModules;
import com.velrivik.tsmart.ui.fault.FaultBikeViewModel_HiltModules;
import com.velrivik.tsmart.ui.fault.FaultCabinetViewModel_HiltModules;
import com.velrivik.tsmart.ui.fault.FaultViewModel_HiltModules;
import com.velrivik.tsmart.ui.inspection.InspectionViewModel_HiltModules;
import com.velrivik.tsmart.ui.operation.OperationFragment_GeneratedInjector;
import com.velrivik.tsmart.ui.operation.OperationViewModel_HiltModules;
import com.velrivik.tsmart.ui.simcard.SimCardViewModel_HiltModules;
import com.velrivik.tsmart.ui.simcarddetail.SimCardDetailViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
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

import javax.inject.Singleton;

public final class MyApp_HiltComponents {
  /**
   * Serves only as a namespace for the nested components and modules, and the private constructor
   * keeps it from being instantiated.
   */
  private MyApp_HiltComponents() {
  }

  /**
   * Innermost level, for views built with a fragment context, reached only from FragmentC. It
   * installs no modules, so it sees only bindings inherited from its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending Hilt's builder interface lets ViewWithFragmentCBuilderModule hand this builder out
     * under that generic type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment level, a child of ActivityC. Implementing the LocationDialog and OperationFragment
   * injector interfaces gives those two fragments inject methods here. The
   * ViewWithFragmentComponentBuilderEntryPoint exposes the builder for views created inside them.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements LocationDialog_GeneratedInjector,
      OperationFragment_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Plain view level, a child of ActivityC, for views attached directly to an activity. Like
   * ViewWithFragmentC, it adds no modules.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Built once per view model. Each of the seventeen BindsModules contributes one view model
   * binding, and ViewModelFactoriesEntryPoint exposes these so HiltViewModelFactory can construct
   * the class requested. The KeyModules in ActivityRetainedC list the same seventeen classes, and
   * the factory checks those keys to decide which view models it builds here.
   */
  @Subcomponent(
      modules = {
          AlarmBatteryViewModel_HiltModules.BindsModule.class,
          AlarmBikeViewModel_HiltModules.BindsModule.class,
          AlarmCabinetViewModel_HiltModules.BindsModule.class,
          AlarmViewModel_HiltModules.BindsModule.class,
          AmmeterDetailViewModel_HiltModules.BindsModule.class,
          AmmeterViewModel_HiltModules.BindsModule.class,
          CabinetInfoViewModel_HiltModules.BindsModule.class,
          FaultBatteryViewModel_HiltModules.BindsModule.class,
          FaultBikeViewModel_HiltModules.BindsModule.class,
          FaultCabinetViewModel_HiltModules.BindsModule.class,
          FaultViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InspectionViewModel_HiltModules.BindsModule.class,
          LocationViewModel_HiltModules.BindsModule.class,
          OperationViewModel_HiltModules.BindsModule.class,
          SimCardDetailViewModel_HiltModules.BindsModule.class,
          SimCardViewModel_HiltModules.BindsModule.class,
          VersionViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity level, one instance per activity object, a child of ActivityRetainedC. Only
   * CabinetDetailActivity, HomePageActivity and WrapActivity have injector methods here. Its
   * builder modules make it the parent of FragmentC and ViewC, and the factory entry points let an
   * activity obtain the Hilt view model factory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements CabinetDetailActivity_GeneratedInjector,
      HomePageActivity_GeneratedInjector,
      WrapActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Sits between SingletonC and ActivityC and, per Hilt's activity-retained scope, survives
   * configuration changes, so one instance serves successive activity objects. It owns both
   * ActivityC and ViewModelC, letting view models share ActivityRetainedScoped bindings with
   * activities. The LifecycleModule supplies the retained lifecycle.
   */
  @Subcomponent(
      modules = {
          AlarmBatteryViewModel_HiltModules.KeyModule.class,
          AlarmBikeViewModel_HiltModules.KeyModule.class,
          AlarmCabinetViewModel_HiltModules.KeyModule.class,
          AlarmViewModel_HiltModules.KeyModule.class,
          AmmeterDetailViewModel_HiltModules.KeyModule.class,
          AmmeterViewModel_HiltModules.KeyModule.class,
          CabinetInfoViewModel_HiltModules.KeyModule.class,
          FaultBatteryViewModel_HiltModules.KeyModule.class,
          FaultBikeViewModel_HiltModules.KeyModule.class,
          FaultCabinetViewModel_HiltModules.KeyModule.class,
          FaultViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          InspectionViewModel_HiltModules.KeyModule.class,
          LocationViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          OperationViewModel_HiltModules.KeyModule.class,
          SimCardDetailViewModel_HiltModules.KeyModule.class,
          SimCardViewModel_HiltModules.KeyModule.class,
          VersionViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service level, a direct child of SingletonC. No service injector is listed, so it has no
   * inject methods for app services.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          CoreModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LocalModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          RemoteModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MyApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Included by ActivityC, which makes FragmentC its child.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Included by ActivityC alongside FragmentCBuilderModule.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC rather than ActivityC, so view models are siblings of activities
   * and cannot see ActivityScoped bindings.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC next to ActivityRetainedCBuilderModule.
   */
  @dagger.Module(
      subcomponents = MyApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
