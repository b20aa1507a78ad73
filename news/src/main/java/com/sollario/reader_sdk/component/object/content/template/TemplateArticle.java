/*
 * A Room entity for a template-edition article, keyed by articleGuid. It holds the edition guid,
 * headline, body, author and section as plain fields. Equality and hashing use only articleGuid,
 * so two instances with the same guid count as the same article in sets and maps, whatever their
 * other fields hold.
 */
package com.sollario.reader_sdk.component.object.content.template;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * An article of a template edition.
 */
@Entity(tableName = "TemplateArticle")
public class TemplateArticle {

    /**
     * Initialised so the non-null primary key has a value before setArticleGuid is called.
     */
    @PrimaryKey
    @NonNull
    private String articleGuid = "";
    private String editionGuid;
    private String headline;
    private String body;
    private String author;
    private String section;

    @NonNull
    public String getArticleGuid() {
        return articleGuid;
    }

    public void setArticleGuid(@NonNull String articleGuid) {
        this.articleGuid = articleGuid;
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Compares by guid alone: two articles with the same guid but different bodies are equal, so a
     * HashSet keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateArticle)) return false;
        return articleGuid.equals(((TemplateArticle) o).articleGuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal articles get equal hash
        // codes.
        return Objects.hash(articleGuid);
    }
}
