/*
 * Builds the Media tab's featured gallery the way Media does: a themed context, initialize, then
 * setItems with a provider of three items. The provider titles each item with a video suffix and
 * records clicks in a list. The checks follow the pager from the first page to the last, asserting
 * the indicator count, the title, the arrow visibility and the item passed to the action.
 */
package com.news.widgets;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Media tab's featured gallery, as Media builds it: pages, indicator, title, action and arrows follow the pager. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void galleryShowsOneIndicatorPerPageAndFollowsTheArrows() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_News);
        List<String> clicked = new ArrayList<>();
        ImageGalleryWidget.ImageProvider<String> provider = new ImageGalleryWidget.ImageProvider<String>(Arrays.asList("First", "Second", "Third")) {
            @Override public String getActionText() { return "Watch"; }
            @Override public String getItemUrl(String item) { return null; }
            @Override public String getItemTitle(String item) { return item + " video"; }
            @Override public void onItemClick(String item) { clicked.add(item); }
        };
        Gallery gallery = new Gallery(context);
        gallery.initialize(context);
        gallery.setItems(context, provider);

        ViewPager pager = gallery.findViewById(R.id.pager);
        TextView title = gallery.findViewById(R.id.title);
        LinearLayout progress = gallery.findViewById(R.id.progress);
        assertEquals(3, pager.getAdapter().getCount());
        // One indicator child per item: 3 items give 3 children.
        assertEquals(3, progress.getChildCount());
        assertEquals("First video", title.getText().toString());
        // There is no previous arrow on the first page.
        assertEquals(View.GONE, gallery.findViewById(R.id.previous).getVisibility());

        gallery.findViewById(R.id.next).performClick();
        // Next moves the pager by one page, and the title follows the new item.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Second video", title.getText().toString());
        // Once past the first page, the previous arrow shows.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.previous).getVisibility());

        gallery.findViewById(R.id.next).performClick();
        // On the last page, index 2, the next arrow hides.
        assertEquals(View.GONE, gallery.findViewById(R.id.next).getVisibility());
        gallery.findViewById(R.id.play).performClick();
        // The play button passes only the current item to onItemClick, so the list holds just
        // Third.
        assertEquals(Arrays.asList("Third"), clicked);
    }
}
