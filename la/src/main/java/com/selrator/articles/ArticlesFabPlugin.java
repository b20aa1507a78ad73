/*
 * Connects the floating buttons of an article screen to the hosting activity. Once the layout is
 * set, it finds the container and the bookmark, share and font buttons, hides the container and
 * attaches click handlers. Article status callbacks then show or hide the container and switch the
 * bookmark icon, and each page that comes on screen slides the container back in. setContentView
 * must run before the status or page callbacks, because those read the views it assigns.
 */
package com.selrator.articles;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.plugins.ArticlesActivityPlugin;
import com.evrerel.text.FontSizeDialog;
import com.evrerel.text.FontSizeListener;

public final class ArticlesFabPlugin extends ArticlesActivityPlugin {
    private final ArticlesActivity activity;

    private View fabContainer;
    private FloatingActionButton savedFab;
    private FloatingActionButton shareFab;

    public ArticlesFabPlugin(ArticlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onArticleStatusChanged(boolean hasArticle, boolean isSaved) {
        super.onArticleStatusChanged(hasArticle, isSaved);
        if (!hasArticle) {
            fabContainer.setVisibility(View.GONE);
            return;
        }
        // The bookmark button is enabled again here after a tap disabled it, and its icon now
        // reflects the saved state that was just reported.
        fabContainer.setVisibility(View.VISIBLE);
        savedFab.setEnabled(true);
        savedFab.setImageResource(isSaved ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_outline);
    }

    @Override
    public final void onPageOnScreen(int index, ArticleModel articleModel, String apiUrl) {
        super.onPageOnScreen(index, articleModel, apiUrl);
        ArticleUtils.showFab(fabContainer, null);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fabContainer = activity.findViewById(R.id.fab_container);
        savedFab = (FloatingActionButton) activity.findViewById(R.id.fab_saved);
        shareFab = (FloatingActionButton) activity.findViewById(R.id.fab_share);

        // The container starts hidden; onArticleStatusChanged makes it visible only once an
        // article is present.
        fabContainer.setVisibility(View.GONE);

        savedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Disabling the button blocks repeated taps until the next status callback reports
                // the result of the toggle.
                savedFab.setEnabled(false);
                activity.toggleArticleSaved();
            }
        });
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.shareClick();
            }
        });
        activity.findViewById(R.id.fab_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new FontSizeDialog(activity, new FontSizeListener() {
                    @Override
                    public final void onFontSizeChange(int newAdjustment) {
                        // The new adjustment is written to the same preferences file and key that
                        // FontSizeManager reads, so the init() call right after picks it up and
                        // copies it into GlobalFontAdjustmentSpan.
                        activity.fontManager.context
                                .getSharedPreferences(FontSizeManager.FONT_PREFERENCES, Context.MODE_PRIVATE)
                                .edit()
                                .putInt(FontSizeManager.FONT_SIZE, newAdjustment)
                                .apply();
                        activity.fontManager.init();
                    }
                }, activity.fontManager.getFontSizeAdjustment()).show();
            }
        });
    }
}
