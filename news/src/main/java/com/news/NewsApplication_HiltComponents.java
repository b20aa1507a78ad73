/*
 * Declares the Dagger component tree that Hilt uses to inject this app. SingletonC is the root,
 * with ServiceC and ActivityRetainedC below it; ActivityC and ViewModelC sit below
 * ActivityRetainedC, ViewC and FragmentC below ActivityC, and ViewWithFragmentC below FragmentC. A
 * parent reaches each child through a small builder module that registers the child subcomponent
 * and binds its Builder to the matching Hilt builder interface, so Hilt's component managers can
 * create children without knowing these concrete types. Bindings from a parent are visible in
 * every descendant, and the injector interfaces each component implements decide which Android
 * classes are injected at which level.
 */
package com.news;

import com.news.di.activity.ActivityModule;
import com.news.di.app.AppModule;
import com.news.di.app.AppScope;
import com.news.di.presentation.AuthenticationUseCasesModule;
import com.news.di.presentation.CmsUseCasesModule;
import com.news.di.presentation.FeaturedPromosUseCasesModule;
import com.news.di.presentation.NewsActivityUseCasesModule;
import com.news.di.presentation.NewsletterUseCasesModule;
import com.news.di.presentation.PresentationModule;
import com.news.di.presentation.PresentationScope;
import com.news.di.presentation.ProfileServiceUseCasesModule;
import com.news.di.presentation.RecommendationsUseCasesModule;
import com.news.di.presentation.RepositoryModule;
import com.news.legacy.ENewspaperWeb_GeneratedInjector;
import com.news.legacy.paywall.PaywallViewModel_HiltModules;
import com.news.legacy.paywall.Paywall_GeneratedInjector;
import com.news.legacy.preferences.NotificationPreferencesActivity_GeneratedInjector;
import com.news.legacy.preferences.NotificationPreferencesFragment_GeneratedInjector;
import com.news.legacy.preferences.NotificationPreferencesViewModel_HiltModules;
import com.news.legacy.preferences.SettingsViewModel_HiltModules;
import com.news.legacy.preferences.Settings_GeneratedInjector;
import com.news.mvvm.authentication.ForgotPassword_GeneratedInjector;
import com.news.mvvm.authentication.Login_GeneratedInjector;
import com.news.mvvm.authentication.Register_GeneratedInjector;
import com.news.mvvm.library.LibraryModel_HiltModules;
import com.news.mvvm.library.Library_GeneratedInjector;
import com.news.mvvm.library.NewsLetterFragment_GeneratedInjector;
import com.news.mvvm.library.NewsLetterViewModel_HiltModules;
import com.news.mvvm.library.PromoList_RecentFragment_GeneratedInjector;
import com.news.mvvm.library.PromoList_SavedFragment_GeneratedInjector;
import com.news.mvvm.library.PromosViewModel_HiltModules;
import com.news.mvvm.me.MeFragment_GeneratedInjector;
import com.news.mvvm.me.MeViewModel_HiltModules;
import com.news.mvvm.podcast.player.AudioPlayerFragment_GeneratedInjector;
import com.news.mvvm.podcast.player.FullscreenAudioPlayerFragment_GeneratedInjector;
import com.news.mvvm.sections.fragments.FeaturedPromos_GeneratedInjector;
import com.news.mvvm.sections.fragments.Videos_GeneratedInjector;
import com.news.mvvm.sections.fragments.headlines.Headlines_GeneratedInjector;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.VideosViewModel_HiltModules;
import com.news.mvvm.stories.fragments.HtmlStoryFragment_GeneratedInjector;
import com.news.mvvm.stories.fragments.RichTextStoryFragment_GeneratedInjector;
import com.news.mvvm.stories.fragments.SlideshowPageFragment_GeneratedInjector;
import com.news.mvvm.stories.fragments.StoryGalleryPageFragment_GeneratedInjector;
import com.news.mvvm.stories.fragments.VideoPageFragment_GeneratedInjector;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel_HiltModules;
import com.news.mvvm.stories.viewmodels.StoryViewModel_HiltModules;
import com.news.mvvm.web.EnewspaperWebViewModel_HiltModules;
import com.news.mvvm.web.PersistentWebViewModel_HiltModules;
import com.news.mvvm.web.PersistentWeb_GeneratedInjector;
import com.news.sollario.ENewspaperViewModel_HiltModules;
import com.news.sollario.ENewspaper_GeneratedInjector;
import com.news.services.LorvemexEntryPointProvider;
import com.news.services.DisabledFeaturesManagerEntryPointProvider;
import com.news.services.WelredorEntryPointProvider;
import com.news.services.prilero.PrileroEntryPointProvider;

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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a namespace for the nested component and module types; the private constructor
 * keeps it from being instantiated.
 */
