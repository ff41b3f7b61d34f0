package com.velradex.name.art.live.wallpaper.exitpage_new.model;

import java.io.Serializable;

/**
 * Serializable value holder for one exit-page entry: four strings and an int type.
 */
public class ExitAdItem implements Serializable {
    String name, text, url, image;
    int type;

    /**
     * Returns a new item built from ep's fields, not from this instance. Throws
     * NullPointerException if ep is null.
     */
    public ExitAdItem copy(ExitAdItem ep) {
        ExitAdItem epi = new ExitAdItem();
        epi.setName(ep.name);
        epi.setText(ep.text);
        epi.setUrl(ep.url);
        epi.setImage(ep.image);
        epi.setType(ep.type);
        return epi;
    }

    public String getImage() {
        return image;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }
}
