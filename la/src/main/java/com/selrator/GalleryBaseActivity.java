/*
 * Base activity for gallery screens that also hands out the gallery data service and the animated
 * image loader to code that asks its host for them. Both reach the app-wide MainAppController
 * through the Application, which must implement IMainApp or the cast fails. Subclasses supply
 * init, which onCreate calls only after the gallery layout is set.
 */
package com.selrator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.photos.GalleryService;
import com.evrerel.flagship.features.photos.GalleryServiceProvider;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import rx.Observable;

public abstract class GalleryBaseActivity extends AppCompatActivity implements GalleryServiceProvider, ImageLoaderProvider
{
    @Override
    public final GalleryService getGalleryService()
    {
        // A new service object is made per call; it looks the controller up only when getGallery
        // runs, so it keeps no controller reference of its own.
        return new GalleryService()
        {
            @Override
            public final Observable<ArticleModel> getGallery(final String contentUrl)
            {
                MainAppController mainAppController = ((IMainApp) GalleryBaseActivity.this.getApplication()).getMainAppController();
                return mainAppController.getArticleManager().getArticle(contentUrl);
            }
        };
    }

    @Override
    public final AnimatedImageLoader getImageLoader()
    {
        MainAppController mainAppController = ((IMainApp) this.getApplication()).getMainAppController();
        return mainAppController.getAnimatedImageLoader();
    }

    protected abstract void init(Bundle savedState);

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        // The layout is set before init so subclass setup can find views from activity_gallery.
        this.setContentView(R.layout.activity_gallery);

        this.init(savedState);
    }
}
