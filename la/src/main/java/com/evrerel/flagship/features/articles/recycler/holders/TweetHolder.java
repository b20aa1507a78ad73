/*
 * Binds a TwitterItem into a tweet row. The profile image, names, text and date go straight into
 * their views, and a media slot shows either the video preview or the photo. A tweet with a
 * non-null source counts as a video: its preview image comes from the video data and the play
 * overlay shows. The tap listener looks up the click handler when tapped, then plays the video or
 * opens the tweet by its id, and unbind removes that listener from the recycled row.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * An embedded tweet: author, text, its photo or video preview and date. A tap plays a video tweet
 * or opens the tweet.
 */
public final class TweetHolder extends ArticleContentHolder {
    private final NetworkAnimatedImageView profileImage;
    private final TextView userName;
    private final TextView screenName;
    private final TextView text;
    private final ProportionalLayout mediaSlot;
    private final NetworkAnimatedImageView mediaImage;
    private final View playOverlay;
    private final TextView date;

    public TweetHolder(View itemView) {
        super(itemView);
        profileImage = (NetworkAnimatedImageView) itemView.findViewById(R.id.tweet_profile_image);
        userName = (TextView) itemView.findViewById(R.id.tweet_user_name);
        screenName = (TextView) itemView.findViewById(R.id.tweet_screen_name);
        text = (TextView) itemView.findViewById(R.id.tweet_text);
        mediaSlot = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        mediaImage = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        playOverlay = itemView.findViewById(R.id.video_overlay);
        date = (TextView) itemView.findViewById(R.id.tweet_date);
    }

    @Override
    public void bind(Object object, int position, final AdapterHelper helper) {
        super.bind(object, position, helper);
        // The cast assumes the adapter binds only tweets to this holder; any other item throws
        // ClassCastException.
        final TwitterItem tweet = (TwitterItem) object;
        profileImage.setImageUrl(tweet.getProfileImageUrl(), helper.imageLoader);
        userName.setText(tweet.getUserName());
        // A null or empty screen name clears the view, so a lone "@" never shows.
        screenName.setText(TextUtils.isEmpty(tweet.getUserScreenName()) ? null : "@" + tweet.getUserScreenName());
        text.setText(tweet.getText());
        date.setText(tweet.getCreatedAt());
        // The video flag is fixed at bind time, and the tap listener below captures it.
        final boolean isVideo = tweet.getSource() != null;
        String imageUrl = isVideo ? tweet.getVideoImage() : tweet.getMediaUrl();
        // With no preview URL the whole slot is hidden, and its aspect ratio is set only when an
        // image shows.
        if (TextUtils.isEmpty(imageUrl)) {
            mediaSlot.setVisibility(View.GONE);
        } else {
            mediaSlot.setVisibility(View.VISIBLE);
            mediaImage.setImageUrl(imageUrl, helper.imageLoader);
            // In both cases the slot takes its proportions from the item's preview width and
            // height.
            helper.setMediaSlotAspectRatio(tweet.getPreviewWidth(), tweet.getPreviewHeight(), mediaSlot);
        }
        // The overlay follows only the video flag, so it is set visible even when the slot above
        // was hidden.
        playOverlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is fetched on each tap because the provider may return null, and in
                // that case the tap does nothing.
                ArticleItemsClick click = helper.articleItemsClickProvider.getArticleItemsClick();
                if (click == null) {
                    return;
                }
                if (isVideo) {
                    click.onVideoClicked(tweet);
                } else if (tweet.getIdStr() != null) {
                    click.onTweetItemClick(tweet.getIdStr());
                }
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();
        itemView.setOnClickListener(null);
    }
}
