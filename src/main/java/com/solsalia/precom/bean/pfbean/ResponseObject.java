/*
 * Gathers a NavigationBar, a TabBar and two strings, newSkin and logoUrl, behind getters and
 * setters; Hfbean holds it as responseObject, so the tree reads Hfbean, then this object, then the
 * two bar objects.
 */
package com.solsalia.precom.bean.pfbean;

public class ResponseObject {

    private NavigationBar navigationBar;
    /**
     * newSkin is plain text; nothing here interprets it.
     */
    private String newSkin;
    private TabBar tabBar;
    private String logoUrl;

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void setNewSkin(String newSkin) {
        this.newSkin = newSkin;
    }

    public String getNewSkin() {
        return newSkin;
    }

    public void setTabBar(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
