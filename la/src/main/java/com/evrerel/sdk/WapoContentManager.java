/*
 * Content manager that the SDK builds; it adds nothing to ContentManager and passes every
 * collaborator straight to it, so the cache, factories, environment, image loader and sync
 * settings decide how it behaves.
 */
package com.evrerel.sdk;

import android.content.Context;

import com.selrator.cache.CacheManager;
import com.selrator.content.ArticleFactory;
import com.selrator.content.ContentManager;
import com.selrator.content.ContentManagerEnvironment;
import com.selrator.content.MenuFactory;
import com.selrator.content.PageFactory;
import com.selrator.sync.SyncSettings;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

/**
 * The SDK's content manager.
 */
public class WapoContentManager extends ContentManager {
    public WapoContentManager(Context context, CacheManager cacheManager, PageFactory pageFactory,
            ArticleFactory articleFactory, MenuFactory menuFactory, ContentManagerEnvironment environment,
            AnimatedImageLoader imageLoader, SyncSettings syncSettings) {
        super(context, cacheManager, pageFactory, articleFactory, menuFactory, environment, imageLoader, syncSettings);
    }
}
