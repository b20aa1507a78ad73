/*
 * Binds a homepage or story-list story to a HomepageStoryView, picking the expected model class by
 * the storyType fixed at construction. It places the label either above the whole story or inside
 * the story view beside left or right art. bind sets this holder as click listener on the story,
 * its media view and the label, and unbind clears them. onClick sends label taps to the label URL
 * or the article, media taps on stories with video to the app's VideoManager, and other taps to
 * the article through the environment.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.CellMediaView;
import com.evrerel.flagship.features.pagebuilder.HeadlinesIcon;
import com.evrerel.flagship.features.pagebuilder.HomepageStoryView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.ArtPosition;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.StoryListStory;
import com.evrerel.flagship.features.sections.model.TransparencyLabel;
import com.evrerel.flagship.features.sections.model.Video;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public class StoryViewHolder extends SectionLayoutView.VH implements View.OnClickListener {

    private static final String TAG = StoryViewHolder.class.getSimpleName();

    /**
     * Pixel sizes read from dimension resources and truncated by the int cast; used when the label
     * sits above the story.
     */
    private final int DEFAULT_PADDING;
    private final int DEFAULT_MARGIN;

    private final CellLabelView labelView;
    private final LinearLayout parentView;
    public final HomepageStoryView storyView;
    private final HeadlinesIcon headlinesIcon;
    /**
     * One of the StoryType values; any other value makes every bind throw.
     */
    private final int storyType;
    private final LinearLayout labelContainer;

    public interface StoryType {
        public static final int HOMEPAGE = 1;
        public static final int STORY_LIST = 2;
    }

    @SuppressWarnings("unchecked")
    public StoryViewHolder(int storyType, View v, HeadlinesIcon headlineIcon) {
        super(v);
        DEFAULT_PADDING = (int) itemView.getContext().getResources().getDimension(R.dimen.cell_padding);
        DEFAULT_MARGIN = (int) itemView.getContext().getResources().getDimension(R.dimen.label_text_top_margin);

        parentView = (LinearLayout) itemView.findViewById(R.id.parent);
        storyView = (HomepageStoryView) itemView.findViewById(R.id.story_view);
        labelView = (CellLabelView) itemView.findViewById(R.id.label);
        this.storyType = storyType;
        // The text container inside the label; its layout params change with where the label is
        // placed.
        labelContainer = (LinearLayout) labelView.findViewById(R.id.label_text_container);

        this.headlinesIcon = headlineIcon;
    }

    /**
     * Width is MATCH_PARENT for a label above the story and WRAP_CONTENT beside side art; height
     * always wraps content.
     */
    private static FrameLayout.LayoutParams getLayoutParams(boolean storyLayout) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(storyLayout ? ViewGroup.LayoutParams.MATCH_PARENT :
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public final void bind(Item item, int position) {
        super.bind(item, position);
        // A missing environment means day mode and no image loader, rather than a failure.
        final boolean isNightMode = environment != null && environment.isNightModeEnabled();
        AnimatedImageLoader imageLoader = environment == null ? null : environment.getImageLoader();
        HomepageStory story;
        switch (storyType) {
            case StoryType.HOMEPAGE: {
                if (item instanceof HomepageStory) {
                    story = (HomepageStory) item;
                    break;
                } else {
                    // An item of the wrong type shows an empty placeholder story and returns
                    // early, so no listeners or label are set for it.
                    storyView.setFeatureItem(new HomepageStory(Alignment.LEFT, "homepage/story"), imageLoader, getItemId());
                    return;
                }
            }
            case StoryType.STORY_LIST: {
                if (item instanceof StoryListStory) {
                    // StoryListStory is assignable to HomepageStory, so the rest of bind treats
                    // both types alike. Story-list cells also hide the caption and use a 1.5
                    // aspect ratio.
                    story = (StoryListStory) item;
                    storyView.setCaptionVisibility(false);
                    storyView.setAspectRatio(1.5f);
                    break;
                } else {
                    storyView.setFeatureItem(new StoryListStory(), imageLoader, getItemId());
                    return;
                }
            }
            default: {
                throw new IllegalStateException("Invalid story type");
            }
        }
        Link link = story.getLink();
        // The icon depends on the link's access level, which is null without a link, and on a
        // headline size multiplier.
        Drawable headlineIcon = headlinesIcon.getIcon(storyView.getContext(),
                link != null ? link.accessLevel : null, ModelHelper.getHeadlineMultiplier(storyView.getContext(),
                story.getHeadline()));
        storyView.setFeatureItemWithDrawable(story, imageLoader, headlineIcon, getItemId());

        storyView.setOnClickListener(this);
        if (storyView.getMediaView() != null) {
            storyView.getMediaView().setOnClickListener(this);
        }
        labelView.setOnClickListener(this);

        Label label;
        // A transparency label on the underlying item takes precedence over the item's own label.
        // It is rebuilt as a Label from its texts, link URL and alignment.
        if (story.getItem() != null && story.getItem().transparencyLabel != null) {
            TransparencyLabel transparencyLabel = story.getItem().transparencyLabel;
            String labelUrl = transparencyLabel.link != null ? transparencyLabel.link.url : null;
            label = new Label(transparencyLabel.primaryText, transparencyLabel.secondaryText, labelUrl,
                    transparencyLabel.alignment);
        } else {
            label = item.label;
        }

        // A null label, or one with empty text, hides the label view.
        if (label == null || TextUtils.isEmpty(label.getText())) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setLabel(label, ModelHelper.getItemAlignment(item), isNightMode);
        }

        // Each bind first moves the label out of the story view to the top of the parent, with top
        // and side padding and a top margin. This way a recycled holder that last showed side art
        // starts again from the stacked layout.
        if (storyView.indexOfChild(labelView) != -1 &&
                parentView.indexOfChild(labelView) == -1) {
            storyView.removeView(labelView);
            parentView.addView(labelView, 0);
            labelView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, 0);
            FrameLayout.LayoutParams params = getLayoutParams(true);
            params.setMargins(0, DEFAULT_MARGIN, 0, 0);
            labelContainer.setLayoutParams(params);
        }

        // For art on the left or right, the label goes back to the first slot inside the story
        // view, with no padding or margin and only as wide as its content.
        if (story.getMedia() != null && story.getMedia().artPosition != null) {
            if (story.getMedia().artPosition == ArtPosition.LEFT ||
                    story.getMedia().artPosition == ArtPosition.RIGHT) {
                parentView.removeView(labelView);
                storyView.addView(labelView, 0);
                labelView.setPadding(0, 0, 0, 0);
                FrameLayout.LayoutParams params = getLayoutParams(false);
                params.setMargins(0, 0, 0, 0);
                labelContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only HomepageStory data, which includes story-list stories, is handled; clicks on
        // anything else are ignored.
        if (!(cellInfo.data instanceof HomepageStory)) return;

        HomepageStory homepageStory = (HomepageStory) cellInfo.data;
        // Missing links give null URLs and LinkType.NONE, so the article callbacks below only run
        // with a non-null article URL.
        String articleUrl = homepageStory.getLink() == null ? null : homepageStory.getLink().url;
        LinkType linkType = homepageStory.getLink() == null ? LinkType.NONE : homepageStory.getLink().type;
        String offlineUrl = homepageStory.getOfflineLink() == null ? null : homepageStory.getOfflineLink().url;
        LinkType offlineLinkType = homepageStory.getOfflineLink() == null ? LinkType.NONE : homepageStory.getOfflineLink().type;
        String accessType = homepageStory.getLink() == null ? null : homepageStory.getLink().accessLevel;

        SectionLayoutView.Environment env = environment;
        Context appContext = itemView.getContext().getApplicationContext();

        if (v == labelView) {
            if (env != null) {
                // A String tag on the label is used as its URL; without one, the label click opens
                // the article instead.
                if (v.getTag() instanceof String) {
                    env.onLabelClicked(v.getTag().toString(), null);
                } else if (articleUrl != null) {
                    env.onArticleClicked(articleUrl, linkType, offlineUrl, offlineLinkType, accessType);
                }
            }
        } else {
            // Media taps play the video only when the story has one and the application context is
            // a PostTvApplication; otherwise they fall through to the article branch.
            if (v instanceof CellMediaView && homepageStory.getMedia() != null
                    && homepageStory.getMedia().video != null && appContext instanceof PostTvApplication) {
                Video storyVideo = homepageStory.getMedia().video;
                VideoManager videoManager = ((PostTvApplication) appContext).getVideoManager();
                // A YouTube id is preferred over the stream URL; when neither is set, a centered
                // toast reports the video as unavailable.
                boolean isYouTube = storyVideo.youTubeId != null;
                String videoId = isYouTube ? storyVideo.youTubeId : storyVideo.streamUrl;
                if (videoId == null) {
                    Toast toast = Toast.makeText(itemView.getContext(), R.string.video_not_available, Toast
                            .LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    boolean isLive = storyVideo.isLive;
                    // Each analytics field is null when the video has no omniture data, and the
                    // headline falls back to "Video".
                    String pageName = storyVideo.omniture == null ? null : storyVideo.omniture.pageName;
                    String videoName = storyVideo.omniture == null ? null : storyVideo.omniture.videoName;
                    String videoSection = storyVideo.omniture == null ? null : storyVideo.omniture.videoSection;
                    String videoSource = storyVideo.omniture == null ? null : storyVideo.omniture.videoSource;
                    String videoCategory = storyVideo.omniture == null ? null : storyVideo.omniture.videoCategory;
                    String shareUrl = homepageStory.getLink() != null ? homepageStory.getLink().url : null;
                    String headline = homepageStory.getHeadline() == null ? "Video" : homepageStory.getHeadline()
                            .text;
                    com.evrerel.flagship.features.posttv.model.Video.Builder builder = new com.evrerel.flagship.features
                            .posttv.model.Video.Builder();
                    builder.id = videoId;
                    builder.isYouTube = isYouTube;
                    builder.isLive = isLive;
                    builder.shareUrl = shareUrl;
                    builder.headline = headline;
                    builder.pageName = pageName;
                    builder.videoName = videoName;
                    builder.videoSection = videoSection;
                    builder.videoSource = videoSource;
                    builder.videoCategory = videoCategory;
                    com.evrerel.flagship.features.posttv.model.Video video = builder.build();
                    // The manager is given the video before the media view displays it under this
                    // holder's item id.
                    videoManager.initMedia(video);
                    CellMediaView mediaView = (CellMediaView) v;
                    mediaView.displayVideo(videoManager, getItemId());
                }
            } else if (articleUrl != null && env != null) {
                env.onArticleClicked(articleUrl, linkType, offlineUrl, offlineLinkType, accessType);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void unbind() {
        super.unbind();
        // After the base unbind, clears the three click listeners that bind set.
        storyView.setOnClickListener(null);
        if (storyView.getMediaView() != null) {
            storyView.getMediaView().setOnClickListener(null);
        }
        labelView.setOnClickListener(null);
    }
}
