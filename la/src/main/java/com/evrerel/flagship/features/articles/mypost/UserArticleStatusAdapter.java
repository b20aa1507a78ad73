/*
 * Binds a list of user article statuses into RecyclerView rows and picks a text-only or photo row
 * from each item's type. onCreateViewHolder inflates the layout for that type, and the matching
 * holder looks up its panel. onBindViewHolder then fills that panel, or hides it when the item is
 * pending removal. Row clicks go to the optional ClickListener as the holder's current adapter
 * position. The nightMode flag and the image loader are shared by every bound row.
 */
package com.evrerel.flagship.features.articles.mypost;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.view.ImageStreamModule;
import com.evrerel.view.StreamModuleView;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class UserArticleStatusAdapter extends AbstractAdapter {

    /**
     * This view type gets the text-only layout; any other value returned by an item's getType gets
     * the photo layout.
     */
    private static final int TEXT_HOLDER = 1;

    /**
     * Read on each bind, so a change only shows on rows bound afterwards.
     */
    boolean nightMode;
    final AnimatedImageLoader imageLoader;
    /**
     * Optional; clicks are dropped while it is null.
     */
    ClickListener clickListener;

    List<UserArticleStatus> items = new ArrayList<>();
    /**
     * Items in this list stay in items and keep their positions, but their rows are bound with the
     * panel hidden; getNumPendingRemoval reports its size.
     */
    List<UserArticleStatus> itemsPendingRemoval = new ArrayList<>();

    public UserArticleStatusAdapter(AnimatedImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final int getItemViewType(int position) {
        // The item's own type value is used as the view type, so onCreateViewHolder compares it
        // with TEXT_HOLDER.
        return items.get(position).getType();
    }

    public final int getNumPendingRemoval() {
        return itemsPendingRemoval.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder classes created by onCreateViewHolder extend ArticleActivityHolder, so this
        // cast holds for every view type.
        final ArticleActivityHolder articleHolder = (ArticleActivityHolder) holder;
        final UserArticleStatus status = items.get(position);
        // Membership uses equals of UserArticleStatus. A hidden row skips the tag, listener and
        // content updates, so a recycled holder keeps whatever it last showed.
        if (itemsPendingRemoval.contains(status)) {
            articleHolder.panel.setVisibility(View.GONE);
        } else {
            articleHolder.panel.setTag(position);
            articleHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time rather than bind time, so a row
                        // shifted by later inserts or removals reports where it is now.
                        clickListener.onClick(articleHolder.getAdapterPosition());
                    }
                }
            });
            articleHolder.panel.setVisibility(View.VISIBLE);
            // Colour 0 is fully transparent, which clears any background a recycled row view had.
            articleHolder.itemView.setBackgroundColor(0);
            articleHolder.bindHolder(status, nightMode);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TEXT_HOLDER) {
            View view = inflater.inflate(R.layout.sf_module_stream_text, parent, false);
            return new ArticleActivityHolder(view);
        } else {
            View view = inflater.inflate(R.layout.sf_module_stream_photo, parent, false);
            return new MenuSavedPhotoItemHolder(view);
        }
    }


    static class ArticleActivityHolder extends RecyclerView.ViewHolder {

        StreamModuleView panel;

        ArticleActivityHolder(View v) {
            super(v);
            initViews(v);
        }

        /**
         * The photo holder calls this before adding its image, so changes here also affect photo
         * rows.
         */
        public void bindHolder(UserArticleStatus status, boolean nightMode) {
            panel.setNightMode(nightMode);
            panel.setHeadline(status.getHeadline());
            panel.setTime(status.getTimeStamp());
            // byline is shown without a label
            panel._label = "";
            panel._byline = status.getByLine();
            panel.updateKicker();
            panel.updateByLine();
            panel.setBlurb(status.getSummary());
        }

        /**
         * Called from the constructor, so a subclass override runs before that subclass's
         * constructor body; the photo holder overrides it to look up a different panel id.
         */
        public void initViews(View v) {
            panel = (StreamModuleView) v.findViewById(R.id.sf_module_text_panel);
            TextView summaryView = panel.getTimeAndBlurbView();
            // Time and blurb text is capped at the max_lines resource and ends with an ellipsis
            // when cut.
            summaryView.setMaxLines(v.getResources().getInteger(R.integer.max_lines));
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    /**
     * Not static, so bindHolder can reach the adapter's imageLoader.
     */
    final class MenuSavedPhotoItemHolder extends ArticleActivityHolder {

        MenuSavedPhotoItemHolder(View v) {
            super(v);
        }

        @Override
        public final void bindHolder(UserArticleStatus status, boolean nightMode) {
            super.bindHolder(status, nightMode);
            ImageStreamModule photoModule = (ImageStreamModule) panel;
            // A ratio of 1.0 makes the image square, with width equal to height.
            photoModule.setAspectRatio(1.0f);
            photoModule.setImageUrl(status.getImageUrl(), imageLoader);
        }

        @Override
        public final void initViews(View v) {
            // The photo layout uses its own panel id, and the cast requires that view to be an
            // ImageStreamModule, which bindHolder also relies on.
            panel = (ImageStreamModule) v.findViewById(R.id.sf_module_phone_panel);
            TextView summaryView = panel.getTimeAndBlurbView();
            summaryView.setMaxLines(v.getResources().getInteger(R.integer.max_lines));
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }


}
