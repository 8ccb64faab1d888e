/*
 * Holds a title, a description and an icon URL as plain mutable fields with getters and setters,
 * with no defaults or checks.
 */
package app.ad.model;

public class TextInfo {
    public String title;
    public String description;
    public String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
