/*
 * Base fragment that requires its activity to provide an article manager. onAttach throws
 * IllegalArgumentException if the activity does not, and otherwise keeps the activity as the
 * provider; onDetach drops it. getArticleManager works only between those two calls, since the
 * field is null outside them.
 */
package com.evrerel.flagship.features.articles;

import android.app.Activity;
import android.support.v4.app.Fragment;

import rx.Observable;

public abstract class BaseArticleFragment extends Fragment {
    public ArticleManagerProvider articleManagerProvider;

    public final Observable<? extends ArticleManager> getArticleManager() {
        return articleManagerProvider.getArticleManager();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ArticleManagerProvider)) {
            throw new IllegalArgumentException(String.format("Context must implement %s interface to use this fragment",
                    ArticleManagerProvider.class.getName()));
        }
        articleManagerProvider = (ArticleManagerProvider) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        articleManagerProvider = null;
    }
}
