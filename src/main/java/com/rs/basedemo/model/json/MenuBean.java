/*
 * Pairs a path, a title and an int icon for one menu entry. The fields are package-private, so
 * code in the same package can assign them without the setters.
 */
package com.rs.basedemo.model.json;

public class MenuBean {
    String path;
    String title;
    int icon;
    public MenuBean(String path, String title, int icon) {
        this.path = path;
        this.title = title;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
