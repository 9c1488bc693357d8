package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One row of the left drawer: the header (user name and avatar) or a menu item (title, icon,
 * icon when selected). tag tells MainActivity which screen the row opens.
 */
public class ItemMenuLef {
    private boolean header;
    private String title;
    /**
     * Third argument of the header constructor; always "" in the tree.
     */
    private String subTitle;
    private String avatar;
    private int icon;
    private int iconSelected;
    public boolean selected;
    private int tag;
    /**
     * 1 marks the "san sang chay" (ready) row.
     */
    private int isNotifi;

    /**
     * Header row: icon and iconSelected stay 0 and selected stays false.
     */
    public ItemMenuLef(boolean header, String title, String subTitle, String avatar, int tag) {
        this.header = header;
        this.title = title;
        this.subTitle = subTitle;
        this.avatar = avatar;
        this.tag = tag;
    }

    /**
     * Menu row: subTitle and avatar stay null.
     */
    public ItemMenuLef(boolean header, String title, int icon, int iconSelected, boolean selected, int tag) {
        this.header = header;
        this.title = title;
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.selected = selected;
        this.tag = tag;
    }

    public boolean isHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public int getTag() {
        return tag;
    }

    public int getIsNotifi() {
        return isNotifi;
    }

    /**
     * Neither constructor sets this, so it stays 0 until it is set here.
     */
    public void setIsNotifi(int isNotifi) {
        this.isNotifi = isNotifi;
    }
}
