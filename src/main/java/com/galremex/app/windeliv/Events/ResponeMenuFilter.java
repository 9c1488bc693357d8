/*
 * Wraps a list of MenuFilter that is set by the constructor and can be replaced through
 * setListMenu. The reference is stored and returned without copying.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.MenuFilter;

import java.util.List;

public class ResponeMenuFilter {
    private List<MenuFilter> listMenu;

    public List<MenuFilter> getListMenu() {
        return listMenu;
    }

    public void setListMenu(List<MenuFilter> listMenu) {
        this.listMenu = listMenu;
    }

    public ResponeMenuFilter(List<MenuFilter> listMenu) {
        this.listMenu = listMenu;

    }
}
