/*
 * Shows the special section's items as a text list sorted by distance from the location manager's
 * user location. The item list, the picked item and the live instance are static.
 * notifyDataChanged, updateSavedState and resetSelected change that state and call refresh, which
 * redraws only if an instance with a view exists. show rebuilds every row, marks the picked item
 * and the favourites, and keeps the sorted list so a tap position maps back to its item.
 */
package com.dorbeza.specialsection;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvarix.next.la.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Where the special section's items are: each one with its distance from the reader, nearest
 * first, the reader's favourites marked, the one picked highlighted. The data is shared by the
 * section's pages, so the page fragment updates it through the static calls.
 */
public final class SpecialSectionMapFragment extends Fragment {
    /**
     * Filled by copying in notifyDataChanged, so the caller's list can change without affecting
     * what is shown until the next call.
     */
    private static final ArrayList<SpecialSectionItem> items = new ArrayList<>();
    /**
     * The instance with a live view, if any; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private static SpecialSectionMapFragment current;
    private static SpecialSectionItem selectedItem;

    private ListView listView;
    private TextView userPosition;
    private List<SpecialSectionItem> shownItems = new ArrayList<>();

    /** The items to place. */
    static void notifyDataChanged(ArrayList<SpecialSectionItem> newItems) {
        // Clearing and then adding replaces the contents in place, since the field is final.
        items.clear();
        items.addAll(newItems);
        refresh();
    }

    /** Favourites changed. */
    static void updateSavedState() {
        refresh();
    }

    /** No item is picked any more. */
    static void resetSelected() {
        selectedItem = null;
        refresh();
    }

    private static void refresh() {
        if (current != null && current.listView != null) {
            current.show();
        }
    }

    /** The reader has moved: distances and order follow. */
    final void updateUserPositionMarker() {
        if (listView != null) {
            show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_section_map, container, false);
        listView = (ListView) view.findViewById(R.id.special_section_places);
        userPosition = (TextView) view.findViewById(R.id.special_section_user_position);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The tap position indexes shownItems, the sorted list behind the rows, not the
            // unsorted items.
            selectedItem = shownItems.get(position);
            show();
        });
        // The instance registers itself before the first show, so static updates reach it from
        // then on.
        current = this;
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if this instance is still current, so a newer fragment that has registered
        // itself stays current.
        if (current == this) {
            current = null;
        }
        // refresh and updateUserPositionMarker both check listView, so setting it to null stops
        // redraws once the view is gone.
        listView = null;
    }

    private void show() {
        final Location user = SpecialSectionLocationManager.getInstance().mUserLocation;
        userPosition.setText(getString(R.string.special_section_user_position, user.getLatitude(), user.getLongitude()));
        // Sorts a copy, nearest first; the distance is recomputed for every comparison.
        List<SpecialSectionItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<SpecialSectionItem>() {
            @Override
            public int compare(SpecialSectionItem a, SpecialSectionItem b) {
                return Float.compare(distance(user, a), distance(user, b));
            }
        });
        // The favourites come from the "secure_preferences" file, and each row tests its decoded
        // item name against them.
        java.util.Set<String> favorites = UIUtilities.syncSpecialSectionFavItems(getActivity(),
                getActivity().getSharedPreferences("secure_preferences", Context.MODE_PRIVATE), null, false);
        shownItems = sorted;
        List<CharSequence> rows = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            SpecialSectionItem item = sorted.get(i);
            String name = Html.fromHtml(item.name).toString();
            // For example, a picked favourite named "Joe’s" reads "▶ ★ Joe’s — " followed by the
            // distance. The curly apostrophe is swapped for a straight one only for the favourite
            // lookup, so a decoded name with a curly apostrophe matches a favourite entry written
            // with a straight one.
            rows.add((item.equals(selectedItem) ? "▶ " : "") + (favorites.contains(name.replace("’", "'")) ? "★ " : "") + name + " — "
                    + getString(R.string.special_section_distance, UIUtilities.convertMetersToMiles(distance(user, item))));
        }
        // A new ArrayAdapter is created on each show, so the whole list is redrawn.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    private static float distance(Location user, SpecialSectionItem item) {
        Location location = new Location("");
        location.setLatitude(item.lat);
        location.setLongitude(item.lon);
        return user.distanceTo(location);
    }
}
