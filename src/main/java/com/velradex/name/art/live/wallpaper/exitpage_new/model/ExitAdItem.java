/*
 * A serializable bean holding four strings and an int type, read and written through getters and
 * setters; copy builds a separate instance from another item's fields.
 */
package com.velradex.name.art.live.wallpaper.exitpage_new.model;

import java.io.Serializable;

public class ExitAdItem implements Serializable {
    /**
     * Package-private, so code in this package, including copy, reads them directly; each stays
     * null until its setter runs.
     */
    String name, text, url, image;
    /**
     * Defaults to 0 until setType is called.
     */
    int type;

    /**
     * Returns a new item built from item's fields, not from this instance. Throws
     * NullPointerException if item is null.
     */
    public ExitAdItem copy(ExitAdItem item) {
        // The result is filled only through setters, so setting its fields later leaves item
        // unchanged; the strings themselves are shared.
        ExitAdItem result = new ExitAdItem();
        result.setName(item.name);
        result.setText(item.text);
        result.setUrl(item.url);
        result.setImage(item.image);
        result.setType(item.type);
        return result;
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
