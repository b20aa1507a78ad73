package com.lanvalor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanvalor.sdk.ScrollerTypes;
import com.lanvalor.sdk.internal.PlacementController;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "UnusedParameters"})
/**
 * This view is used as the container for lanvalor placements
 * It can be used to build and populate a lanvalor adview, set scrolling container and other actions
 */
public class YMConfigurationView extends LinearLayout {

  // Built in init(), which every constructor reaches before using the controller.
  private PlacementController controller;

  public YMConfigurationView(Context context) {
    super(context);
    init();
  }

  public YMConfigurationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    // Only the XML-inflation constructors read the placementIds attribute, so attrs must be
    // non-null here.
    loadPlacementIds(attrs);
  }

  public YMConfigurationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    loadPlacementIds(attrs);
  }

  /**
   * Creates the view with the placement ids it will display
   *
   * @param context    used to initialize the superclass context
   * @param placements list of placement ids that will be displayed within this view
   */
  public YMConfigurationView(Context context, List<String> placements) {
    this(context);
    setPlacementIds(placements);
  }

  private YMConfigurationView(Context context,
      List<String> placements,
      ViewGroup wrapperLocation,
      View scrollView,
      ScrollerTypes.ScrollerType st) {
    // The chained constructors have already created the controller and set the ids before the
    // scroller and wrapper are applied.
    this(context, placements);
    // Without a Builder scroller call, scrollView is null and st is UNINITIALIZED.
    controller.setMainScroller(scrollView, st);
    controller.setWrapperLocation(wrapperLocation);
  }


  /**
   * Call in the constructor
   * Creates the controller, sets full width and zero height, and adds an empty surface view
   */
  private void init() {
    controller = new PlacementController(this);
    // Full width and zero height, so the view takes no vertical space at first.
    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    SurfaceView camouflageSurfaceView = new SurfaceView(getContext());
    // Zero-size child, so it adds nothing visible to the layout.
    addView(camouflageSurfaceView, new ViewGroup.LayoutParams(0, 0));
  }

  /**
   * Load placement ids from xml attribute
   *
   * @param attrs the attribute set for the given view tag
   */
  private void loadPlacementIds(AttributeSet attrs) {
    // The res-auto namespace resolves app-declared attributes whatever the package name.
    final String LANVALOR_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    // Load the list of placementIds from the xml
    String placementIds = attrs.getAttributeValue(LANVALOR_NAMESPACE, "placementIds");
    // Passed as one raw String, unlike the List overload; it is null when the attribute is absent.
    controller.setPlacementIds(placementIds);
  }

  /**
   * Android system method that is called when views are attached to the window
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The superclass runs first, so the view is attached before the controller reacts.
    controller.onAttachedToWindow();
  }

  /**
   * Measure child views and know the size of this view
   *
   * @param widthMeasureSpec  bit packed specification of the width of the view
   * @param heightMeasureSpec bit packed specification of the height of the view
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


  /**
   * Set the placementIds that this ad will display ads for
   *
   * @param placements placement ids to display
   */
  public void setPlacementIds(List<String> placements) {
    controller.setPlacementIds(placements);
  }



  // Placement-id calls accumulate in order, and duplicates are kept.
  public static class Builder {

    Context context;
    ViewGroup wrapperLocation;
    List<String> placementIds;
    /**
     * Stays UNINITIALIZED unless a mainScroller overload is called; the last call wins.
     */
    ScrollerTypes.ScrollerType scrollerType = ScrollerTypes.ScrollerType.UNINITIALIZED;
    View mainScroller;

    public Builder(Context context) {
      this.context = context;
      placementIds = new ArrayList<>();
    }

    public Builder addPlacementId(String placementId) {
      this.placementIds.add(placementId);
      return this;
    }

    public Builder addPlacementIds(List<String> placementIds) {
      // A null list throws NullPointerException.
      this.placementIds.addAll(placementIds);
      return this;
    }

    public YMConfigurationView build() {
      // wrapperLocation and mainScroller are passed as null when never set.
      return new YMConfigurationView(context, placementIds, wrapperLocation, mainScroller, scrollerType);
    }

    public Builder mainScroller(ListView listView) {
      this.mainScroller = listView;
      this.scrollerType = ScrollerTypes.ScrollerType.LIST_VIEW;
      return this;
    }

    public Builder mainScroller(ScrollView scrollView) {
      this.mainScroller = scrollView;
      this.scrollerType = ScrollerTypes.ScrollerType.SCROLL_VIEW;
      return this;
    }

    public Builder wrapperLocation(ViewGroup wrapperLocation) {
      this.wrapperLocation = wrapperLocation;
      return this;
    }

  }

}
