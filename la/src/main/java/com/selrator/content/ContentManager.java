/*
 * Serves articles, section pages, menu sections and recent sections as RxJava observables, and
 * runs a sync that refreshes every allowed page and can prefetch its articles and images. Most
 * loading runs on one background-priority worker thread, reached through `scheduler` and
 * `execute`. Page refreshes publish the page name on `sectionUpdates`, and `listenToPage` turns
 * those names back into cached pages for each listener. Each tracked operation goes through
 * `trackListener`, which keeps a count of work in flight and exposes it as a running flag.
 * Favorite articles are stored as references under one cache key and are read back by fetching
 * each article.
 */
package com.selrator.content;

import android.content.Context;
import android.os.Process;
import android.util.DisplayMetrics;

import com.selrator.cache.CacheManager;
import com.selrator.content.tasks.TaskProcessor;
import com.selrator.mainmenu.SectionsMenuManager;
import com.selrator.sync.SyncSettings;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.sections.PageManager;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.PageBuilderExtKt;
import com.evrerel.flagship.features.sections.model.Section;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.view.menu.MenuItem;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ContentManager implements SectionsMenuManager, ArticleManager, PageManager {
    /**
     * Names of pages whose refresh produced a response. As a PublishSubject it replays nothing, so
     * a listener sees only names published after it subscribes. Every `onNext` is issued from the
     * worker thread through `execute`.
     */
    final PublishSubject<String> sectionUpdates = PublishSubject.create();
    /**
     * Starts as false, so a new subscriber gets a value at once. After that it tracks whether the
     * in-flight count kept by `trackListener` is above zero.
     */
    final BehaviorSubject<Boolean> runningStatus = BehaviorSubject.create(false);
    final Context context;
    final CacheManager cacheManager;
    final PageFactory pageFactory;
    final ArticleFactory articleFactory;
    private final MenuFactory menuFactory;
    final ContentManagerEnvironment contentManagerEnvironment;
    final AnimatedImageLoader imageLoader;
    final SyncSettings syncSettings;
    /**
     * Largest screen side in pixels, passed to each image prefetch in `syncSections`.
     */
    final int maxImageSize;
    /**
     * Not final, and replaced after field initialisation by the constructor's shared-preferences
     * repository.
     */
    RecentSectionsRepository recentSectionsRepository;

    public ContentManager(Context context, CacheManager cacheManager,
                          PageFactory pageFactory, ArticleFactory articleFactory,
                          MenuFactory menuFactory, ContentManagerEnvironment contentManagerEnvironment,
                          AnimatedImageLoader imageLoader, SyncSettings syncSettings) {
        this.context = context;
        this.cacheManager = cacheManager;
        this.pageFactory = pageFactory;
        this.articleFactory = articleFactory;
        this.menuFactory = menuFactory;
        this.contentManagerEnvironment = contentManagerEnvironment;
        this.imageLoader = imageLoader;
        this.syncSettings = syncSettings;
        // Example: a 1080 x 1920 screen gives 1920 whichever way the device is held.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        maxImageSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        recentSectionsRepository = new SharedPrefsSectionsRepository(context);
    }

    @Override
    public final Observable<Void> addRecentSection(final MenuItem item) {
        // The callable runs only when subscribed, and then on the worker thread, so nothing is
        // stored unless the caller subscribes.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recentSectionsRepository.addSection(item);
                return null;
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Id of the executor's thread, or -1 before it first starts. It is volatile because
     * `setUserArticleStatus` reads it from other threads to decide whether to re-dispatch.
     */
    volatile long workingThreadId = -1;
    /**
     * A single thread, so work submitted through `execute` or `scheduler` runs one task at a time,
     * in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        @SuppressWarnings("NullableProblems")
        public Thread newThread(Runnable r) {
            return new Thread(r) {
                @Override
                public void run() {
                    // Recorded before the task body runs, so code inside the first task already
                    // sees the correct id.
                    workingThreadId = Thread.currentThread().getId();
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    super.run();
                }
            };
        }
    });
    /**
     * Must stay below `executor`, because field initialisers run in textual order and `executor`
     * would otherwise still be null here.
     */
    Scheduler scheduler = Schedulers.from(executor);

    /**
     * Once the executor is shut down, the runnable is dropped without running and without any
     * error.
     */
    final void execute(Runnable runnable) {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(runnable);
    }

    @Override
    public final Observable<ArticleModel> getArticle(String articleUrl) {
        return getArticle(articleUrl, false);
    }

    @Override
    public final Observable<ArticleModel> getArticle(final String articleUrl, boolean forceUpdate) {
        // Null content from the factory is filtered out, so a missing article completes with no
        // item. The request is subscribed on the worker and tagged with its URL for tracking.
        return articleFactory.createArticleRequest(articleUrl, forceUpdate)
                .filter(new Func1<NativeContent, Boolean>() {
                    @Override
                    public Boolean call(NativeContent nativeContent) {
                        return nativeContent != null;
                    }
                })
                .map(new Func1<NativeContent, ArticleModel>() {
                    @Override
                    public ArticleModel call(NativeContent nativeContent) {
                        return articleFactory.mapArticle(nativeContent);
                    }
                })
                .subscribeOn(scheduler)
                .lift(new TrackingOperator<ArticleModel>("ART-GET/" + articleUrl, trackListener));
    }

    @Override
    public final Observable<List<MenuItem>> getMenuSections() {
        // Only the subscription is moved to the worker thread. The menu content comes straight
        // from the factory.
        return menuFactory.getMenuSections().subscribeOn(scheduler);
    }

    @Override
    public final Observable<List<Section>> getPages() {
        // Returned as the factory gives it, with no scheduler or tracking added.
        return pageFactory.getPages();
    }

    @Override
    public final Observable<List<MenuItem>> getRecentSections() {
        // No `subscribeOn` is applied here, so the repository is read on whichever thread
        // subscribes.
        return Observable.fromCallable(new Callable<List<MenuItem>>() {
            @Override
            public List<MenuItem> call() throws Exception {
                return recentSectionsRepository.getSections();
            }
        });
    }

    public Observable<Boolean> getTrackingFilterRunningStatus() {
        return runningStatus.asObservable().distinctUntilChanged();
    }

    @Override
    public final Observable<List<UserArticleStatus>> getUserArticlesByStatusType(UserArticleStatus.Type type) {
        // Only FAVORITE has stored references. Any other type leaves the list empty and takes the
        // early return below.
        final List<String> references;
        if (UserArticleStatus.Type.FAVORITE == type) {
            references = cacheManager.getReferences("tgam://favorites");
        } else {
            references = new ArrayList<>();
        }
        List<Observable<?>> requests = new ArrayList<>();
        for (String reference : references) {
            // `defaultIfEmpty(null)` makes each source emit once even when the article is missing.
            // Without it, zip would end without a result. An error from any one article still
            // fails the whole list.
            requests.add(getArticle(reference, false).subscribeOn(scheduler).defaultIfEmpty(null));
        }
        // Returns an empty list directly instead of zipping zero sources, so the caller still
        // receives exactly one list.
        if (requests.size() == 0) {
            return Observable.just(new ArrayList<UserArticleStatus>());
        }
        return Observable.zip(requests, new FuncN<List<UserArticleStatus>>() {
            @Override
            public List<UserArticleStatus> call(Object... args) {
                List<UserArticleStatus> result = new ArrayList<>();
                // `i` advances for every argument, including skipped ones, so `references.get(i)`
                // stays aligned with zip's source order. Example: references [a, b, c] with b
                // missing give args [A, null, C] and statuses for a and c only.
                int i = 0;
                for (Object arg : args) {
                    if (!(arg instanceof ArticleModel)) {
                        i++;
                        continue;
                    }
                    ArticleModel v = (ArticleModel) arg;
                    result.add(
                            articleFactory.mapArticleStatus(references.get(i), v)
                    );
                    i++;
                }
                return result;
            }
        });
    }

    @Override
    public final Observable<PageBuilderAPIResponse> listenToPage(final String pageName) {
        // A null page name yields an observable that completes at once.
        if (pageName == null) {
            return Observable.empty();
        }
        // Later refreshes of this page are read back from the cache, not taken from the refresh
        // response. Pages missing from the cache, or failing to parse, are dropped.
        final Observable<PageBuilderAPIResponse> onUpdate = sectionUpdates
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String section) {
                        return pageName.equals(section);
                    }
                })
                .map(new Func1<String, PageBuilderAPIResponse>() {
                    @Override
                    public PageBuilderAPIResponse call(String sectionName) {
                        return readSectionFromCache(sectionName);
                    }
                })
                .filter(new Func1<PageBuilderAPIResponse, Boolean>() {
                    @Override
                    public Boolean call(PageBuilderAPIResponse dto) {
                        return dto != null;
                    }
                });
        // A failing initial load is turned into a single null item, so the listener still moves on
        // to live updates. `concatWith` subscribes to `onUpdate` only after the initial load
        // completes, and names published before that are not seen.
        return updatePage(pageName, false).onErrorResumeNext(Observable.<PageBuilderAPIResponse>just(null))
                .concatWith(onUpdate)
                .lift(new TrackingOperator<PageBuilderAPIResponse>("SCT-LSTN/" + pageName, trackListener));
    }

    /**
     * Returns null both when the cache has no entry for the key and when reading or JSON parsing
     * throws. The reader is closed in every case.
     */
    final PageBuilderAPIResponse readSectionFromCache(String cacheKey) {
        PageBuilderAPIResponse data;
        Reader reader = null;
        try {
            reader = cacheManager.read(cacheKey);
            if (reader == null) {
                return null;
            }
            data = Mapper.INSTANCE.getGson().fromJson(reader, PageBuilderAPIResponse.class);
        } catch (Exception e) {
            data = null;
        } finally {
            Utils.closeQuietly(reader);
        }
        return data;
    }

    @Override
    public final Observable<Void> setUserArticleStatus(final boolean value, final List<String> articleUrls, UserArticleStatus.Type type) {
        // Only FAVORITE with at least one URL does any work. Every other call completes at once
        // with no item.
        if (UserArticleStatus.Type.FAVORITE == type && !articleUrls.isEmpty()) {
            return Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(final Subscriber<? super Void> subscriber) {
                    // If called off the worker thread, the same `call` is queued on the executor
                    // and rerun there. If the executor is shut down, the subscriber never gets a
                    // terminal event.
                    if (Thread.currentThread().getId() != workingThreadId) {
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                call(subscriber);
                            }
                        });
                        return;
                    }
                    try {
                        // Each URL's chain is subscribed with an empty subscriber, so its results
                        // and errors go nowhere. The outer subscriber completes once all chains
                        // are started, not when they finish.
                        for (final String url : articleUrls) {
                            getArticle(url, false).take(1).map(new Func1<ArticleModel, Void>() {
                                @Override
                                public Void call(ArticleModel content) {
                                    // Adding stores the URL under the favorites key. Removing
                                    // deletes it from that key and also clears the URL's own
                                    // references.
                                    if (value) {
                                        cacheManager.addReferences("tgam://favorites", Collections.singletonList(url));
                                    } else {
                                        cacheManager.removeReference("tgam://favorites", url);
                                        cacheManager.removeReferences(url);
                                    }
                                    return null;
                                }
                            }).filter(new Func1<Void, Boolean>() {
                                @Override
                                public Boolean call(Void aVoid) {
                                    return aVoid != null;
                                }
                            }).subscribeOn(scheduler)
                                    .lift(new TrackingOperator<Void>("FAV-SET", trackListener))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Void>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {
                                        }
                                    });
                        }
                        // Only errors thrown while building and subscribing the chains reach the
                        // outer subscriber.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            });
        } else {
            return Observable.empty();
        }
    }

    public final Observable<List<PageBuilderAPIResponse>> syncSections() {
        // Uses only the first page list. The cache is cleaned once before any section is
        // refreshed.
        return getPages().take(1)
                .doOnNext(new Action1<List<Section>>() {
                    @Override
                    public void call(List<Section> pages) {
                        cacheManager.cleanUp();
                    }
                })
                .flatMap(new Func1<List<Section>, Observable<Section>>() {
                    @Override
                    public Observable<Section> call(List<Section> pages) {
                        return Observable.from(pages);
                    }
                })
                .flatMap(new Func1<Section, Observable<PageBuilderAPIResponse>>() {
                    // A section is skipped with no item if its bundle has no page id or the sync
                    // settings forbid it. Otherwise it is refreshed, then optionally gets article
                    // and image prefetches.
                    @Override
                    public Observable<PageBuilderAPIResponse> call(final Section page) {
                        String pageId = pageFactory.getPageId(page.getBundleName());
                        if (pageId == null) {
                            return Observable.empty();
                        }
                        // These parameters hold three flags: whether the section may sync at all,
                        // and whether its articles and images may be prefetched.
                        final SyncSettings.SyncSectionParams params = syncSettings.canSyncSection(pageId, context, contentManagerEnvironment);
                        if (!params.canSyncSection) {
                            return Observable.empty();
                        }
                        return updatePage(page.getBundleName(), false)
                                .flatMap(new Func1<PageBuilderAPIResponse, Observable<PageBuilderAPIResponse>>() {
                                    @Override
                                    public Observable<PageBuilderAPIResponse> call(final PageBuilderAPIResponse response) {
                                        List<Observable<ArticleModel>> requests = new ArrayList<>();
                            if (params.canPrefetchArticles) {
                                List<String> articles = new ArrayList<>();
                                PageBuilderExtKt.extractFeatures(response.regionsContainer.getRegions(), articles);
                                for (String article : articles) {
                                    // Each article fetch is reduced to exactly one item: missing
                                    // becomes null and errors become null. One bad article
                                    // therefore cannot stop zip or fail the sync.
                                    requests.add(getArticle(article, false).take(1).defaultIfEmpty(null).onErrorResumeNext(Observable.<ArticleModel>just(null)));
                                }
                            }
                            // With nothing to prefetch, the response passes through at once, since
                            // zip is skipped.
                            if (requests.isEmpty()) {
                                return Observable.just(response);
                            }
                            // Zip here only waits for every prefetch to emit. The article values
                            // are ignored and the page response is passed on.
                            return Observable.zip(requests, new FuncN<PageBuilderAPIResponse>() {
                                @Override
                                public PageBuilderAPIResponse call(Object... articles) {
                                    return response;
                                }
                            });
                            }
                                }).flatMap(new Func1<PageBuilderAPIResponse, Observable<PageBuilderAPIResponse>>() {
                                    @Override
                                    public Observable<PageBuilderAPIResponse> call(final PageBuilderAPIResponse response) {
                                        List<Observable<Void>> requests = new ArrayList<>();
                            // Image URLs come from the page regions. Each load is tracked
                            // separately and is capped by `maxImageSize`.
                            if (params.canPrefetchImages) {
                                ArrayList<String> images = new ArrayList<>();
                                PageBuilderExtKt.extractImages(images, response.regionsContainer.getRegions());
                                for (String image : images) {
                                    // These requests have no error fallback, unlike the article
                                    // fetches. An image error propagates through the zip and ends
                                    // the sync observable with that error.
                                    requests.add(Observable.create(
                                            new ImageLoaderOnSubscribe(imageLoader, image, maxImageSize))
                                            .lift(new TrackingOperator<Void>("IMG-PRFTCH", trackListener)));
                                }
                            }
                            // Same pass-through as for articles when prefetching is off or the
                            // page has no images.
                            if (requests.isEmpty()) {
                                return Observable.just(response);
                            }
                            return Observable.zip(requests, new FuncN<PageBuilderAPIResponse>() {
                                @Override
                                public PageBuilderAPIResponse call(Object... images) {
                                    return response;
                                }
                            });
                            }
                                });
                    }
                }).toList()
                .lift(new TrackingOperator<List<PageBuilderAPIResponse>>("SYNC", trackListener));
    }

    @Override
    public final Observable<PageBuilderAPIResponse> updatePage(final String pageName, final boolean forceUpdate) {
        // A null page name yields an observable that completes at once.
        if (pageName == null) {
            return Observable.empty();
        }
        // Wrapped in `fromCallable` so that marking the cache entry for refresh happens at
        // subscription, before the request is built.
        return Observable.fromCallable(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (forceUpdate) {
                            cacheManager.markRefreshNeeded(pageName);
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<Void, Observable<PageBuilderAPIResponse>>() {
                    @Override
                    public Observable<PageBuilderAPIResponse> call(Void aVoid) {
                        pageFactory.getPageUrl(pageName);
                        // The page URL lookup result is not used. The response stream comes from
                        // `createPageRequest`.
                        return pageFactory.createPageRequest(pageName, forceUpdate);
                    }
                })
                .filter(new Func1<PageBuilderAPIResponse, Boolean>() {
                    @Override
                    public Boolean call(PageBuilderAPIResponse response) {
                        // Null responses are dropped, so they neither reach the caller nor
                        // announce an update.
                        return response != null;
                    }
                })
                .doOnNext(new Action1<PageBuilderAPIResponse>() {
                    @Override
                    public void call(final PageBuilderAPIResponse response) {
                        // Publishing goes through the single worker thread, so `onNext` calls on
                        // the subject are never concurrent. The name is published after this
                        // response is passed on, not before.
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                sectionUpdates.onNext(pageName);
                            }
                        });
                    }
                })
                .lift(new TrackingOperator<PageBuilderAPIResponse>("SCT-UPD/" + pageName, trackListener));
    }

    /**
     * Counts `onStart` calls minus `onFinish` calls and pushes whether the result is above zero
     * into `runningStatus`. Example: two starts emit true, true; one finish emits true; the last
     * emits false. Through `distinctUntilChanged`, listeners see only true and then false.
     */
    final TrackingOperator.TrackListener trackListener = new TrackingOperator.TrackListener() {

        private final AtomicInteger counter = new AtomicInteger(0);
        @Override
        public final void onStart(final String tag) {
            // The lock keeps each counter change and its emission together, so the subject never
            // receives an older count after a newer one.
            synchronized (counter) {
                runningStatus.onNext(counter.incrementAndGet() > 0);
            }
            onJobStart(tag);
        }

        @Override
        public final void onFinish(final String tag) {
            synchronized (counter) {
                runningStatus.onNext(counter.decrementAndGet() > 0);
            }
            onJobFinish(tag);
        }
    };

    /**
     * Extension point for subclasses. It is called after the count update and outside the lock.
     */
    protected void onJobStart(final String tag) {
    }

    protected void onJobFinish(final String tag) {
    }

    /**
     * Declared after `trackListener` so that the listener is already assigned when this
     * initialiser runs.
     */
    public final TaskProcessor taskProcessor = new TaskProcessor(trackListener);

}
