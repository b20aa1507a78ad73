/*
 * Holds one row of the TemplateSection table, which Room reads and writes through the getters and
 * setters, plus an in-memory list of articles that is never stored in that table. The stored
 * columns are sectionGuid as primary key, editionGuid, name, colour and orderBy. Code that needs a
 * section with its articles has to read the row and then attach the article list itself.
 */
package com.sollario.reader_sdk.component.object.content.template;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A section of a template edition, with its colour ("r,g,b") and articles.
 */
@Entity(tableName = "TemplateSection")
public class TemplateSection {

    /**
     * Primary key, stored as TEXT NOT NULL; the empty default keeps it non-null before a value is
     * set, so sections saved without setting it all share the same key.
     */
    @PrimaryKey
    @NonNull
    private String sectionGuid = "";
    private String editionGuid;
    private String name;
    private String colour;
    /**
     * Stored as a NOT NULL integer, so a section whose order was never set is saved with 0.
     */
    private int orderBy;
    /**
     * Left out of the table schema, so a section read back from the database has a null list until
     * setArticles is called.
     */
    @Ignore
    private List<TemplateArticle> articles;

    @NonNull
    public String getSectionGuid() {
        return sectionGuid;
    }

    public void setSectionGuid(@NonNull String sectionGuid) {
        this.sectionGuid = sectionGuid;
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public List<TemplateArticle> getArticles() {
        return articles;
    }

    public void setArticles(List<TemplateArticle> articles) {
        this.articles = articles;
    }
}
