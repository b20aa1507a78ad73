/*
 * Hosts a pager of article URLs and routes article events to plugins, other screens, tracking and
 * the footer ad. createIntent builds the URL list; onCreate and onNewIntent parse it, put the
 * current URL in front if it is absent, and pick the start page. Three behavior subjects hold the
 * page on screen, the URLs that have loaded and the saved URLs. onResume combines them into
 * loaded/favorite flags for plugins, and toggleArticleSaved writes a favorite through the article
 * manager and feeds the new set back in. Subclasses supply the gallery, favorite and notification
 * tracking.
 */
package com.selrator.articles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorbeza.activities.LatGalleryActivity;
import com.selrator.IMainApp;
import com.selrator.ads.DfpFooterAd;
import com.selrator.config.AppConfig;
import com.selrator.maincontroller.R;
import com.selrator.utils.Intents;
import com.selrator.video.CommonVideoActivity;
import com.selrator.webview.WebViewActivity;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.flagship.features.articles.AdInjectorProvider;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleManagerProvider;
import com.evrerel.flagship.features.articles.ArticlePageEvent;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.ArticlesFragment;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.GalleryChildItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.ModelHelper;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.articles.models.VideoData;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadedListener;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadingErrorListener;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.FooterAdProvider;
import com.evrerel.flagship.features.articles.tracking.ArticleTrackerProvider;
import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.json.GalleryItem;
import com.evrerel.flagship.json.GenericImage;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;
import com.evrerel.plugins.ArticlesActivityPlugin;
import com.evrerel.plugins.CompositeActivity;
import com.evrerel.view.share.ShareService;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity for articles presentation, ads and favorites support
 */
