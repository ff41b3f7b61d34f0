/*
 * A serializable holder for one title string, which stays null until setTitle assigns it.
 */
package com.velradex.name.art.live.wallpaper.exitpage_new.model;

import java.io.Serializable;

public class ExitPageData implements Serializable {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
