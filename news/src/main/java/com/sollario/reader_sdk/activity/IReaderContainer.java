package com.sollario.reader_sdk.activity;

import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;

/**
 * An activity that hosts a reader itself; the reader loader hands it the reader to show.
 */
public interface IReaderContainer {
    <T extends PageCollection> IReader<T> getReader();

    <T extends PageCollection> void setReader(IReader<T> reader);
}
