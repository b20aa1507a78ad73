/*
 * Shares a subject and message through a chooser dialog hosted by a ShareFragment. The constructor
 * finds or adds that fragment under its tag, attaches selection and state callbacks, then commits.
 * shareText stores a map of models keyed by share type in shareMap and shows the dialog. When an
 * app is picked, the selection callback chooses a type, looks up that type's model (or Other's),
 * copies subject and message into the intent and starts it. The map survives activity recreation
 * by being written to and read from the fragment's saved-state Bundle.
 */
package com.evrerel.view.share;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.evrerel.view.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ShareService {

    final AppCompatActivity context;
    /**
     * Slot 0 holds the email intent (message/rfc822) and slot 1 the plain-text intent; the array
     * is passed to the fragment when it is created.
     */
    private Intent[] shareIntents = new Intent[3];
    private ShareFragment shareFragment;
    HashMap<ShareType, ShareModel> shareMap;
    ShareTypeListener shareTypeListener;

    public ShareService(AppCompatActivity context) {
        this.context = context;
        shareIntents[0] = new Intent(Intent.ACTION_SEND);
        shareIntents[0].setType("message/rfc822");
        shareIntents[1] = new Intent(Intent.ACTION_SEND);
        shareIntents[1].setType("text/plain");
        FragmentManager fragmentManager = this.context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reusing a fragment found by tag keeps one share dialog across recreation; the listeners
        // below are reassigned every time because they capture this service instance.
        shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(ShareFragment.SHARE_FRAGMENT_TAG);
        if (shareFragment == null) {
            shareFragment = ShareFragment.create(shareIntents, R.style.ShareDialog);
            fragmentTransaction.add(shareFragment, ShareFragment.SHARE_FRAGMENT_TAG);
        }
        shareFragment._listener = new ShareFragment.OnActivitySelectedListener() {
            @Override
            public void onActivitySelected(Intent info, Set<Integer> selected) {
                ShareType activityType = ShareType.Generic;
                // Index 0 is the email intent, so a selection containing 0 is Email; otherwise a
                // package name containing "facebook" gives Facebook, and anything else stays
                // Generic.
                if (selected.contains(0)) {
                    activityType = ShareType.Email;
                } else {
                    ComponentName componentName = info.getComponent();
                    String name = componentName == null ? null : componentName.getPackageName();
                    if (name != null && name.contains("facebook")) {
                        activityType = ShareType.Facebook;
                    }
                }
                ShareModel model = shareMap.get(activityType);
                // With a map built by shareText(String, String), only Other is present, so every
                // choice falls through here and is forced to text/plain.
                if (model == null) {
                    model = shareMap.get(ShareType.Other);
                    info.setType("text/plain");
                }
                info.putExtra(Intent.EXTRA_TEXT, model.message);
                info.putExtra(Intent.EXTRA_SUBJECT, model.subject);
                context.startActivity(info);
                if (shareTypeListener != null) {
                    String key = ShareFragment.SHARE_TYPE;
                    String type = info.getType();
                    if (type.contains("message/rfc822")) {
                        key = ShareType.Email.name();
                    } else {
                        key = info.getStringExtra(key);
                    }
                }
            }
        };
        shareFragment._instanceStateChangeListener = new ShareFragment.InstanceStateChangeListener() {
            @Override
            public void onSaveInstanceState(Bundle position) {
                // Each model is stored under its enum constant's name, which is the key
                // onRestoreInstanceState checks for each ShareType value.
                if (position != null && shareMap != null && !shareMap.isEmpty()) {
                    for (Map.Entry<ShareType, ShareModel> entries : shareMap.entrySet()) {
                        position.putSerializable(entries.getKey().name(), entries.getValue());
                    }
                }
            }

            @Override
            public void onRestoreInstanceState(Bundle notifyViewPager) {
                if (notifyViewPager != null) {
                    for (ShareType type : ShareType.values()) {
                        if (notifyViewPager.containsKey(type.name())) {
                            Serializable value = notifyViewPager.getSerializable(type.name());
                            // Values that are not ShareModel are skipped; the map is created
                            // lazily so a restore can fill it before any shareText call.
                            if (value instanceof ShareModel) {
                                if (shareMap == null) {
                                    shareMap = new HashMap<>();
                                }
                                shareMap.put(type, (ShareModel) value);
                            }
                        }
                    }
                }
            }
        };
        // The listeners are assigned before the commit, so a newly added fragment already has
        // them.
        fragmentTransaction.commit();
    }

    private void shareText(HashMap<ShareType, ShareModel> viewModels) {
        // shareMap must be set before the dialog opens, because the selection callback reads it.
        this.shareMap = viewModels;

        if (shareFragment != null) {
            shareFragment.showDialog();
        }

        this.shareTypeListener = null;

    }

    /**
     * Wraps the subject and message in a single model under ShareType.Other, the fallback key used
     * for every chosen app.
     */
    public final void shareText(String subject, String message) {
        HashMap<ShareType, ShareModel> viewModels = new HashMap<>();
        ShareModel model = new ShareModel(subject, message);
        viewModels.put(ShareType.Other, model);
        shareText(viewModels);
    }


    /**
     * Serializable so each model can be stored in the saved-state Bundle under its type's name.
     */
    public static final class ShareModel implements Serializable {
        private final String subject;
        private final String message;

        public ShareModel(String subject, String message) {
            this.subject = subject;
            this.message = message;
        }
    }

    public interface ShareTypeListener {

    }

}
