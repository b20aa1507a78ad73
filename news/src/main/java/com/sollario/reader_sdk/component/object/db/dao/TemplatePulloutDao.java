package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;

import java.util.List;

@Dao
public abstract class TemplatePulloutDao implements BaseDao<TemplatePullout> {

    /**
     * Rows come back unordered, and a null editionGuid matches no row.
     */
    @Query("SELECT * FROM TemplatePullout WHERE `editionGuid` = :editionGuid")
    public abstract List<TemplatePullout> getTemplatePulloutsByEditionGuid(String editionGuid);
}
