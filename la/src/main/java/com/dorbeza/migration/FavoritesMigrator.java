package com.dorbeza.migration;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.dorbeza.specialsection.ThirdPartyContentManager;
import com.selrator.IMainApp;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Legacy favorite status migrator.
 */
public final class FavoritesMigrator {

  private static final BehaviorSubject<Set<String>> savedArticles = BehaviorSubject.create();

  /**
   * Fired during the import process.
   */
  static final PublishSubject<Set<String>> saveArticleResults = PublishSubject.create();

  /**
   * Imports the user's list of saved articles from the legacy favorites file, then deletes the
   * file.
   */
  public static void importFavorites(@NonNull Context context) {
    // The legacy file lives in the app's internal files directory; a missing file means there is
    // nothing to import, so the method is a no-op.
    File file = new File(context.getFilesDir(), "favorites.json");

    if (!file.exists()) {
      // File doesn't exist, nothing to do.
      return;
    }

    String json = ThirdPartyContentManager.loadJSONFromFiles(context, file);

    if (json.isEmpty()) {
      // File empty, delete and return.
      file.delete();
      return;
    }

    // Gson throws on malformed JSON, so a corrupt file stops the import here and is not deleted.
    Gson gson = new Gson();
    FavoritedArticleModel[] favoritedArticleModels =
        gson.fromJson(json, FavoritedArticleModel[].class);

    // Articles are saved asynchronously. The task deletes the file once every save has
    // completed, so a failed save leaves it for the next call to import again.
    ImportFavoritesTask task = new ImportFavoritesTask(context);
    task.mFile = file;
    task.execute(favoritedArticleModels);
  }

  /**
   * Marks each legacy article as a FAVORITE through the ArticleManager, one request per article.
   */
  static final class ImportFavoritesTask extends AsyncTask<FavoritedArticleModel, Void, Void> {

    ImportFavoritesTask(Context context) {
      mArticleManager =
          Observable.just(((IMainApp) context.getApplicationContext())
              .getMainAppController().getArticleManager());
    }

    Observable<? extends ArticleManager> mArticleManager = null;

    File mFile = null;

    private int mPending;

    private boolean mFailed;

    private void onSaveFinished(boolean succeeded) {
      if (!succeeded) {
        mFailed = true;
      }
      if (--mPending == 0 && !mFailed) {
        deleteFile();
      }
    }

    // A failed delete is only logged; the file then stays and the next call imports it again.
    private void deleteFile() {
      if (mFile != null && !mFile.delete()) {
        Log.i("MIGRATOR", "File not deleted");
      }
    }

    @Override
    protected Void doInBackground(FavoritedArticleModel... articleModels) {

      if (mArticleManager == null) {
        return null;
      }

      mPending = articleModels.length;
      if (mPending == 0) {
        deleteFile();
      }

      // Each subscribe only starts the save, so the loop and the task can finish before any save
      // completes.
      for (FavoritedArticleModel articleModel :
          articleModels) {

        final String articleId = articleModel.contentUrl;
        Set<String> favorites = savedArticles.getValue();
        // A fresh copy per article, so each emitted result set belongs to that subscriber alone.
        final Set<String> mSet =
            favorites == null ? new HashSet<String>() : new HashSet<>(favorites);

        Observable<Void> setUserArticleStatus = mArticleManager
            .take(1)
            .flatMap(new Func1<ArticleManager, Observable<Void>>() {
              @Override
              public Observable<Void> call(final ArticleManager am) {
                // The save completes once it has started, before the article loads, so the
                // article is loaded first: a failed load fails the save.
                return am.getArticle(articleId, false).first()
                    .flatMap(new Func1<ArticleModel, Observable<Void>>() {
                      @Override
                      public Observable<Void> call(ArticleModel article) {
                        return am.setUserArticleStatus(true, Collections.singletonList(articleId),
                            UserArticleStatus.Type.FAVORITE);
                      }
                    });
              }
            })
            .take(1)
            .observeOn(AndroidSchedulers.mainThread());

        setUserArticleStatus.subscribe(new Subscriber<Void>() {
          @Override
          public void onCompleted() {
            // Only successful saves are reported. A failing article keeps the legacy file for a
            // later import.
            mSet.add(articleId);
            saveArticleResults.onNext(mSet);
            onSaveFinished(true);
          }

          @Override
          public void onError(Throwable e) {
            Log.w("MIGRATOR", "Favorite not saved: " + articleId, e);
            onSaveFinished(false);
          }

          @Override
          public void onNext(Void aVoid) {
          }
        });
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // The chains already built hold their own reference, so clearing the field does not cancel
      // them.
      mArticleManager = null;
    }
  }
}
