/*
 * Consumes each list of laid-out cells, replaces the adapter's items with it, and restores the
 * layout manager's saved scroll state once the cell that state refers to appears in a list.
 */
package com.evrerel.flagship.features.pagebuilder;

import java.util.List;

import rx.functions.Action1;

final class PendingSavedStateAction implements Action1<List<SectionLayoutView.CellInfo>> {
    final SectionLayoutAdapter adapter;
    final SectionLayoutManager.SavedState initialState;
    /**
     * Cleared after it is handed to the layout manager, so the saved state is applied at most
     * once.
     */
    SectionLayoutManager.SavedState pendingState;
    PendingSavedStateAction(SectionLayoutAdapter adapter, SectionLayoutManager.SavedState savedState) {
        this.adapter = adapter;
        this.initialState = savedState;
        this.pendingState = initialState;
    }
    @Override public void call(List<SectionLayoutView.CellInfo> cellInfos) {
        if (pendingState != null) {
            for (SectionLayoutView.CellInfo cell : cellInfos) {
                if (pendingState.id.equals(cell.id)) {
                    ((SectionLayoutManager) adapter.recyclerView.getLayoutManager()).savedState = pendingState;
                    pendingState = null;
                    break;
                }
            }
        }
        int oldItemCount = adapter.items.size();
        adapter.items.clear();
        adapter.items.addAll(cellInfos);
        // Only positions past the old count are reported as new; for example, going from 10 to 25
        // cells reports 15 inserts starting at position 10.
        adapter.notifyItemRangeInserted(oldItemCount, cellInfos.size() - oldItemCount);
    }
}
