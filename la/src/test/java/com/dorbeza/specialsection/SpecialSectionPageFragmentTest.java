/*
 * Drives the restaurants screen under Robolectric against a local server. It waits for six
 * restaurants, checks that the list, map and favourites buttons show, sorts by name, and marks one
 * card as a favourite. The card is then opened from the favourites panel, and the test follows the
 * paywall to the screen closing. The helpers read names from the adapter in data order. To find a
 * card's view, they scroll to its row first, since RecyclerView lays out only the rows on screen.
 */
package com.dorbeza.specialsection;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.activities.RestaurantsActivity;
import com.evrerel.LaTesting;
import com.evrerel.view.WordImageButton;
import com.main.paywall.ui.BlockingActivity;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialSectionPageFragmentTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /**
     * Looks up the section recycler view under a given container, so the same id can be found in
     * both the list panel and the favourites panel.
     */
    private static RecyclerView list(Activity activity, int container) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(container)).findViewById(R.id.sectionRecyclerView);
    }

    /**
     * Only children that are laid out count, and those without a special_section_name view are
     * skipped, so only restaurant cards are returned.
     */
    private static List<View> cards(RecyclerView list) {
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.special_section_name) != null) {
                cards.add(list.getChildAt(i));
            }
        }
        return cards;
    }

    /** The names of the list's cards, in order. */
    private static List<String> names(RecyclerView list) {
        SpecialSectionContentItemAdapter adapter = (SpecialSectionContentItemAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the child views, so every item counts, including rows that
        // are not laid out; positions with null data are skipped.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            SpecialSectionItem item = adapter.getItemData(position);
            if (item != null) {
                names.add(item.name);
            }
        }
        return names;
    }

    private static View card(RecyclerView list, String name) {
        SpecialSectionContentItemAdapter adapter = (SpecialSectionContentItemAdapter) list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemData(position) != null && adapter.getItemData(position).name.equals(name)) {
                // Scrolls to the matching position, the last one if several match, then idles 50
                // ms so that row is laid out before the card search below.
                list.scrollToPosition(position);
            }
        }
        LaTestSupport.idleFor(50);
        for (View card : cards(list)) {
            if (((TextView) card.findViewById(R.id.special_section_name)).getText().toString().equals(name)) {
                return card;
            }
        }
        // Fails the test when no laid-out card shows the name.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void theListSortsSavesFavouritesAndWallsItsCardsForReadersWithoutAPlan() {
        ActivityController<RestaurantsActivity> controller = Robolectric.buildActivity(RestaurantsActivity.class).setup();
        RestaurantsActivity activity = controller.get();
        RecyclerView list = list(activity, R.id.list_container);
        // Waits for six named items, the count the sorted list is later checked against.
        LaTestSupport.idleUntil(() -> names(list).size() == 6);
        // The list, map and favourites buttons show their pictures and words.
        for (int id : new int[]{R.id.button_special_section_list, R.id.button_special_section_map, R.id.button_special_section_fav}) {
            // shows needs a non-zero size inside the window and, for an image view, a drawable.
            assertTrue(LaTesting.shows(activity.findViewById(id)) && activity.findViewById(id) instanceof WordImageButton);
        }

        // Sort by name, A to Z.
        list.findViewById(R.id.special_section_sort).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Reads the fifth option (index 4) from the same array the dialog lists, so the sort
        // control's label can be compared after the click.
        String byName = activity.getResources().getStringArray(R.array.special_section_sort_options)[4];
        // Position and id 4 select that same fifth choice in the dialog's list.
        choices.performItemClick(choices.getChildAt(4), 4, 4);
        // Gives the re-sort 100 ms on the looper before the order is read.
        LaTestSupport.idleFor(100);
        assertEquals(Arrays.asList("Coastline Oyster Bar", "Harbor Noodle House", "Koreatown Grill",
                "Silver Lake Bakery", "Sunset Taqueria", "Valley Smokehouse"), names(list));
        assertEquals(byName, ((TextView) list.findViewById(R.id.special_section_sort)).getText().toString());

        // A favourite shows in the favourites panel.
        card(list, "Koreatown Grill").findViewById(R.id.special_section_favorite).performClick();
        // After the heart on the card is clicked, the favourites button opens the panel whose list
        // sits under fav_container.
        activity.findViewById(R.id.button_special_section_fav).performClick();
        RecyclerView favourites = list(activity, R.id.fav_container);
        LaTestSupport.idleUntil(() -> !names(favourites).isEmpty());
        assertEquals(Collections.singletonList("Koreatown Grill"), names(favourites));

        // Without a plan, a card opens the wall; leaving it closes the restaurants.
        card(favourites, "Koreatown Grill").performClick();
        // A card tapped by a reader without a plan starts BlockingActivity for a result, with
        // request code 1000.
        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlockingActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(1000, wall.requestCode);
        // Returning RESULT_CANCELED from the wall must finish the restaurants activity.
        shadowOf(activity).receiveResult(wall.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
