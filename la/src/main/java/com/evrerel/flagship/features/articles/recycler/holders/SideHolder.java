/*
 * Binds a half-width row in which a media item floats beside flowing text. The row view itself is
 * an ArticleFlowableView; the media part is bound by the holder passed in, and the text part by an
 * internal TextHolder built on the same view. Items that are not a HalfWidthContentItem, or whose
 * wrapped object is not a MediaItem, are only logged and leave the views as they were.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.articles.models.HalfWidthContentItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ArticleFlowableView;

public class SideHolder extends ArticleContentHolder {
    private static final String TAG = SideHolder.class.getSimpleName();
    private final ArticleFlowableView flowableView;
    private final ArticleContentHolder sideHolder;
    private final TextHolder textHolder;

    public SideHolder(View itemView, ArticleContentHolder sideHolder) {
        super(itemView);
        this.flowableView = (ArticleFlowableView) itemView;
        // The TextHolder uses the row view and falls back to its own detached text view when the
        // row has no article text view.
        this.textHolder = new TextHolder(flowableView);
        this.sideHolder = sideHolder;

    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);

        if (!(object instanceof HalfWidthContentItem)) {
            Log.d(TAG, "Item is not a half width content item");
            return;
        }

        HalfWidthContentItem item = (HalfWidthContentItem) object;
        Object wrappedItem = item.getObj();
        if (wrappedItem instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) wrappedItem;
            // The float position is set before the nested holders bind, and both nested holders
            // receive the same position and helper.
            flowableView.setFloatPosition(mediaItem.getFloatPosition());
            sideHolder.bind(wrappedItem, position, helper);
            textHolder.bind(item.getText(), position, helper);
            flowableView.setText(item.getText());
        } else {
            Log.d(TAG, "Nested item is not a media item");
        }
    }
}
