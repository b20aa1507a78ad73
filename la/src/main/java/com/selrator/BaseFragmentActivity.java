package com.selrator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selrator.maincontroller.R;

/**
 * Base of the screens that show one fragment at a time in a container, framework or support
 * fragments alike, under a toolbar, with confirmation and progress dialogs.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity
{
    private static final String TAG_PROGRESS = "progress-dialog";
    private static final String TAG_CONFIRMATION = "confirmation-dialog";

    /**
     * Implemented by fragments that name the back stack entry they are opened under.
     */
    public interface FragmentInfoProvider
    {
        String getFragmentTag();
    }

    public abstract int getFragmentContainerViewId();

    /**
     * Sets the layout's toolbar as the action bar with an up button that goes back. A null title
     * shows none.
     */
    protected void initToolbar(String title)
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null)
        {
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(title != null);
            if (title != null)
            {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Shows the framework fragment in the container; with addToBackStack, back returns to the one
     * it replaced.
     */
    public void openFragment(Fragment fragment, boolean addToBackStack)
    {
        String tag = fragment instanceof FragmentInfoProvider ? ((FragmentInfoProvider) fragment).getFragmentTag() : null;
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(getFragmentContainerViewId(), fragment, tag);
        if (addToBackStack)
        {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void openFragment(android.support.v4.app.Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerViewId(), fragment)
                .commitAllowingStateLoss();
    }

    public Fragment getCurrentAppFragment()
    {
        return getFragmentManager().findFragmentById(getFragmentContainerViewId());
    }

    public android.support.v4.app.Fragment getCurrentSupportFragment()
    {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerViewId());
    }

    public void openConfirmationDialogFragment(String title, String message, String actionPositive)
    {
        if (isFinishing())
        {
            return;
        }
        GenericDialogFragment.newInstance(title, message, actionPositive)
                .show(getFragmentManager(), TAG_CONFIRMATION);
    }

    /**
     * Shows the progress dialog, once, or takes it away.
     */
    public void openProgressDialogFragment(boolean show)
    {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment current = fragmentManager.findFragmentByTag(TAG_PROGRESS);
        if (show && current == null && !isFinishing())
        {
            GenericDialogFragment.newInstance(GenericDialogFragment.MessageType.PROGRESS)
                    .show(fragmentManager, TAG_PROGRESS);
            fragmentManager.executePendingTransactions();
        }
        else if (!show && current instanceof GenericDialogFragment)
        {
            ((GenericDialogFragment) current).dismissAllowingStateLoss();
        }
    }
}
