/*
 * Holds typed references to the views of the block_elemental_carousel layout. The layout has a
 * LinearLayout root with a media player, ad controls, an image, text labels and info containers.
 * An instance comes either from inflate, which inflates the layout and hands the root to bind, or
 * from calling bind directly on an existing view. bind resolves each required child by id in a
 * fixed order and builds the binding only when all are found. Otherwise it throws, naming the
 * first id it could not find, and the final fields never change after construction.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class BlockElementalCarouselBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the root view for both this and gvpContainer, so the two
   * refer to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DefaultTimeBar adProgress;

  @NonNull
  public final RelativeLayout ads;

  @NonNull
  public final PlayerView exoPlayerViewActivityVideo;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout, so this field always equals
   * rootView and can never be the view reported missing.
   */
  @NonNull
  public final LinearLayout gvpContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final AspectRatioFrameLayout layout;

  @NonNull
  public final ImageView muteButtonOverPlayer;

  @NonNull
  public final LinearLayout opinionContentLabelContainer;

  @NonNull
  public final ConstraintLayout playerAndPreviewContainer;

  @NonNull
  public final RelativeLayout playerInfoLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final LinearLayout videoInfo;

  @NonNull
  public final TextView visit;

  /**
   * Private, so instances come only from bind, which builds one only after every lookup succeeded.
   */
  private BlockElementalCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultTimeBar adProgress, @NonNull RelativeLayout ads,
      @NonNull PlayerView exoPlayerViewActivityVideo, @NonNull LinearLayout gvpContainer,
      @NonNull ImageView icon, @NonNull RoundRectCornerImageView image, @NonNull TextView label,
      @NonNull AspectRatioFrameLayout layout, @NonNull ImageView muteButtonOverPlayer,
      @NonNull LinearLayout opinionContentLabelContainer,
      @NonNull ConstraintLayout playerAndPreviewContainer,
      @NonNull RelativeLayout playerInfoLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView skip, @NonNull TextView title, @NonNull TextView videoDuration,
      @NonNull LinearLayout videoInfo, @NonNull TextView visit) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ads = ads;
    this.exoPlayerViewActivityVideo = exoPlayerViewActivityVideo;
    this.gvpContainer = gvpContainer;
    this.icon = icon;
    this.image = image;
    this.label = label;
    this.layout = layout;
    this.muteButtonOverPlayer = muteButtonOverPlayer;
    this.opinionContentLabelContainer = opinionContentLabelContainer;
    this.playerAndPreviewContainer = playerAndPreviewContainer;
    this.playerInfoLayout = playerInfoLayout;
    this.progressBar = progressBar;
    this.skip = skip;
    this.title = title;
    this.videoDuration = videoDuration;
    this.videoInfo = videoInfo;
    this.visit = visit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockElementalCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockElementalCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach fixed to false lets the inflater build layout params for parent
    // without attaching. attachToRoot=true would make inflate return parent instead of the
    // layout's root, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.block_elemental_carousel, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockElementalCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed.
    // The block ends in a return, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.ad_progress;
      // The first null stops the sequence. For example, if ad_progress and ads exist but
      // exo_player_view_activity_video does not, no later id is searched and the message names
      // exo_player_view_activity_video.
      DefaultTimeBar adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.ads;
      RelativeLayout ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.exo_player_view_activity_video;
      PlayerView exoPlayerViewActivityVideo = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerViewActivityVideo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // though three lookups have already succeeded.
      LinearLayout gvpContainer = (LinearLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layout;
      AspectRatioFrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.muteButtonOverPlayer;
      ImageView muteButtonOverPlayer = ViewBindings.findChildViewById(rootView, id);
      if (muteButtonOverPlayer == null) {
        break missingId;
      }

      id = R.id.opinionContentLabelContainer;
      LinearLayout opinionContentLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (opinionContentLabelContainer == null) {
        break missingId;
      }

      id = R.id.playerAndPreviewContainer;
      ConstraintLayout playerAndPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerAndPreviewContainer == null) {
        break missingId;
      }

      id = R.id.playerInfoLayout;
      RelativeLayout playerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerInfoLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoDuration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      LinearLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      id = R.id.visit;
      TextView visit = ViewBindings.findChildViewById(rootView, id);
      if (visit == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, and gvpContainer receives that same
      // object.
      return new BlockElementalCarouselBinding((LinearLayout) rootView, adProgress, ads,
          exoPlayerViewActivityVideo, gvpContainer, icon, image, label, layout, muteButtonOverPlayer,
          opinionContentLabelContainer, playerAndPreviewContainer, playerInfoLayout, progressBar,
          skip, title, videoDuration, videoInfo, visit);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