public abstract class ArticlesActivity extends CompositeActivity implements AdInjectorProvider,
    ArticleManagerProvider, ArticlePageEvent, ArticleShareCallback, ArticleItemsClick,
    ArticleItemsClickProvider, ArticleLoadedListener, ArticleLoadingErrorListener,
    FooterAdProvider, ArticleTrackerProvider, PostTvActivity, ImageLoaderProvider {

  /**
   * Each extra key is prefixed with the class's simple name, so it differs from bare keys such as
   * the ones sent to the web view.
   */
  private static final String PARAM_ARTICLES_LIST = ArticlesActivity.class.getSimpleName() + ".articlesList";
  private static final String PARAM_ARTICLE = ArticlesActivity.class.getSimpleName() + ".article";
  public static final String PARAM_SECTION_NAME = ArticlesActivity.class.getSimpleName() + ".sectionName";
  protected static final String PARAM_SECTIONS_AD_KEY = ArticlesActivity.class.getSimpleName() + ".sectionsAdKey";
  public static final String PARAM_IS_NOTIFICATION = ArticlesActivity.class.getSimpleName() + ".isNotification";
  public static final String PARAM_LOAD_WEBVIEW_ON_ERROR = ArticlesActivity.class.getSimpleName() + ".loadWebView";

  // Intent creation
  @SuppressWarnings({"JavaDoc", "unchecked"})
  public static Intent createIntent(Context context, Class subclass, String article, List<String> articles,
                                    String sectionName, String sectionsAdKey) {
    // A null list is treated as empty. Duplicates are dropped and first occurrences kept in order:
    // [a, b, a, c] becomes [a, b, c].
    if (articles == null) articles = Collections.emptyList();
    Set<String> uniqueUrls = new HashSet<>(articles.size());
    List<String> filteredArticles = new ArrayList<>(articles.size());
    for (String url : articles) {
      if (!uniqueUrls.contains(url)) {
        filteredArticles.add(url);
        uniqueUrls.add(url);
      }
    }
    // The cast holds because filteredArticles is built as an ArrayList. The article itself is not
    // added to the list here; onCreate puts it in front when it is missing.
    Intent intent = new Intent(context, subclass).putExtra(PARAM_SECTION_NAME, sectionName).
        putExtra(PARAM_ARTICLE, article).putStringArrayListExtra(PARAM_ARTICLES_LIST, (ArrayList<String>) filteredArticles);
    if (sectionsAdKey != null) {
      intent.putExtra(PARAM_SECTIONS_AD_KEY, sectionsAdKey);
    }
    return intent;
  }

  /**
   * This is the URL of the page on screen, seeded with the launch URL, which may be null. Being a
   * BehaviorSubject, it replays the latest URL to each new subscription made in onResume.
   */
  private final BehaviorSubject<String> currentArticle = BehaviorSubject.create();
  /**
   * This re-emits the same mutable loadedArticles instance each time, so combineLatest
   * re-evaluates after every load.
   */
  private final BehaviorSubject<Set<String>> loadedArticlesSubj = BehaviorSubject.create();
  /**
   * This holds the latest set of saved URLs. It is fed by the onResume subscription, and
   * toggleArticleSaved copies its current value.
   */
  private final BehaviorSubject<Set<String>> savedArticles = BehaviorSubject.create();
  /**
   * Carries the set produced by a completed save or unsave. It reaches savedArticles only through
   * the merge made in onResume.
   */
  private final PublishSubject<Set<String>> saveArticleResults = PublishSubject.create();
  /**
   * This field is package-private because ArticleFontSizeListener reads it.
   */
  FontSizeManager fontManager;
  /**
   * Bundles both onResume subscriptions so onPause can cancel them together.
   */
  private Subscription savedFabSubs;
  private Set<String> loadedArticles;
  private ViewGroup footerContainer;
  /**
   * The same list handed to the fragment, so pager positions index into it in onArticleLoaded.
   */
  private List<String> articles = Collections.emptyList();
  /**
   * This is -1 when the launch URL was null or had to be prepended. In that case the first page
   * shown counts as a page change.
   */
  private int currentItemIndex = -1;
  private FooterAd footerAd;
  protected ShareService shareService;

  public ArticlesActivity() {
    super();
    // The plugin is registered in the constructor, so it is present before any lifecycle callback
    // fans out to plugins.
    plugins.add(new ArticlesFabPlugin(this));
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context with Calligraphy lets custom fonts apply to the views this
    // activity inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_articles);

    shareService = new ShareService(this);

    // This is the app-wide font manager; ArticleFontSizeListener later uses its context for
    // preferences.
    fontManager = ((IMainApp) getApplication()).getMainAppController().getFontSizeManager();
    footerContainer = (ViewGroup) findViewById(R.id.footer_container);

    List<String> articleList = getIntent().getStringArrayListExtra(PARAM_ARTICLES_LIST);
    // With no list, the activity finishes before any set-up runs. loadedArticles then stays null,
    // and onArticleLoaded checks for that.
    if (articleList == null || articleList.isEmpty()) {
      finish();
      return;
    }

    // Example: list [a, b, c] with current b gives 1. With current d, the list becomes [d, a, b,
    // c] while the index stays -1. The intent's list is modified in place.
    String currentUrl = getIntent().getStringExtra(PARAM_ARTICLE);
    int startPosition = -1;
    if (currentUrl != null) {
      for (int i = 0; i < articleList.size(); i++) {
        if (currentUrl.equals(articleList.get(i))) {
          startPosition = i;
          break;
        }
      }
      if (startPosition < 0) {
        // add if not present
        articleList.add(0, currentUrl);
      }
    }
    articles = articleList;
    currentItemIndex = startPosition;
    // The index is clamped only for the fragment; currentItemIndex keeps the raw value. A -1
    // becomes page 0, which is where a prepended URL sits.
    startPosition = Math.max(0, Math.min(articleList.size() - 1, startPosition));

    // A mailto URL goes to the system's viewer and the activity finishes. No return follows, so
    // the set-up below still runs.
    if (currentUrl != null && currentUrl.startsWith("mailto:")) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(currentUrl));
      startActivity(intent);
      finish();
    } else if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.content, ArticlesFragment.create(articleList, startPosition))
          .commit();
    }
    loadedArticles = new HashSet<>(articleList.size());
    currentArticle.onNext(currentUrl);
    loadedArticlesSubj.onNext(loadedArticles);
    setupToolbar();

    // The footer ad exists only when the app config enables it. Every later use checks footerAd
    // for null.
    AdsConfig adsConfig = ((AppConfig) ((IMainApp) getApplication()).getConfigManager().getAppConfig()).footerAd;
    if (adsConfig != null && adsConfig.enabled) {
      footerAd = new DfpFooterAd(getApplicationContext(), footerContainer, false);
    }

  }

  @Override
  public void onDestroy() {
    // The ad is released before super.onDestroy tears down the activity.
    if (footerAd != null) {
      footerAd.release();
    }
    super.onDestroy();
  }

  @Override
  public void shareArticle(final ArticleModel model, final CharSequence quote) {
    // Without a quote, the share has the title as subject and title plus URL as text. With a
    // quote, the text is "url\nquote", or only the quote when the model has no content or no share
    // URL. Example: url u and quote q give "u\nq".
    if (TextUtils.isEmpty(quote)) {
      NativeContent content = (NativeContent) model.getSource();
      if (content != null) {
        String title = content.title;
        String articleURL = content.shareUrl;
        shareService.shareText(title, title + "\n" + articleURL);
      }
    } else {
      NativeContent content = (NativeContent) model.getSource();
      SpannableStringBuilder sb = new SpannableStringBuilder(quote);
      if (content != null) {
        String articleURL = content.shareUrl;
        if (articleURL != null) {
          sb = new SpannableStringBuilder(content.shareUrl + "\n");
          sb.append(quote);
        }
      }
      shareService.shareText("", sb.toString());
    }
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  @Override
  public final void shareVideo(String title, String url) {
    shareService.shareText(title, url);
  }

  public void addView(View view) {

  }

  @Override
  public void onArticleLoadingError(String articleUrl, int position) {
    // A fallback flagged by the extra that onLinkClick sets opens the URL in the web view under
    // the section name and finishes. In every case the footer ad is refreshed with null path and
    // id.
    if (!isFinishing()) {
      boolean wv = getIntent().getBooleanExtra(PARAM_LOAD_WEBVIEW_ON_ERROR, false);
      if (wv) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_param", getIntent().getStringExtra(PARAM_SECTION_NAME));
        intent.putExtra("web_url_param", articleUrl);
        // The cast selects putExtra(String, String); a bare null would be an ambiguous overload
        // and not compile.
        intent.putExtra("cookie_param", (String) null);
        startActivity(intent);
        finish();
      }
      if (footerAd != null) {
        footerAd.refresh(null, null);
      }
    }

    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  /**
   * Returns null when the content container holds no ArticlesFragment, for example before the
   * fragment transaction has run.
   */
  protected final ArticleModel getCurrentArticleModel() {
    ArticleModel model = null;
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
    if (fragment != null && fragment instanceof ArticlesFragment) {
      ArticlesFragment pager = (ArticlesFragment) fragment;
      model = pager.getCurrentArticleModel();
    }
    return model;
  }

  /**
   * The navigation icon acts as Back. The title reads getIntent(), so it stays the launching
   * intent's section name even after onNewIntent.
   */
  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      String topLevelSectionName = getIntent().getStringExtra(PARAM_SECTION_NAME);
      if (!TextUtils.isEmpty(topLevelSectionName)) {
        actionBar.setTitle(topLevelSectionName);
      }
    }
  }

  /**
   * The link opens as a new instance of the same concrete subclass with a one-URL list. It keeps
   * the section name and ad key, and the error flag makes a failed load fall back to the web view.
   */
  @Override
  public void onLinkClick(String url) {
    ArrayList<String> articles = new ArrayList<>(1);
    articles.add(url);
    Intent intent = createIntent(this, this.getClass(), url, articles, getIntent().getStringExtra(PARAM_SECTION_NAME),
        getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY));
    intent.putExtra(PARAM_LOAD_WEBVIEW_ON_ERROR, true);
    startActivity(intent);
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }

  }

  @Override
  public void onWebviewStart(String url) {
    // The link is tracked before the app navigation opens it in a web view with an empty title.
    trackWebLink(url);;
    ((IMainApp) getApplication()).getMainAppController().getNavigation().openWebView(this, "", url, null);
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  @Override
  public final void onTweetItemClick(String tweetId) {
    // The tweet id is passed to Intents.openWeb as the address and is tracked as an external link.
    Intents.openWeb(this, tweetId);
    trackWebLink(tweetId);;
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  /**
   * Receives plain URLs from onWebviewStart as well as tweet ids.
   */
  private void trackWebLink(String tweetId) {
    ((IMainApp)getApplication()).getMainAppController().getMainTracker().trackExternalLink(tweetId);
  }

  @Override
  public void onTrackingEvent(int eventType, Video video, Object item) {
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  @Override
  public final void onMediaClicked(MediaItem item) {
    // The checks run in order: the source as a GalleryItem, then the item itself as a
    // GalleryChildItem, then the source as a GenericImage. Any other item is ignored.
    Object src = item.getSource();
    if (src instanceof GalleryItem) {
      GalleryItem gallery = (GalleryItem) src;
      // The gallery's share URL goes in as onGalleryClick's title argument.
      onGalleryClick(gallery.contenturl, gallery.shareurl);
    } else if (item instanceof GalleryChildItem) {
      GalleryChildItem gch = (GalleryChildItem) item;
      onGalleryChildClick(gch.getParentContentUrl(), item.getSurfaceUrl(), gch.getPhotographerCredit());
    } else if (src instanceof GenericImage) {
      onPhotoClick(((GenericImage) src).getImageURL(), ModelHelper.makeCaption(item));
    }
  }

  @Override
  public final void onVideoClicked(MediaItem item) {
    // VideoData may be the item itself or the item's source. The item is checked first.
    VideoData videoData = null;
    if (item instanceof VideoData) {
      videoData = (VideoData) item;
    } else if (item.getSource() instanceof VideoData) {
      videoData = (VideoData) item.getSource();
    }

    if (videoData != null) {
      final CommonVideoActivity.IntentBuilder builder = new CommonVideoActivity.IntentBuilder();
      // The host is compared case-insensitively. A null host fails both comparisons and falls
      // through to TYPE_DIRECT.
      if ("youtube".equalsIgnoreCase(videoData.videoHost)) {
        builder.intent = CommonVideoActivity.IntentBuilder.makeIntent(this, 1, videoData.videoUrl);
      } else if ("vimeo".equalsIgnoreCase(videoData.videoHost)) {
        builder.intent = CommonVideoActivity.IntentBuilder.makeIntent(this, 3, videoData.videoUrl);
      } else {
        builder.intent = CommonVideoActivity.IntentBuilder.makeIntent(this, CommonVideoActivity.TYPE_DIRECT, videoData.videoUrl);
      }
      // Every video is launched forced to landscape, whatever its host.
      builder.intent.putExtra(CommonVideoActivity.EXTRA_FORCE_LANDSCAPE, true);
      startActivity(builder.intent);
    }
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  /**
   * Tracking uses the article on screen, not the gallery, and runs before the gallery opens.
   */
  protected void onGalleryClick(final String contentId, String title) {
    ArticleModel articleModel = getCurrentArticleModel();
    // Tracking gallery click.
    if (articleModel != null && articleModel.getSource() instanceof NativeContent) {
      Object source = articleModel.getSource();
      if (source instanceof NativeContent) {
        TrackingInfo info = ((NativeContent) source).omniture;
        trackGalleryClick(info);
      }
    }
    // Opening activity.
    Intent intent = LatGalleryActivity.createGalleryIntent(this, contentId, title);
    startActivity(intent);
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  protected void onGalleryChildClick(String parentContentUrl, String urlFromChild, String title) {
    // With a parent, the whole gallery opens with the child's URL as its second argument. Without
    // one, only the single photo opens, captioned with the credit.
    Intent intent = (parentContentUrl != null) ? LatGalleryActivity.createGalleryIntent(this, parentContentUrl, urlFromChild)
        : LatGalleryActivity.createSinglePhotoIntent(this, urlFromChild, title);
    startActivity(intent);
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  // Tracking methods
  protected abstract void trackGalleryClick(TrackingInfo info);

  /**
   * Called only when toggleArticleSaved is about to save, never when it unsaves.
   */
  protected abstract void trackFavorite(ArticleModel articleModel);

  /**
   * onPageChanged passes empty strings for the section, description and media arguments.
   */
  protected abstract void trackOpenNotification(String section, String url, String title, String description, String mediaUrl, String videoUrl);

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Same parsing as onCreate, and the fragment is replaced with one paging the new list.
    // getIntent() still returns the launching intent, since setIntent is not called, so later
    // reads of extras use the original ones.
    List<String> articleList = intent.getStringArrayListExtra(PARAM_ARTICLES_LIST);
    if (articleList == null || articleList.isEmpty()) {
      finish();
      return;
    }

    String currentUrl = intent.getStringExtra(PARAM_ARTICLE);
    int startPosition = -1;
    if (currentUrl != null) {
      for (int i = 0; i < articleList.size(); i++) {
        if (currentUrl.equals(articleList.get(i))) {
          startPosition = i;
          break;
        }
      }
      if (startPosition < 0) {
        // add if not present
        articleList.add(0, currentUrl);
      }
    }
    articles = articleList;
    currentItemIndex = startPosition;
    startPosition = Math.max(0, Math.min(articleList.size() - 1, startPosition));
    // Unlike onCreate, the pager is always replaced here, because there is no saved state to
    // restore. There is also no mailto check.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content, ArticlesFragment.create(articleList, startPosition))
        .commit();

    // The loaded set is reset because pager positions now refer to the new list.
    loadedArticles = new HashSet<>(articleList.size());
    currentArticle.onNext(currentUrl);
    loadedArticlesSubj.onNext(loadedArticles);
    setupToolbar();
  }

  /**
   * Unlike onGalleryClick, the photo opens first and the click is tracked afterwards.
   */
  protected void onPhotoClick(String url, String caption) {
    Intent intent = LatGalleryActivity.createSinglePhotoIntent(this, url, caption);
    startActivity(intent);
    // Tracking gallery click.
    ArticleModel model = getCurrentArticleModel();
    if (model != null && model.getSource() instanceof NativeContent) {
      Object source = model.getSource();
      if (source instanceof NativeContent) {
        TrackingInfo info = ((NativeContent) source).omniture;
        trackGalleryClick(info);
      }
    }
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The manager is taken once. Stored favorites become a set of URLs, led by an empty set so the
    // state starts as not saved. A load error just ends this branch, and saves from
    // toggleArticleSaved keep flowing in through the merge.
    Observable<Set<String>> savedSet = getArticleManager()
        .take(1)
        .flatMap(new Func1<ArticleManager, Observable<Set<String>>>() {
          @Override
          public Observable<Set<String>> call(ArticleManager manager) {
            Observable<Set<String>> favorites = manager.getUserArticlesByStatusType(UserArticleStatus.Type.FAVORITE)
                .flatMap(new Func1<List<UserArticleStatus>, Observable<Set<String>>>() {
                  @Override
                  public Observable<Set<String>> call(List<UserArticleStatus> l) {
                    Set<String> savedIds = new HashSet<>();
                    for (UserArticleStatus item : l) {
                      savedIds.add(item.getArticleUrl());
                    }
                    return Observable.just(savedIds);
                  }
                });
            // emit an empty set before the stored favorites
            return Observable.<Set<String>>just(Collections.<String>emptySet()).concatWith(favorites);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(Observable.<Set<String>>empty())
        // also deliver the results of saving an item
        .mergeWith(saveArticleResults);
    // The result is pushed into the savedArticles subject, so the last known set survives onPause
    // for toggleArticleSaved to copy.
    Subscription savedSubscription = savedSet.subscribe(savedArticles);

    // combineLatest emits only after all three sources have a value. currentArticle and
    // loadedArticlesSubj are seeded in onCreate, and savedArticles gets its empty set first.
    final Subscription loadedSubscription = Observable.combineLatest(
        currentArticle.asObservable().distinctUntilChanged(),
        loadedArticlesSubj.asObservable(),
        savedArticles.asObservable(),
        new Func3<String, Set<String>, Set<String>, Pair<Boolean, Boolean>>() {
          @Override
          @SuppressWarnings("SuspiciousMethodCalls")
          public Pair<Boolean, Boolean> call(String currentUrl, Set<String> loaded, Set<String> favorite) {
            // Example: current a, loaded {a} and favorites {} give (true, false). Plugins then see
            // a loaded article that is not saved.
            Boolean isLoaded = loaded.contains(currentUrl);
            Boolean isFavorite = favorite.contains(currentUrl);
            return new Pair<>(isLoaded, isFavorite);
          }
        })
        .distinctUntilChanged()
        .subscribe(new Action1<Pair<Boolean, Boolean>>() {
          @Override
          public void call(Pair<Boolean, Boolean> booleanBooleanPair) {
            // The flags are unboxed null-safely before they go to each plugin.
            boolean loaded = booleanBooleanPair.first != null && booleanBooleanPair.first;
            boolean favorite = booleanBooleanPair.second != null && booleanBooleanPair.second;
            for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
              plugin.onArticleStatusChanged(loaded, favorite);
            }
          }
        });


    savedFabSubs = new CompositeSubscription(savedSubscription, loadedSubscription);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Fresh subscriptions are made on every resume, so both are cancelled and the field cleared
    // here.
    if (savedFabSubs != null && !savedFabSubs.isUnsubscribed()) {
      savedFabSubs.unsubscribe();
    }
    savedFabSubs = null;
  }

  protected void onPageChanged(int position, ArticleModel model) {
    currentItemIndex = position;
    if (model != null && model.getSource() instanceof NativeContent) {
      NativeContent item = (NativeContent) model.getSource();
      // The notification extra is read on every page change, so each article paged to in a
      // notification launch is tracked.
      if (getIntent().getBooleanExtra(PARAM_IS_NOTIFICATION, false)) {
        trackOpenNotification("", item.contentUrl, item.title, "", "", "");
      }

      if (footerAd != null) {
        String adPath = getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY);
        // The footer ad is refreshed with the section ad key and the article's slug. Only
        // NativeContent pages reach this point.
        footerAd.refresh(adPath, item.slugId);
      }
    }
  }

  @Override
  public final void onPageOnScreen(final int currentPagerItem, final ArticleModel articleContent, final String id) {
    // Calls from a background thread re-post themselves to the UI thread, so the subjects and
    // plugins are touched only on the main thread.
    if (!ArticleUtils.isMainThread()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onPageOnScreen(currentPagerItem, articleContent, id);
        }
      });
      return;
    }
    currentArticle.onNext(id);
    // Example: a launch at index 2 records 2, so showing page 2 skips onPageChanged here.
    // onArticleLoaded then calls it once that page's model is loaded.
    if (currentItemIndex != currentPagerItem) {
      onPageChanged(currentPagerItem, articleContent);
    }
    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
      // Plugins get every call, whether or not the page changed.
      plugin.onPageOnScreen(currentPagerItem, articleContent, id);
    }
    ((IMainApp) getApplication()).getMainAppController();
  }

  @Override
  public void onArticleLoaded(final ArticleModel article, final int position) {
    if (loadedArticles == null) {
      return; // activity was not set up, ignore callback
    }

    // As in onPageOnScreen, the work is moved to the UI thread.
    if (!ArticleUtils.isMainThread()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onArticleLoaded(article, position);
        }
      });
      return;
    }
    // The current page triggers onPageChanged again once its model is loaded. For a given position
    // this can follow an earlier call made from onPageOnScreen.
    if (currentItemIndex == position) {
      onPageChanged(position, article);
    }
    final String articleUrl = articles.get(position);

    // The same set instance is re-emitted, so the combined status is recomputed for the page on
    // screen.
    loadedArticles.add(articleUrl);
    loadedArticlesSubj.onNext(loadedArticles);

    for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
    }
  }

  final void toggleArticleSaved() {
    boolean hasCurrentArticle = currentArticle.hasValue();
    if (!hasCurrentArticle) {
      return;
    }
    // A null URL, as on a launch without a current article, leaves nothing to toggle.
    final String url = currentArticle.getValue();
    if (url == null) {
      return;
    }
    final Set<String> savedSnapshot;
    // Work is done on a copy, so the set held by savedArticles does not change until the write
    // completes.
    Set<String> sSet = savedArticles.getValue();
    if (sSet == null) {
      savedSnapshot = new HashSet<>();
    } else {
      savedSnapshot = new HashSet<>(sSet);
    }
    // Example: with saved {a} and current a, this is false, so a is removed.
    final boolean newSavedValue = !savedSnapshot.contains(url);

    if (newSavedValue) {
      ArticleModel articleModel = getCurrentArticleModel();
      if (articleModel != null && articleModel.getSource() instanceof NativeContent) {
        trackFavorite(articleModel);
      }
    }

    // getArticleManager emits synchronously. The outer take(1) ends the chain after the first
    // emission or when the write completes.
    Observable<Void> observable = getArticleManager()
        .take(1)
        .flatMap(new Func1<ArticleManager, Observable<Void>>() {
          @Override
          public Observable<Void> call(ArticleManager manager) {
            return manager.setUserArticleStatus(newSavedValue, Collections.singletonList(url), UserArticleStatus.Type.FAVORITE);
          }
        })
        .take(1)
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(new Subscriber<Void>() {
      @Override
      public void onCompleted() {
        // The snapshot is updated only on success; on error the saved state stays as it was.
        if (newSavedValue) {
          savedSnapshot.add(url);
        } else {
          savedSnapshot.remove(url);
        }
        // publish the updated set to the merged saved-articles stream
        saveArticleResults.onNext(savedSnapshot);
      }

      @Override
      public void onError(Throwable e) {
        // not interesting
      }

      @Override
      public void onNext(Void status) {
        // not interesting
      }
    });
  }

  final void shareClick() {
    ArticleModel articleModel = getCurrentArticleModel();
    if (articleModel != null) {
      // A null quote gives the title-and-URL form of the share.
      shareArticle(articleModel, null);
    }
  }

  @Override
  public final boolean shouldZoomOnScroll() {
    return false;
  }

  public void removeView(View view) {
  }

  @Override
  public final ArticleItemsClick getArticleItemsClick() {
    return this;
  }

  @Override
  public final Observable<? extends ArticleManager> getArticleManager() {
    // The single app-wide manager is wrapped in Observable.just, so callers' take(1) sees it at
    // once on subscription.
    return Observable.just(((IMainApp) getApplication()).getMainAppController().getArticleManager());
  }

  @Override
  public final void addFragment(int container, Fragment fragment) {
    // This replaces whatever the container holds, without a tag. Used on R.id.content, it would
    // make getCurrentArticleModel return null.
    getSupportFragmentManager().beginTransaction().replace(container, fragment, null).commit();
  }

  @Override
  public final void removeFragment(Fragment fragment) {
    // A null fragment is ignored rather than passed to the transaction.
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
  }

  @Override
  public final void openArticles(String sectionName, ArrayList<String> articles, int articleIndex) {
    Toast.makeText(this, "Open favorites", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final FooterAd getFooterAd() {
    return footerAd;
  }

  @Override
  public final AnimatedImageLoader getImageLoader() {
    // Returns the app-wide animated image loader rather than one per activity.
    return ((IMainApp) getApplication()).getMainAppController().getAnimatedImageLoader();
  }

}
