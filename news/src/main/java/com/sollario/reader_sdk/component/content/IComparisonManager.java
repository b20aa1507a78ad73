package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.List;

/**
 * Compares editions of a fresh publication list with the stored ones.
 */
public interface IComparisonManager {
    void compareEditions(List<ReaderEdition> editions, IContentManager.IContentListListener<List<ReaderEdition>> listener);
}
