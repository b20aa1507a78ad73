package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.PageZero;

/**
 * Pages zero (advert pages in front of an edition) are not stored; the reader asks the endpoint
 * for them each time.
 */
public abstract class PageZeroDao extends BaseReaderPageDao<PageZero> {

    @Override
    protected String getTableName() {
        return "PageZero";
    }
}
