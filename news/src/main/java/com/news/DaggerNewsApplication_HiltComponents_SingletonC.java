package com.news;

import android.app.Activity;
import android.app.Application;
import com.lorrebex.api.data.configuration.Configuration;
import com.lorrebex.api.data.configuration.Section;
import com.news.db.PromoRepository;
import com.news.di.app.AppModule_ProvidesProfileServiceEventManagerFactory;
import com.news.di.presentation.AuthenticationUseCasesModule;
import com.news.di.presentation.AuthenticationUseCasesModule_GetSSORIdUseCaseFactory;
import com.news.di.presentation.AuthenticationUseCasesModule_GetTokenUseCaseFactory;
import com.news.di.presentation.CmsUseCasesModule;
import com.news.di.presentation.CmsUseCasesModule_GetArticleUseCaseFactory;
import com.news.di.presentation.CmsUseCasesModule_GetModulesUseCaseFactory;
import com.news.di.presentation.FeaturedPromosUseCasesModule;
import com.news.di.presentation.FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory;
import com.news.di.presentation.FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory;
import com.news.di.presentation.FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory;
import com.news.di.presentation.NewsActivityUseCasesModule;
import com.news.di.presentation.NewsActivityUseCasesModule_GetPromoUseCaseFactory;
import com.news.di.presentation.NewsletterUseCasesModule;
import com.news.di.presentation.NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory;
import com.news.di.presentation.NewsletterUseCasesModule_NewslettersUseCaseFactory;
import com.news.di.presentation.NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory;
import com.news.di.presentation.NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory;
import com.news.di.presentation.NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory;
import com.news.di.presentation.PresentationModule_ProvidesBillingBrokerFactory;
import com.news.di.presentation.PresentationModule_ProvidesFeaturedPromosSectionFactory;
import com.news.di.presentation.PresentationModule_ProvidesProfileServiceFactory;
import com.news.di.presentation.PresentationModule_ProvidesPushNotificationsSegmentsFactory;
import com.news.di.presentation.PresentationModule_ProvidesStaticPagesFactory;
import com.news.di.presentation.PresentationModule_ProvidesVideoSectionFactory;
import com.news.di.presentation.ProfileServiceUseCasesModule;
import com.news.di.presentation.ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory;
import com.news.di.presentation.RecommendationsUseCasesModule;
import com.news.di.presentation.RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory;
import com.news.di.presentation.RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory;
import com.news.di.presentation.RepositoryModule;
import com.news.di.presentation.RepositoryModule_ProvidesCmsRepositoryFactory;
import com.news.di.presentation.RepositoryModule_ProvidesFeaturesProviderRepositoryFactory;
import com.news.di.presentation.RepositoryModule_ProvidesNewsletterRepositoryFactory;
import com.news.di.presentation.RepositoryModule_ProvidesProfileServiceRepositoryFactory;
import com.news.di.presentation.RepositoryModule_ProvidesPromoRepositoryFactory;
import com.news.di.presentation.RepositoryModule_ProvidesRecommendationRepositoryFactory;
import com.news.legacy.paywall.PaywallViewModel;
import com.news.legacy.paywall.PaywallViewModel_Factory;
import com.news.legacy.paywall.PaywallViewModel_HiltModules;
import com.news.legacy.paywall.PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.legacy.paywall.PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.legacy.preferences.NotificationPreferencesViewModel;
import com.news.legacy.preferences.NotificationPreferencesViewModel_Factory;
import com.news.legacy.preferences.NotificationPreferencesViewModel_HiltModules;
import com.news.legacy.preferences.NotificationPreferencesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.legacy.preferences.NotificationPreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.legacy.preferences.SettingsViewModel;
import com.news.legacy.preferences.SettingsViewModel_Factory;
import com.news.legacy.preferences.SettingsViewModel_HiltModules;
import com.news.legacy.preferences.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.legacy.preferences.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase;
import com.news.mvvm.authentication.usecase.GetTokenUseCase;
import com.news.mvvm.cms.usecase.GetArticleUseCase;
import com.news.mvvm.cms.usecase.GetModulesUseCase;
import com.news.mvvm.library.GetAvailableNewslettersUseCase;
import com.news.mvvm.library.GetSubscribedNewslettersUseCase;
import com.news.mvvm.library.GetUserNewslettersUseCase;
import com.news.mvvm.library.LibraryModel;
import com.news.mvvm.library.LibraryModel_Factory;
import com.news.mvvm.library.LibraryModel_HiltModules;
import com.news.mvvm.library.LibraryModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.library.LibraryModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.library.NewsLetterViewModel;
import com.news.mvvm.library.NewsLetterViewModel_Factory;
import com.news.mvvm.library.NewsLetterViewModel_HiltModules;
import com.news.mvvm.library.NewsLetterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.library.NewsLetterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.library.NewslettersRepository;
import com.news.mvvm.library.PromosViewModel;
import com.news.mvvm.library.PromosViewModel_Factory;
import com.news.mvvm.library.PromosViewModel_HiltModules;
import com.news.mvvm.library.PromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.library.PromosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.library.SubscribeToNewsletterUseCase;
import com.news.mvvm.library.UnsubscribeToNewsletterUseCase;
import com.news.mvvm.me.GetRecommendationUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;
import com.news.mvvm.me.GetUserRecommendationsUseCase;
import com.news.mvvm.me.MeViewModel;
import com.news.mvvm.me.MeViewModel_Factory;
import com.news.mvvm.me.MeViewModel_HiltModules;
import com.news.mvvm.me.MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.me.MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.me.RecommendationsRepository;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel_Factory;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel_Factory;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.sections.viewmodels.ModulesViewModel;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_Factory;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.sections.viewmodels.ModulesViewModel_MembersInjector;
import com.news.mvvm.sections.viewmodels.VideosViewModel;
import com.news.mvvm.sections.viewmodels.VideosViewModel_Factory;
import com.news.mvvm.sections.viewmodels.VideosViewModel_HiltModules;
import com.news.mvvm.sections.viewmodels.VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.sections.viewmodels.VideosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.stories.services.ProfileServiceEventStorage;
import com.news.mvvm.stories.services.ProfileServiceRepository;
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel_Factory;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel_HiltModules;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.stories.viewmodels.StoryViewModel;
import com.news.mvvm.stories.viewmodels.StoryViewModel_Factory;
import com.news.mvvm.stories.viewmodels.StoryViewModel_HiltModules;
import com.news.mvvm.stories.viewmodels.StoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.stories.viewmodels.StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.stories.viewmodels.StoryViewModel_MembersInjector;
import com.news.mvvm.web.EnewspaperWebViewModel;
import com.news.mvvm.web.EnewspaperWebViewModel_Factory;
import com.news.mvvm.web.EnewspaperWebViewModel_HiltModules;
import com.news.mvvm.web.EnewspaperWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.web.EnewspaperWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.mvvm.web.PersistentWebViewModel;
import com.news.mvvm.web.PersistentWebViewModel_Factory;
import com.news.mvvm.web.PersistentWebViewModel_HiltModules;
import com.news.mvvm.web.PersistentWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.mvvm.web.PersistentWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.news.repositories.CmsRepository;
import com.news.repositories.FeatureProviderRepository;
import com.news.sollario.ENewspaperViewModel;
import com.news.sollario.ENewspaperViewModel_Factory;
import com.news.sollario.ENewspaperViewModel_HiltModules;
import com.news.sollario.ENewspaperViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.news.sollario.ENewspaperViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.LazyClassKeyMap;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.news.di.app.AppModule;
import com.news.di.app.AppModule_HasSubscriptionUseCaseFactory;
import com.news.di.app.AppModule_IsLoggedInUseCaseFactory;
import com.news.di.app.AppModule_ProvidesAuthRepoFactory;
import com.news.di.app.AppModule_ProvidesConfigurationServiceFactory;
import com.news.di.app.AppModule_ProvidesDisabledFeaturesManagerFactory;
import com.news.di.app.AppModule_ProvidesInstallReferrerClientFactory;
import com.news.di.app.AppModule_ProvidesInstallReferrerManagerFactory;
import com.news.di.app.AppModule_ProvidesLorvemexBrokerFactory;
import com.news.di.app.AppModule_ProvidesPrileroBrokerFactory;
import com.news.di.app.AppModule_ProvidesWelredorBrokerFactory;
import com.news.di.presentation.PresentationModule;
import com.news.di.presentation.PresentationModule_ProvidesNavigationFactory;
import com.news.legacy.ENewspaperWeb;
import com.news.legacy.paywall.Paywall;
import com.news.legacy.preferences.NotificationPreferencesActivity;
import com.news.legacy.preferences.NotificationPreferencesFragment;
import com.news.legacy.preferences.Settings;
import com.news.mvvm.authentication.ForgotPassword;
import com.news.mvvm.authentication.Login;
import com.news.mvvm.authentication.Register;
import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.library.Library;
import com.news.mvvm.library.NewsLetterFragment;
import com.news.mvvm.library.PromoList;
import com.news.mvvm.me.MeFragment;
import com.news.mvvm.podcast.player.AudioPlayerFragment;
import com.news.mvvm.podcast.player.AudioPlayerFragment_MembersInjector;
import com.news.mvvm.podcast.player.FullscreenAudioPlayerFragment;
import com.news.mvvm.sections.fragments.FeaturedPromos;
import com.news.mvvm.sections.fragments.Videos;
import com.news.mvvm.sections.fragments.headlines.Headlines;
import com.news.mvvm.stories.fragments.HtmlStoryFragment;
import com.news.mvvm.stories.fragments.RichTextStoryFragment;
import com.news.mvvm.stories.fragments.SlideshowPageFragment;
import com.news.mvvm.stories.fragments.StoryGalleryPageFragment;
import com.news.mvvm.stories.fragments.VideoPageFragment;
import com.news.mvvm.web.PersistentWeb;
import com.news.services.DisabledFeaturesManager;
import com.news.services.LorvemexBroker;
import com.news.services.WelredorBroker;
import com.news.services.prilero.PrileroBroker;
import com.news.sollario.ENewspaper;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;
import javax.inject.Provider;

