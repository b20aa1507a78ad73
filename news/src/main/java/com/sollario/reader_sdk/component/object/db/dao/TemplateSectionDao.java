/*
 * Reads TemplateSection rows through Room, adding a lookup by edition to the operations BaseDao
 * declares.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sollario.reader_sdk.component.object.content.template.TemplateSection;

import java.util.List;

@Dao
public abstract class TemplateSectionDao implements BaseDao<TemplateSection> {

    /**
     * Sections come back sorted ascending by orderBy, and rows with equal orderBy values have no
     * fixed order.
     */
    @Query("SELECT * FROM TemplateSection WHERE `editionGuid` = :editionGuid ORDER BY `orderBy`")
    public abstract List<TemplateSection> getTemplateSectionsByEditionGuid(String editionGuid);
}
