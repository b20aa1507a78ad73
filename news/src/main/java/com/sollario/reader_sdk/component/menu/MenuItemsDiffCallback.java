/*
 * Gives DiffUtil the old and new menu item lists so it can work out the changes between them.
 * Items count as the same entry when their guids match, and an entry's contents are unchanged when
 * the items are equal under IConfigItem.equals. A null list is treated as empty.
 */
package com.sollario.reader_sdk.component.menu;

import androidx.recyclerview.widget.DiffUtil;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.List;

/**
 * Diffs two lists of config items; items are matched by their guid.
 */
public class MenuItemsDiffCallback extends DiffUtil.Callback
{
    private static final String TAG = "MenuItemsDiffCallback";

    private List<IConfigItem> mOldList;
    private List<IConfigItem> mNewList;

    public MenuItemsDiffCallback(List<IConfigItem> oldMenu, List<IConfigItem> newMenu)
    {
        this.mOldList = oldMenu;
        this.mNewList = newMenu;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        return mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        try
        {
            if (mOldList == null || mNewList == null)
            {
                return false;
            }

            return mOldList.get(oldItemPosition).getGuid().equals(mNewList.get(newItemPosition).getGuid());
        }
        catch(Throwable t)
        {
            // Any failure, such as a null guid on the old item, is reported to ReaderManager and
            // treated as no match, so DiffUtil sees a removal plus an insertion instead of
            // crashing.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);

            return false;
        }
    }

    @Override
    public int getNewListSize()
    {
        return (mNewList == null ? 0 : mNewList.size());
    }

    @Override
    public int getOldListSize()
    {
        return (mOldList == null ? 0 : mOldList.size());
    }
}
