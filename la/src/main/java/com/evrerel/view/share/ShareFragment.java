/*
 * Builds a share chooser from intents stored in the fragment's arguments. showDialog asks the
 * PackageManager which activities handle each intent, merges the results by component in
 * first-seen order and lists their labels. Tapping a label copies the first intent that component
 * handles, aims the copy at it, and passes it with the set of intent indices it handles to
 * _listener. Saved state passes through _instanceStateChangeListener, straight away on save but on
 * restore only in onActivityCreated, because onCreate parks the bundle in pendingRestore.
 */
package com.evrerel.view.share;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.evrerel.view.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A view-less fragment that shows the share chooser: every activity that handles one of the given
 * share intents, listed once. Picking one hands the intent, aimed at that activity, to the
 * listener with the indices of the intents the activity handles. Its listeners are set by the
 * ShareService that owns it and keep their state across recreation through the saved state.
 */
public class ShareFragment extends Fragment {
    public static final String SHARE_FRAGMENT_TAG = ShareFragment.class.getName() + ".tag";
    public static final String SHARE_TYPE = "share_type";
    private static final String ARG_INTENTS = "intents";
    private static final String ARG_STYLE = "style";

    public OnActivitySelectedListener _listener;
    public InstanceStateChangeListener _instanceStateChangeListener;
    private Bundle pendingRestore;

    public interface OnActivitySelectedListener {
        void onActivitySelected(Intent info, Set<Integer> selected);
    }

    public interface InstanceStateChangeListener {
        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedState);
    }

    /**
     * Null entries of intents are skipped.
     */
    public static ShareFragment create(Intent[] intents, int style) {
        // Indices used by the dialog refer to this filtered list, not the caller's array; {a,
        // null, b} stores [a, b], so b becomes index 1.
        ArrayList<Intent> list = new ArrayList<>();
        for (Intent intent : intents) {
            if (intent != null) {
                list.add(intent);
            }
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_INTENTS, list);
        args.putInt(ARG_STYLE, style);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held until onActivityCreated, when the listener is expected to be set.
        pendingRestore = savedInstanceState;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The owning service sets its listener in the activity's onCreate, which has run by now.
        if (pendingRestore != null && _instanceStateChangeListener != null) {
            _instanceStateChangeListener.onRestoreInstanceState(pendingRestore);
        }
        pendingRestore = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (_instanceStateChangeListener != null) {
            _instanceStateChangeListener.onSaveInstanceState(outState);
        }
    }

    private List<Intent> getIntents() {
        List<Intent> intents = new ArrayList<>();
        // An argument bundle without the list yields an empty list.
        ArrayList<Parcelable> list = getArguments().getParcelableArrayList(ARG_INTENTS);
        if (list != null) {
            for (Parcelable p : list) {
                intents.add((Intent) p);
            }
        }
        return intents;
    }

    /**
     * Lists the share targets; does nothing until the fragment is attached.
     */
    public void showDialog() {
        // Without an activity there is no PackageManager to query and no context for the dialog.
        if (getActivity() == null) {
            return;
        }
        PackageManager pm = getActivity().getPackageManager();
        final List<Intent> intents = getIntents();
        // Insertion order keeps components in first-resolved order. If intent 0 resolves to A and
        // intent 1 to B and A, handled becomes {A: [0, 1], B: [1]} and the dialog lists A before
        // B.
        final Map<ComponentName, Set<Integer>> handled = new LinkedHashMap<>();
        final Map<ComponentName, CharSequence> labels = new LinkedHashMap<>();
        for (int i = 0; i < intents.size(); i++) {
            for (ResolveInfo info : pm.queryIntentActivities(intents.get(i), 0)) {
                ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                if (!handled.containsKey(component)) {
                    handled.put(component, new LinkedHashSet<Integer>());
                    // A component's label comes from its first resolve result.
                    labels.put(component, info.loadLabel(pm));
                }
                handled.get(component).add(i);
            }
        }
        final List<ComponentName> components = new ArrayList<>(handled.keySet());
        // labels got the same keys in the same order as handled, so names[i] labels
        // components.get(i).
        CharSequence[] names = labels.values().toArray(new CharSequence[0]);
        // The style argument is used as the dialog's theme.
        new AlertDialog.Builder(getActivity(), getArguments().getInt(ARG_STYLE))
                .setTitle(R.string.share)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ComponentName component = components.get(which);
                        Set<Integer> selected = handled.get(component);
                        // Intents are scanned in ascending order, so the first stored index is the
                        // lowest. Copying leaves the argument intent without a component.
                        Intent intent = new Intent(intents.get(selected.iterator().next()));
                        intent.setComponent(component);
                        if (_listener != null) {
                            _listener.onActivitySelected(intent, selected);
                        }
                    }
                })
                .show();
    }
}
