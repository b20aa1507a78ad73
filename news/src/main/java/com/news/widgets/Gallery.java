/*
 * Extends the image gallery widget with a row of progress bars, a title, next and previous arrows
 * and an optional action button. initialize looks these views up in the panel and wires the arrows
 * to step the pager. setItems adds a page-change listener and builds one bar per item. The
 * listener and the initial setup both call indicate, which highlights the current bar, updates the
 * title and shows or hides the arrows. The views found in initialize are used without null checks
 * in setupIndicator and indicate, so initialize must have run before setItems.
 */
package com.news.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.news.R;

public class Gallery extends ImageGalleryWidget {

  /**
   * The current page's bar is fully opaque; every other bar is drawn at half opacity.
   */
  private static final float ALPHA_ITEM_INACTIVE = 0.5f;

  private static final float ALPHA_ITEM_ACTIVE = 1f;

  /**
   * These sizes are in density-independent units and are multiplied by the integer display density
   * in setupIndicator.
   */
  private static final int MARGIN_HORIZONTAL = 5;
  private static final int PROGRESS_ITEM_WIDTH = 50;
  private static final int PROGRESS_ITEM_HEIGHT = 4;


  private LinearLayout progress;
  private TextView title;

  private ImageView next;
  private ImageView previous;

  private TextView play;


  public Gallery(Context context) {
    super(context);
  }

  public Gallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Gallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public Gallery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }


  @Override
  public void setItems(Context context, final ImageProvider<?> provider) {
    // The base class sets up pager and provider first. The listener and indicator below rely on
    // that pager.
    super.setItems(context, provider);

    if (null != pager) {
      // Each call to setItems adds one more listener to the pager. Every listener calls indicate
      // with its own provider.
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
          // do nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          // do nothing
        }

        @Override
        public void onPageSelected(int position) {
          indicate(position, provider);
        }
      });
    }
    // Runs even without a pager. In that case the bars are built but no page is highlighted.
    setupIndicator(provider);
  }

  @Override
  public void initialize(Context context) {
    super.initialize(context);

    final View panel = getView();
    if (null != panel) {
      play = panel.findViewById(R.id.play);
      title = panel.findViewById(R.id.title);
      progress = panel.findViewById(R.id.progress);
      next = panel.findViewById(R.id.next);
      previous = panel.findViewById(R.id.previous);

      // Makes the overlay panel visible once its child views are found.
      panel.findViewById(R.id.panel).setVisibility(View.VISIBLE);
    }

    if (null != pager) {
      // The arrows move one page forward or back from the pager's current item.
      next.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
      previous.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
    }
  }

  protected void setupIndicator(final ImageProvider<?> provider) {
    // Clears the old bars so a new provider does not add to them.
    progress.removeAllViews();

    int count = provider.getCount();
    // With 0 or 1 item, no bars are built and the action button and arrows are left unchanged.
    if (count > 1) {
      // The density is truncated to an int. For example, 3.0 gives 150×12 px bars with 15 px side
      // margins, while 2.75 is treated as 2.
      int scale = (int) getResources().getDisplayMetrics().density;
      int width = PROGRESS_ITEM_WIDTH * scale;
      int height = PROGRESS_ITEM_HEIGHT * scale;
      int horizontal = MARGIN_HORIZONTAL * scale;

      // One params object is shared by all the bars, since they are all the same size.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
      params.setMargins(horizontal, 0, horizontal, 0);
      params.gravity = Gravity.CENTER_VERTICAL;

      for (int i = 0; i < count; i++) {
        View view = new View(getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.WHITE);

        progress.addView(view);
      }
      if (null != pager) {
        // The button appears only when there is non-empty action text. A tap reports the pager's
        // current index to the provider.
        if (null != provider.getActionText() && !provider.getActionText().isEmpty()) {
          play.setText(provider.getActionText());
          play.setOnClickListener(v -> provider.onItemClick(pager.getCurrentItem()));
        }
        else {
          play.setVisibility(View.GONE);
        }
        // Highlights the starting page here, because onPageSelected fires only when the page
        // changes.
        indicate(pager.getCurrentItem(), provider);
      }
    }
  }

  protected void indicate(int position, final ImageProvider<?> provider) {
    for (int i = 0; i < progress.getChildCount(); i++) {
      progress.getChildAt(i).setAlpha(i == position ? ALPHA_ITEM_ACTIVE : ALPHA_ITEM_INACTIVE);
    }
    title.setText(provider.getItemTitle(position));

    // The first page hides previous and shows next. The last page, whose index is the bar count
    // minus one, hides next. Middle pages show both. For example, with 3 items, position 2 shows
    // previous and hides next.
    if (position == 0) {
      if (previous.getVisibility() == View.VISIBLE) {
        previous.setVisibility(View.GONE);
      }
      next.setVisibility(View.VISIBLE);
    }
    else {
      if (previous.getVisibility() == View.GONE) {
        previous.setVisibility(View.VISIBLE);
      }

      if (position == progress.getChildCount() - 1) {
        if (next.getVisibility() == View.VISIBLE) {
          next.setVisibility(View.GONE);
        }
      }
      else {
        if (next.getVisibility() == View.GONE) {
          next.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