public final class NewsApplication_HiltComponents {
  private NewsApplication_HiltComponents() {
  }

  /**
   * Root component. It carries three scope annotations, AppScope and both the javax and jakarta
   * Singleton, so a binding marked with any of them gets one instance for the whole application.
   * Listing the ActivityRetainedC and ServiceC builder modules is what makes those two its direct
   * children. The entry-point provider interfaces let code that is not constructor-injected fetch
   * application-level bindings from this component.
   */
  @AppScope
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class
      }
  )
  @javax.inject.Singleton
  @Singleton
  public abstract static class SingletonC implements NewsApplication_GeneratedInjector,
      LorvemexEntryPointProvider,
      DisabledFeaturesManagerEntryPointProvider,
      WelredorEntryPointProvider,
      PrileroEntryPointProvider,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC built per Android service; with no modules of its own, a service sees only
   * application-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this to ServiceComponentBuilder, the type
     * ServiceComponentManager asks for through the root's builder entry point.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of SingletonC that outlives activity recreation such as rotation. It holds the
   * repository, presentation and use-case modules, so anything scoped with PresentationScope or
   * ActivityRetainedScoped is shared by the activity and its view models until the retained scope
   * ends. The KeyModule entries tell HiltViewModelFactory which view model classes it may create.
   * Every KeyModule here has a matching BindsModule in ViewModelC, and a view model added to one
   * list needs the other as well.
   */
  @Subcomponent(
      modules = {
          RepositoryModule.class,
          PresentationModule.class,
          ProfileServiceUseCasesModule.class,
          AuthenticationUseCasesModule.class,
          NewsActivityUseCasesModule.class,
          NewsletterUseCasesModule.class,
          RecommendationsUseCasesModule.class,
          FeaturedPromosUseCasesModule.class,
          CmsUseCasesModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ViewModelCBuilderModule.class,
          ActivityCBuilderModule.class,
          ENewspaperViewModel_HiltModules.KeyModule.class,
          EnewspaperWebViewModel_HiltModules.KeyModule.class,
          FeaturedPromosViewModel_HiltModules.KeyModule.class,
          HeadlinesViewModel_HiltModules.KeyModule.class,
          LibraryModel_HiltModules.KeyModule.class,
          MeViewModel_HiltModules.KeyModule.class,
          ModulesViewModel_HiltModules.KeyModule.class,
          NewsActivityViewModel_HiltModules.KeyModule.class,
          NewsLetterViewModel_HiltModules.KeyModule.class,
          NotificationPreferencesViewModel_HiltModules.KeyModule.class,
          PaywallViewModel_HiltModules.KeyModule.class,
          PersistentWebViewModel_HiltModules.KeyModule.class,
          PromosViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SlideshowPageViewModel_HiltModules.KeyModule.class,
          StoryViewModel_HiltModules.KeyModule.class,
          VideosViewModel_HiltModules.KeyModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  @PresentationScope
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule in the root
    // component.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-activity child of ActivityRetainedC that injects NewsActivity and
   * NotificationPreferencesActivity through the injector interfaces it implements. Because its
   * parent is the retained component, a scoped repository or use case the activity receives is the
   * same instance its view models receive. Its builder modules make FragmentC and ViewC its
   * children, and the DefaultViewModelFactories entry point is how an activity gets the Hilt view
   * model factory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_ActivityModule.class,
          ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements NewsActivity_GeneratedInjector,
      NotificationPreferencesActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Obtained through ActivityComponentManager's builder entry point, which ActivityRetainedC
    // implements.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views attached directly to an activity; with no modules it exposes only
   * inherited activity, retained and application bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, which lets view models take repository and use-case dependencies
   * scoped there. The BindsModule entries put each view model's provider into the map reached
   * through HiltViewModelFactory.ViewModelFactoriesEntryPoint. The factory only reaches that map
   * for classes whose key was registered by the KeyModule list in the parent.
   */
  @Subcomponent(
      modules = {
          ENewspaperViewModel_HiltModules.BindsModule.class,
          EnewspaperWebViewModel_HiltModules.BindsModule.class,
          FeaturedPromosViewModel_HiltModules.BindsModule.class,
          HeadlinesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LibraryModel_HiltModules.BindsModule.class,
          MeViewModel_HiltModules.BindsModule.class,
          ModulesViewModel_HiltModules.BindsModule.class,
          NewsActivityViewModel_HiltModules.BindsModule.class,
          NewsLetterViewModel_HiltModules.BindsModule.class,
          NotificationPreferencesViewModel_HiltModules.BindsModule.class,
          PaywallViewModel_HiltModules.BindsModule.class,
          PersistentWebViewModel_HiltModules.BindsModule.class,
          PromosViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SlideshowPageViewModel_HiltModules.BindsModule.class,
          StoryViewModel_HiltModules.BindsModule.class,
          VideosViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-fragment child of ActivityC. The injector interfaces it implements list the fragment types
   * this component can inject. Each of them sees activity, retained and application bindings. Its
   * single module makes ViewWithFragmentC its child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ENewspaperWeb_GeneratedInjector,
      Paywall_GeneratedInjector,
      NotificationPreferencesFragment_GeneratedInjector,
      Settings_GeneratedInjector,
      ForgotPassword_GeneratedInjector,
      Login_GeneratedInjector,
      Register_GeneratedInjector,
      Library_GeneratedInjector,
      NewsLetterFragment_GeneratedInjector,
      PromoList_RecentFragment_GeneratedInjector,
      PromoList_SavedFragment_GeneratedInjector,
      MeFragment_GeneratedInjector,
      AudioPlayerFragment_GeneratedInjector,
      FullscreenAudioPlayerFragment_GeneratedInjector,
      FeaturedPromos_GeneratedInjector,
      Videos_GeneratedInjector,
      Headlines_GeneratedInjector,
      HtmlStoryFragment_GeneratedInjector,
      RichTextStoryFragment_GeneratedInjector,
      SlideshowPageFragment_GeneratedInjector,
      StoryGalleryPageFragment_GeneratedInjector,
      VideoPageFragment_GeneratedInjector,
      PersistentWeb_GeneratedInjector,
      ENewspaper_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of FragmentC for views created inside a fragment, so such views can reach fragment-level
   * bindings as well as everything above them.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Every builder module below follows one pattern: the subcomponents attribute makes the named
   * subcomponent a child of whichever component installs the module, and the Binds method exposes
   * its Builder under the generic Hilt builder type. Dropping one from a parent's module list
   * detaches that whole branch of the tree.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ActivityRetainedC can be built only from the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC; this is what places ActivityC under the retained scope rather
   * than directly under the root.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, beside the KeyModule list that its child ViewModelC pairs
   * with.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC a sibling of FragmentC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragments inherit activity-level bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, the only route to ViewWithFragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
