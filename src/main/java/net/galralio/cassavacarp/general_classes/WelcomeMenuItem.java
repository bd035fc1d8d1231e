package net.galralio.cassavacarp.general_classes;

/**
 * One menu entry: a drawable resource id and a title.
 */
public class WelcomeMenuItem {
    private int icon_url;
    private String title;

    public WelcomeMenuItem(int icon_url, String title) {
        this.icon_url = icon_url;
        this.title = title;
    }

    public int getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }
}
