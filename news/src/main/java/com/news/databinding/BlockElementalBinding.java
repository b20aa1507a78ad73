/*
 * Binds the block_elemental layout, which places a media3 PlayerView, a DefaultTimeBar, an
 * AspectRatioFrameLayout and a RoundRectCornerImageView alongside plain text, image and layout
 * views. The inflate overloads build the tree and hand the root to bind. bind resolves nineteen
 * views by ID in a fixed order, uses the root as a twentieth, and passes them all to the private
 * constructor. The root LinearLayout is stored twice, as rootView and as gvpContainer. Any absent
 * view stops binding with a NullPointerException naming its ID, so every field of a returned
 * binding is non-null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class BlockElementalBinding implements ViewBinding {
  /**
   * This is the same object as gvpContainer, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DefaultTimeBar adProgress;

  @NonNull
  public final RelativeLayout ads;

  @NonNull
  public final TextView description;

  @NonNull
  public final PlayerView exoPlayerViewActivityVideo;

  /**
   * Not found by ID: bind assigns the root here, so this is the whole block rather than one of its
   * children.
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
  public final LinearLayout moreCoverageContainer;

  @NonNull
  public final ImageView muteButtonOverPlayer;

  @NonNull
  public final ConstraintLayout playerAndPreviewContainer;

  @NonNull
  public final RelativeLayout playerInfoLayout;

  @NonNull
  public final CardView playerViewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView skip;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView visit;

  /**
   * Several parameters share a type: six TextViews, four LinearLayouts counting the root, two
   * ImageViews and two RelativeLayouts. Two swapped arguments of the same type would compile but
   * mislabel views, so bind passes them strictly in field order.
   */
  private BlockElementalBinding(@NonNull LinearLayout rootView, @NonNull DefaultTimeBar adProgress,
      @NonNull RelativeLayout ads, @NonNull TextView description,
      @NonNull PlayerView exoPlayerViewActivityVideo, @NonNull LinearLayout gvpContainer,
      @NonNull ImageView icon, @NonNull RoundRectCornerImageView image, @NonNull TextView label,
      @NonNull AspectRatioFrameLayout layout, @NonNull LinearLayout moreCoverageContainer,
      @NonNull ImageView muteButtonOverPlayer,
      @NonNull ConstraintLayout playerAndPreviewContainer, @NonNull RelativeLayout playerInfoLayout,
      @NonNull CardView playerViewContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView skip, @NonNull LinearLayout timelineContainer, @NonNull TextView title,
      @NonNull TextView type, @NonNull TextView visit) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ads = ads;
    this.description = description;
    this.exoPlayerViewActivityVideo = exoPlayerViewActivityVideo;
    this.gvpContainer = gvpContainer;
    this.icon = icon;
    this.image = image;
    this.label = label;
    this.layout = layout;
    this.moreCoverageContainer = moreCoverageContainer;
    this.muteButtonOverPlayer = muteButtonOverPlayer;
    this.playerAndPreviewContainer = playerAndPreviewContainer;
    this.playerInfoLayout = playerInfoLayout;
    this.playerViewContainer = playerViewContainer;
    this.progressBar = progressBar;
    this.skip = skip;
    this.timelineContainer = timelineContainer;
    this.title = title;
    this.type = type;
    this.visit = visit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockElementalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockElementalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.block_elemental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockElementalBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. After a break it still holds the ID that returned null,
    // and the code after the block reports that ID.
    int id;
    missingId: {
      id = R.id.ad_progress;
      // findChildViewById searches the views under rootView and returns null when none has the ID.
      // Its generic result is cast to the declared type on assignment, so a view of another class
      // under this ID throws ClassCastException rather than the missing-view error.
      DefaultTimeBar adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.ads;
      RelativeLayout ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.exo_player_view_activity_video;
      PlayerView exoPlayerViewActivityVideo = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerViewActivityVideo == null) {
        break missingId;
      }

      // The root is taken as gvpContainer without a lookup. This cast throws ClassCastException
      // for a non-LinearLayout root, and it runs after the first four lookups, so a later absent
      // view such as icon is reported only if the root type is right.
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

      id = R.id.moreCoverageContainer;
      LinearLayout moreCoverageContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreCoverageContainer == null) {
        break missingId;
      }

      id = R.id.muteButtonOverPlayer;
      ImageView muteButtonOverPlayer = ViewBindings.findChildViewById(rootView, id);
      if (muteButtonOverPlayer == null) {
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

      id = R.id.playerViewContainer;
      CardView playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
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

      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.visit;
      TextView visit = ViewBindings.findChildViewById(rootView, id);
      if (visit == null) {
        break missingId;
      }

      // Reaching this line means all nineteen lookups succeeded. The arguments follow the
      // constructor's parameter order.
      return new BlockElementalBinding((LinearLayout) rootView, adProgress, ads, description,
          exoPlayerViewActivityVideo, gvpContainer, icon, image, label, layout, moreCoverageContainer,
          muteButtonOverPlayer, playerAndPreviewContainer, playerInfoLayout, playerViewContainer,
          progressBar, skip, timelineContainer, title, type, visit);
    }
    // Runs only after a break, and getResourceName turns the numeric id into its resource name for
    // the message. For example, if both ads and skip are absent, only ads is reported, because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
