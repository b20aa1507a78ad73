package com.lorsavan.audio;

/**
 * One playable episode: its id, title and the url of its audio. Sent between the player and its
 * screens as JSON.
 */
public final class Track {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
