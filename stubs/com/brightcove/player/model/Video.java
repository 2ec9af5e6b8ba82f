// Stand-in for the Brightcove player's Video model: an id and the address of its stream.
package com.brightcove.player.model;

public class Video {
    private final String id;
    private final String url;

    public Video(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