@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerNewsApplication_HiltComponents_SingletonC {
  private DaggerNewsApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private AppModule appModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public NewsApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new SingletonCImpl(applicationContextModule, appModule);
    }
  }

  private static final class ActivityRetainedCBuilder implements NewsApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, new RepositoryModule(), new PresentationModule(), new ProfileServiceUseCasesModule(), new AuthenticationUseCasesModule(), new NewsActivityUseCasesModule(), new NewsletterUseCasesModule(), new RecommendationsUseCasesModule(), new FeaturedPromosUseCasesModule(), new CmsUseCasesModule(), savedStateHandleHolder);
    }
  }

  private static final class ActivityCBuilder implements NewsApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements NewsApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  private static final class ViewWithFragmentCBuilder implements NewsApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  private static final class ViewCBuilder implements NewsApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  private static final class ViewModelCBuilder implements NewsApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  private static final class ServiceCBuilder implements NewsApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public NewsApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  private static final class ViewWithFragmentCImpl extends NewsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  private static final class FragmentCImpl extends NewsApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectENewspaperWeb(ENewspaperWeb arg0) {
    }

    @Override
    public void injectPaywall(Paywall arg0) {
    }

    @Override
    public void injectNotificationPreferencesFragment(NotificationPreferencesFragment arg0) {
    }

    @Override
    public void injectSettings(Settings arg0) {
    }

    @Override
    public void injectForgotPassword(ForgotPassword arg0) {
    }

    @Override
    public void injectLogin(Login arg0) {
    }

    @Override
    public void injectRegister(Register arg0) {
    }

    @Override
    public void injectLibrary(Library arg0) {
    }

    @Override
    public void injectNewsLetterFragment(NewsLetterFragment arg0) {
    }

    @Override
    public void injectPromoList_RecentFragment(PromoList.RecentFragment arg0) {
    }

    @Override
    public void injectPromoList_SavedFragment(PromoList.SavedFragment arg0) {
    }

    @Override
    public void injectMeFragment(MeFragment arg0) {
    }

    @Override
    public void injectAudioPlayerFragment(AudioPlayerFragment arg0) {
      injectAudioPlayerFragment2(arg0);
    }

    @Override
    public void injectFullscreenAudioPlayerFragment(FullscreenAudioPlayerFragment arg0) {
    }

    @Override
    public void injectFeaturedPromos(FeaturedPromos arg0) {
    }

    @Override
    public void injectVideos(Videos arg0) {
    }

    @Override
    public void injectHeadlines(Headlines arg0) {
    }

    @Override
    public void injectHtmlStoryFragment(HtmlStoryFragment arg0) {
    }

    @Override
    public void injectRichTextStoryFragment(RichTextStoryFragment arg0) {
    }

    @Override
    public void injectSlideshowPageFragment(SlideshowPageFragment arg0) {
    }

    @Override
    public void injectStoryGalleryPageFragment(StoryGalleryPageFragment arg0) {
    }

    @Override
    public void injectVideoPageFragment(VideoPageFragment arg0) {
    }

    @Override
    public void injectPersistentWeb(PersistentWeb arg0) {
    }

    @Override
    public void injectENewspaper(ENewspaper arg0) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @CanIgnoreReturnValue
    private AudioPlayerFragment injectAudioPlayerFragment2(AudioPlayerFragment instance) {
      AudioPlayerFragment_MembersInjector.injectNavigation(instance, PresentationModule_ProvidesNavigationFactory.providesNavigation(activityRetainedCImpl.presentationModule));
      return instance;
    }
  }

  private static final class ViewCImpl extends NewsApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  private static final class ActivityCImpl extends NewsApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectNewsActivity(NewsActivity arg0) {
      injectNewsActivity2(arg0);
    }

    @Override
    public void injectNotificationPreferencesActivity(NotificationPreferencesActivity arg0) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(17).put(ENewspaperViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ENewspaperViewModel_HiltModules.KeyModule.provide()).put(EnewspaperWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EnewspaperWebViewModel_HiltModules.KeyModule.provide()).put(FeaturedPromosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FeaturedPromosViewModel_HiltModules.KeyModule.provide()).put(HeadlinesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HeadlinesViewModel_HiltModules.KeyModule.provide()).put(LibraryModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryModel_HiltModules.KeyModule.provide()).put(MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MeViewModel_HiltModules.KeyModule.provide()).put(ModulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ModulesViewModel_HiltModules.KeyModule.provide()).put(NewsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsActivityViewModel_HiltModules.KeyModule.provide()).put(NewsLetterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsLetterViewModel_HiltModules.KeyModule.provide()).put(NotificationPreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationPreferencesViewModel_HiltModules.KeyModule.provide()).put(PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaywallViewModel_HiltModules.KeyModule.provide()).put(PersistentWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersistentWebViewModel_HiltModules.KeyModule.provide()).put(PromosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromosViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SlideshowPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SlideshowPageViewModel_HiltModules.KeyModule.provide()).put(StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StoryViewModel_HiltModules.KeyModule.provide()).put(VideosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideosViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @CanIgnoreReturnValue
    private NewsActivity injectNewsActivity2(NewsActivity instance) {
      NewsActivity_MembersInjector.injectInstallReferrerManager(instance, singletonCImpl.providesInstallReferrerManagerProvider.get());
      return instance;
    }
  }

  private static final class ViewModelCImpl extends NewsApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    private dagger.internal.Provider<ENewspaperViewModel> eNewspaperViewModelProvider;

    private dagger.internal.Provider<EnewspaperWebViewModel> enewspaperWebViewModelProvider;

    private dagger.internal.Provider<FeaturedPromosViewModel> featuredPromosViewModelProvider;

    private dagger.internal.Provider<HeadlinesViewModel> headlinesViewModelProvider;

    private dagger.internal.Provider<LibraryModel> libraryModelProvider;

    private dagger.internal.Provider<MeViewModel> meViewModelProvider;

    private dagger.internal.Provider<ModulesViewModel> modulesViewModelProvider;

    private dagger.internal.Provider<NewsActivityViewModel> newsActivityViewModelProvider;

    private dagger.internal.Provider<NewsLetterViewModel> newsLetterViewModelProvider;

    private dagger.internal.Provider<NotificationPreferencesViewModel> notificationPreferencesViewModelProvider;

    private dagger.internal.Provider<PaywallViewModel> paywallViewModelProvider;

    private dagger.internal.Provider<PersistentWebViewModel> persistentWebViewModelProvider;

    private dagger.internal.Provider<PromosViewModel> promosViewModelProvider;

    private dagger.internal.Provider<SettingsViewModel> settingsViewModelProvider;

    private dagger.internal.Provider<SlideshowPageViewModel> slideshowPageViewModelProvider;

    private dagger.internal.Provider<StoryViewModel> storyViewModelProvider;

    private dagger.internal.Provider<VideosViewModel> videosViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.eNewspaperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.enewspaperWebViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.featuredPromosViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.headlinesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.libraryModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.meViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.modulesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.newsActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.newsLetterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.notificationPreferencesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.paywallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.persistentWebViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.promosViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.slideshowPageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.storyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.videosViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<Provider<ViewModel>>of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(17).put(ENewspaperViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) eNewspaperViewModelProvider)).put(EnewspaperWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) enewspaperWebViewModelProvider)).put(FeaturedPromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) featuredPromosViewModelProvider)).put(HeadlinesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) headlinesViewModelProvider)).put(LibraryModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryModelProvider)).put(MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) meViewModelProvider)).put(ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) modulesViewModelProvider)).put(NewsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newsActivityViewModelProvider)).put(NewsLetterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newsLetterViewModelProvider)).put(NotificationPreferencesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationPreferencesViewModelProvider)).put(PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paywallViewModelProvider)).put(PersistentWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) persistentWebViewModelProvider)).put(PromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promosViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SlideshowPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) slideshowPageViewModelProvider)).put(StoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) storyViewModelProvider)).put(VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videosViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    @CanIgnoreReturnValue
    private FeaturedPromosViewModel injectFeaturedPromosViewModel(FeaturedPromosViewModel instance) {
      ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HeadlinesViewModel injectHeadlinesViewModel(HeadlinesViewModel instance) {
      ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ModulesViewModel injectModulesViewModel(ModulesViewModel instance) {
      ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SlideshowPageViewModel injectSlideshowPageViewModel(SlideshowPageViewModel instance) {
      StoryViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private StoryViewModel injectStoryViewModel(StoryViewModel instance) {
      StoryViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private VideosViewModel injectVideosViewModel(VideosViewModel instance) {
      ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, singletonCImpl.providesDisabledFeaturesManagerProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ENewspaperViewModel 
          return (T) ENewspaperViewModel_Factory.newInstance(singletonCImpl.providesPrileroBrokerProvider.get());

          case 1: // EnewspaperWebViewModel 
          return (T) EnewspaperWebViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 2: // FeaturedPromosViewModel 
          return (T) viewModelCImpl.injectFeaturedPromosViewModel(FeaturedPromosViewModel_Factory.newInstance(activityRetainedCImpl.featuredSectionPageUseCaseGetSectionPageUseCase(), singletonCImpl.providesWelredorBrokerProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.hasSubscriptionAsyncUseCase()));

          case 3: // HeadlinesViewModel 
          return (T) viewModelCImpl.injectHeadlinesViewModel(HeadlinesViewModel_Factory.newInstance(activityRetainedCImpl.getSectionPageUseCase(), AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule), viewModelCImpl.savedStateHandle, singletonCImpl.providesWelredorBrokerProvider.get(), singletonCImpl.providesPrileroBrokerProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.hasSubscriptionAsyncUseCase(), activityRetainedCImpl.recommendationsRepository(), activityRetainedCImpl.getUserRecommendationsUseCase()));

          case 4: // LibraryModel 
          return (T) LibraryModel_Factory.newInstance(activityRetainedCImpl.featureProviderRepository());

          case 5: // MeViewModel 
          return (T) MeViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.getUserNewslettersUseCase(), activityRetainedCImpl.subscribeToNewsletterUseCase(), activityRetainedCImpl.getUserRecommendationsUseCase(), activityRetainedCImpl.featuredSectionPageUseCaseGetSectionPageUseCase(), singletonCImpl.isLoggedInUseCase(), activityRetainedCImpl.promoRepository(), singletonCImpl.providesPrileroBrokerProvider.get());

          case 6: // ModulesViewModel 
          return (T) viewModelCImpl.injectModulesViewModel(ModulesViewModel_Factory.newInstance(activityRetainedCImpl.getSectionPageUseCase(), singletonCImpl.providesWelredorBrokerProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.hasSubscriptionAsyncUseCase()));

          case 7: // NewsActivityViewModel 
          return (T) NewsActivityViewModel_Factory.newInstance(activityRetainedCImpl.getPromoUseCase(), PresentationModule_ProvidesNavigationFactory.providesNavigation(activityRetainedCImpl.presentationModule), activityRetainedCImpl.sendDataToProfileServiceUseCase(), singletonCImpl.providesPrileroBrokerProvider.get());

          case 8: // NewsLetterViewModel 
          return (T) NewsLetterViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.getUserNewslettersUseCase(), activityRetainedCImpl.subscribeToNewsletterUseCase(), activityRetainedCImpl.unsubscribeToNewsletterUseCase(), singletonCImpl.isLoggedInUseCase());

          case 9: // NotificationPreferencesViewModel 
          return (T) NotificationPreferencesViewModel_Factory.newInstance(PresentationModule_ProvidesPushNotificationsSegmentsFactory.providesPushNotificationsSegments(activityRetainedCImpl.presentationModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule)));

          case 10: // PaywallViewModel 
          return (T) PaywallViewModel_Factory.newInstance(AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule), singletonCImpl.isLoggedInUseCase(), PresentationModule_ProvidesBillingBrokerFactory.providesBillingBroker(activityRetainedCImpl.presentationModule), PresentationModule_ProvidesNavigationFactory.providesNavigation(activityRetainedCImpl.presentationModule), PresentationModule_ProvidesStaticPagesFactory.providesStaticPages(activityRetainedCImpl.presentationModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule)));

          case 11: // PersistentWebViewModel 
          return (T) PersistentWebViewModel_Factory.newInstance(activityRetainedCImpl.getPromoUseCase(), singletonCImpl.hasSubscriptionAsyncUseCase());

          case 12: // PromosViewModel 
          return (T) PromosViewModel_Factory.newInstance(activityRetainedCImpl.promoRepository());

          case 13: // SettingsViewModel 
          return (T) SettingsViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.providesPrileroBrokerProvider.get());

          case 14: // SlideshowPageViewModel 
          return (T) viewModelCImpl.injectSlideshowPageViewModel(SlideshowPageViewModel_Factory.newInstance(viewModelCImpl.savedStateHandle, singletonCImpl.providesWelredorBrokerProvider.get(), singletonCImpl.providesPrileroBrokerProvider.get(), activityRetainedCImpl.getArticleUseCase(), singletonCImpl.isLoggedInUseCase(), activityRetainedCImpl.profileService(), singletonCImpl.hasSubscriptionAsyncUseCase(), activityRetainedCImpl.getUserRecommendationsUseCase(), activityRetainedCImpl.recommendationsRepository(), activityRetainedCImpl.sendDataToProfileServiceUseCase(), activityRetainedCImpl.profileServiceRepository()));

          case 15: // StoryViewModel 
          return (T) viewModelCImpl.injectStoryViewModel(StoryViewModel_Factory.newInstance(viewModelCImpl.savedStateHandle, singletonCImpl.providesWelredorBrokerProvider.get(), singletonCImpl.providesPrileroBrokerProvider.get(), singletonCImpl.isLoggedInUseCase(), activityRetainedCImpl.profileService(), singletonCImpl.hasSubscriptionAsyncUseCase(), activityRetainedCImpl.getArticleUseCase(), activityRetainedCImpl.getUserRecommendationsUseCase(), activityRetainedCImpl.recommendationsRepository(), activityRetainedCImpl.sendDataToProfileServiceUseCase(), activityRetainedCImpl.profileServiceRepository()));

          case 16: // VideosViewModel 
          return (T) viewModelCImpl.injectVideosViewModel(VideosViewModel_Factory.newInstance(activityRetainedCImpl.videoSectionPageUseCaseGetSectionPageUseCase(), singletonCImpl.providesWelredorBrokerProvider.get(), activityRetainedCImpl.getModulesUseCase(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.hasSubscriptionAsyncUseCase(), singletonCImpl.providesPrileroBrokerProvider.get()));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ActivityRetainedCImpl extends NewsApplication_HiltComponents.ActivityRetainedC {
    private final RepositoryModule repositoryModule;

    private final PresentationModule presentationModule;

    private final ProfileServiceUseCasesModule profileServiceUseCasesModule;

    private final AuthenticationUseCasesModule authenticationUseCasesModule;

    private final NewsActivityUseCasesModule newsActivityUseCasesModule;

    private final NewsletterUseCasesModule newsletterUseCasesModule;

    private final RecommendationsUseCasesModule recommendationsUseCasesModule;

    private final FeaturedPromosUseCasesModule featuredPromosUseCasesModule;

    private final CmsUseCasesModule cmsUseCasesModule;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private dagger.internal.Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        RepositoryModule repositoryModuleParam, PresentationModule presentationModuleParam,
        ProfileServiceUseCasesModule profileServiceUseCasesModuleParam,
        AuthenticationUseCasesModule authenticationUseCasesModuleParam,
        NewsActivityUseCasesModule newsActivityUseCasesModuleParam,
        NewsletterUseCasesModule newsletterUseCasesModuleParam,
        RecommendationsUseCasesModule recommendationsUseCasesModuleParam,
        FeaturedPromosUseCasesModule featuredPromosUseCasesModuleParam,
        CmsUseCasesModule cmsUseCasesModuleParam,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.repositoryModule = repositoryModuleParam;
      this.presentationModule = presentationModuleParam;
      this.profileServiceUseCasesModule = profileServiceUseCasesModuleParam;
      this.authenticationUseCasesModule = authenticationUseCasesModuleParam;
      this.newsActivityUseCasesModule = newsActivityUseCasesModuleParam;
      this.newsletterUseCasesModule = newsletterUseCasesModuleParam;
      this.recommendationsUseCasesModule = recommendationsUseCasesModuleParam;
      this.featuredPromosUseCasesModule = featuredPromosUseCasesModuleParam;
      this.cmsUseCasesModule = cmsUseCasesModuleParam;
      initialize(repositoryModuleParam, presentationModuleParam, profileServiceUseCasesModuleParam, authenticationUseCasesModuleParam, newsActivityUseCasesModuleParam, newsletterUseCasesModuleParam, recommendationsUseCasesModuleParam, featuredPromosUseCasesModuleParam, cmsUseCasesModuleParam, savedStateHandleHolderParam);

    }

    private CmsRepository cmsRepository() {
      return RepositoryModule_ProvidesCmsRepositoryFactory.providesCmsRepository(repositoryModule);
    }

    private GetPromoUseCase getPromoUseCase() {
      return NewsActivityUseCasesModule_GetPromoUseCaseFactory.getPromoUseCase(newsActivityUseCasesModule, cmsRepository());
    }

    private FeatureProviderRepository featureProviderRepository() {
      return RepositoryModule_ProvidesFeaturesProviderRepositoryFactory.providesFeaturesProviderRepository(repositoryModule);
    }

    private Configuration.ProfileService profileService() {
      return PresentationModule_ProvidesProfileServiceFactory.providesProfileService(presentationModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule));
    }

    private ProfileServiceRepository profileServiceRepository() {
      return RepositoryModule_ProvidesProfileServiceRepositoryFactory.providesProfileServiceRepository(repositoryModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), featureProviderRepository(), profileService(), singletonCImpl.authenticationRepository(), singletonCImpl.providesProfileServiceEventManagerProvider.get());
    }

    private SendDataToProfileServiceUseCase sendDataToProfileServiceUseCase() {
      return ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory.providesSendDataToProfileServiceUseCase(profileServiceUseCasesModule, singletonCImpl.isLoggedInUseCase(), profileServiceRepository(), singletonCImpl.authenticationRepository());
    }

    private GetModulesUseCase getModulesUseCase() {
      return CmsUseCasesModule_GetModulesUseCaseFactory.getModulesUseCase(cmsUseCasesModule, cmsRepository());
    }

    private GetArticleUseCase getArticleUseCase() {
      return CmsUseCasesModule_GetArticleUseCaseFactory.getArticleUseCase(cmsUseCasesModule, cmsRepository());
    }

    private GetSectionPageUseCase getSectionPageUseCase() {
      return FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory.getSectionPageUseCase(featuredPromosUseCasesModule, getModulesUseCase());
    }

    private Section featurePromosSectionSection() {
      return PresentationModule_ProvidesFeaturedPromosSectionFactory.providesFeaturedPromosSection(presentationModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule));
    }

    private GetSectionPageUseCase featuredSectionPageUseCaseGetSectionPageUseCase() {
      return FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory.getFeaturedSectionPagePromosUseCase(featuredPromosUseCasesModule, featurePromosSectionSection(), getModulesUseCase());
    }

    private Section videoSectionSection() {
      return PresentationModule_ProvidesVideoSectionFactory.providesVideoSection(presentationModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule));
    }

    private GetSectionPageUseCase videoSectionPageUseCaseGetSectionPageUseCase() {
      return FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory.getVideoSectionPageUseCase(featuredPromosUseCasesModule, videoSectionSection(), getModulesUseCase());
    }

    private RecommendationsRepository recommendationsRepository() {
      return RepositoryModule_ProvidesRecommendationRepositoryFactory.providesRecommendationRepository(repositoryModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule), featureProviderRepository());
    }

    private GetRecommendationUseCase getRecommendationUseCase() {
      return RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory.getRecommendationsUseCase(recommendationsUseCasesModule, recommendationsRepository());
    }

    private PromoRepository promoRepository() {
      return RepositoryModule_ProvidesPromoRepositoryFactory.providesPromoRepository(repositoryModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private GetSSORIDUseCase getSSORIDUseCase() {
      return AuthenticationUseCasesModule_GetSSORIdUseCaseFactory.getSSORIdUseCase(authenticationUseCasesModule, singletonCImpl.authenticationRepository());
    }

    private GetTokenUseCase getTokenUseCase() {
      return AuthenticationUseCasesModule_GetTokenUseCaseFactory.getTokenUseCase(authenticationUseCasesModule, singletonCImpl.authenticationRepository());
    }

    private GetUserRecommendationsUseCase getUserRecommendationsUseCase() {
      return RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory.getUserRecommendationsUseCase(recommendationsUseCasesModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), getRecommendationUseCase(), singletonCImpl.isLoggedInUseCase(), getModulesUseCase(), recommendationsRepository(), promoRepository(), AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule), getSSORIDUseCase(), getTokenUseCase());
    }

    private NewslettersRepository newslettersRepository() {
      return RepositoryModule_ProvidesNewsletterRepositoryFactory.providesNewsletterRepository(repositoryModule, AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule));
    }

    private GetAvailableNewslettersUseCase getAvailableNewslettersUseCase() {
      return NewsletterUseCasesModule_NewslettersUseCaseFactory.newslettersUseCase(newsletterUseCasesModule, newslettersRepository());
    }

    private GetSubscribedNewslettersUseCase getSubscribedNewslettersUseCase() {
      return NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory.subscribedNewslettersUseCase(newsletterUseCasesModule, newslettersRepository(), singletonCImpl.authenticationRepository());
    }

    private GetUserNewslettersUseCase getUserNewslettersUseCase() {
      return NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory.getUserNewslettersUseCase(newsletterUseCasesModule, getAvailableNewslettersUseCase(), getSubscribedNewslettersUseCase(), singletonCImpl.isLoggedInUseCase(), featureProviderRepository());
    }

    private SubscribeToNewsletterUseCase subscribeToNewsletterUseCase() {
      return NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory.subscribeToNewsletterUseCase(newsletterUseCasesModule, newslettersRepository(), singletonCImpl.authenticationRepository());
    }

    private UnsubscribeToNewsletterUseCase unsubscribeToNewsletterUseCase() {
      return NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory.unsubscribeToNewsletterUseCase(newsletterUseCasesModule, newslettersRepository(), singletonCImpl.authenticationRepository());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RepositoryModule repositoryModuleParam,
        final PresentationModule presentationModuleParam,
        final ProfileServiceUseCasesModule profileServiceUseCasesModuleParam,
        final AuthenticationUseCasesModule authenticationUseCasesModuleParam,
        final NewsActivityUseCasesModule newsActivityUseCasesModuleParam,
        final NewsletterUseCasesModule newsletterUseCasesModuleParam,
        final RecommendationsUseCasesModule recommendationsUseCasesModuleParam,
        final FeaturedPromosUseCasesModule featuredPromosUseCasesModuleParam,
        final CmsUseCasesModule cmsUseCasesModuleParam,
        final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ServiceCImpl extends NewsApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  private static final class SingletonCImpl extends NewsApplication_HiltComponents.SingletonC {
    private final AppModule appModule;

    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private dagger.internal.Provider<WelredorBroker> providesWelredorBrokerProvider;

    private dagger.internal.Provider<LorvemexBroker> providesLorvemexBrokerProvider;

    private dagger.internal.Provider<PrileroBroker> providesPrileroBrokerProvider;

    private dagger.internal.Provider<DisabledFeaturesManager> providesDisabledFeaturesManagerProvider;

    private dagger.internal.Provider<InstallReferrerManager> providesInstallReferrerManagerProvider;

    private dagger.internal.Provider<ProfileServiceEventStorage> providesProfileServiceEventManagerProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        AppModule appModuleParam) {
      this.appModule = appModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam, appModuleParam);

    }

    private AuthenticationRepository authenticationRepository() {
      return AppModule_ProvidesAuthRepoFactory.providesAuthRepo(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase() {
      return AppModule_HasSubscriptionUseCaseFactory.hasSubscriptionUseCase(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), authenticationRepository());
    }

    private IsLoggedInUseCase isLoggedInUseCase() {
      return AppModule_IsLoggedInUseCaseFactory.isLoggedInUseCase(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), authenticationRepository());
    }

    private InstallReferrerClient installReferrerClient() {
      return AppModule_ProvidesInstallReferrerClientFactory.providesInstallReferrerClient(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final AppModule appModuleParam) {
      this.providesWelredorBrokerProvider = DoubleCheck.provider(new SwitchingProvider<WelredorBroker>(singletonCImpl, 0));
      this.providesLorvemexBrokerProvider = DoubleCheck.provider(new SwitchingProvider<LorvemexBroker>(singletonCImpl, 1));
      this.providesPrileroBrokerProvider = DoubleCheck.provider(new SwitchingProvider<PrileroBroker>(singletonCImpl, 3));
      this.providesDisabledFeaturesManagerProvider = DoubleCheck.provider(new SwitchingProvider<DisabledFeaturesManager>(singletonCImpl, 2));
      this.providesInstallReferrerManagerProvider = DoubleCheck.provider(new SwitchingProvider<InstallReferrerManager>(singletonCImpl, 4));
      this.providesProfileServiceEventManagerProvider = DoubleCheck.provider(new SwitchingProvider<ProfileServiceEventStorage>(singletonCImpl, 5));
    }

    @Override
    public void injectNewsApplication(NewsApplication arg0) {
      injectNewsApplication2(arg0);
    }

    @Override
    public LorvemexBroker getLorvemexBroker() {
      return providesLorvemexBrokerProvider.get();
    }

    @Override
    public DisabledFeaturesManager getDisabledFeaturesManager() {
      return providesDisabledFeaturesManagerProvider.get();
    }

    @Override
    public WelredorBroker getWelredorBroker() {
      return providesWelredorBrokerProvider.get();
    }

    @Override
    public PrileroBroker getPrileroBroker() {
      return providesPrileroBrokerProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @CanIgnoreReturnValue
    private NewsApplication injectNewsApplication2(NewsApplication instance) {
      NewsApplication_MembersInjector.injectWelredorBroker(instance, providesWelredorBrokerProvider.get());
      NewsApplication_MembersInjector.injectLorvemexBroker(instance, providesLorvemexBrokerProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.news.services.WelredorBroker 
          return (T) AppModule_ProvidesWelredorBrokerFactory.providesWelredorBroker(singletonCImpl.appModule);

          case 1: // com.news.services.LorvemexBroker 
          return (T) AppModule_ProvidesLorvemexBrokerFactory.providesLorvemexBroker(singletonCImpl.appModule);

          case 2: // com.news.services.DisabledFeaturesManager 
          return (T) AppModule_ProvidesDisabledFeaturesManagerFactory.providesDisabledFeaturesManager(singletonCImpl.appModule, singletonCImpl.providesPrileroBrokerProvider.get());

          case 3: // com.news.services.prilero.PrileroBroker 
          return (T) AppModule_ProvidesPrileroBrokerFactory.providesPrileroBroker(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hasSubscriptionAsyncUseCase(), singletonCImpl.isLoggedInUseCase(), AppModule_ProvidesConfigurationServiceFactory.providesConfigurationService(singletonCImpl.appModule));

          case 4: // com.news.InstallReferrerManager 
          return (T) AppModule_ProvidesInstallReferrerManagerFactory.providesInstallReferrerManager(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.installReferrerClient());

          case 5: // com.news.mvvm.stories.services.ProfileServiceEventStorage 
          return (T) AppModule_ProvidesProfileServiceEventManagerFactory.providesProfileServiceEventManager(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
