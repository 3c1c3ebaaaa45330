/*
 * Describes one navigation-menu entry as resource ids plus optional format data, filled through
 * chained setters that each return this. The description getters resolve their string resource
 * through the application instance at call time. When a data string is set, it is formatted into
 * that text as the single argument.
 */
package hu.dalronor.app.ui.data;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;

public final class MenuItem {

    /**
     * Menu ids run from 1 to 11 as plain int constants and are stored in menuId.
     */
    public static final int MENU_SEARCH = 1;
    public static final int MENU_SEARCH_DETAILS = 2;
    public static final int MENU_COMPETITIONS = 3;
    public static final int MENU_SAVED_JOBS = 4;
    public static final int MENU_NEWSLETTERS = 5;
    public static final int MENU_NOTIFICATIONS = 6;
    public static final int MENU_SETTINGS = 7;
    public static final int MENU_LOGIN = 8;
    public static final int MENU_LOGOUT = 9;
    public static final int MENU_REGISTRATION = 10;
    public static final int MENU_IMPRESSUM = 11;

    private int menuId;
    private int icon;
    private int name;
    /**
     * Both descriptions default to R.string.empty, so a getter returns that string when no
     * description was set.
     */
    private int description1 = R.string.empty;
    private int description2 = R.string.empty;
    private String description1Data;
    private String description2Data;

    public int getMenuId() {
        return menuId;
    }

    public MenuItem setMenuId(int menuId) {
        this.menuId = menuId;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public MenuItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public int getName() {
        return name;
    }

    public MenuItem setName(int name) {
        this.name = name;
        return this;
    }

    /**
     * For example, a resource "Saved %s" with description1Data "3" yields "Saved 3". With null
     * data, the raw resource text is returned unformatted. Only one argument is passed, so a
     * resource with two placeholders throws from String.format.
     */
    public String getDescription1() {
        String string = Application.Companion.getInstance().getString(description1);
        if (description1Data != null) {
            string = String.format(string, description1Data);
        }
        return string;
    }

    public MenuItem setDescription1(int description1) {
        this.description1 = description1;
        return this;
    }

    /**
     * Same resolution and formatting as getDescription1, using the second resource and data
     * string.
     */
    public String getDescription2() {
        String string = Application.Companion.getInstance().getString(description2);
        if (description2Data != null) {
            string = String.format(string, description2Data);
        }
        return string;
    }

    public MenuItem setDescription2(int description2) {
        this.description2 = description2;
        return this;
    }

    public MenuItem setDescription1Data(String data) {
        this.description1Data = data;
        return this;
    }

    public MenuItem setDescription2Data(String data) {
        this.description2Data = data;
        return this;
    }
}
