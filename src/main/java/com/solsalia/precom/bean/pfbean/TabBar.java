/*
 * Holds five numbered tab items plus backgroundColor and titleColor strings, each behind a getter
 * and setter. Every tab item type carries the same two strings, normalImage and title, so per-tab
 * code can read them in one pattern, though the five types share no common base here.
 */
package com.solsalia.precom.bean.pfbean;

public class TabBar {

    private TabItem1 tabItem1;
    private TabItem2 tabItem2;
    private TabItem3 tabItem3;
    private String backgroundColor;
    /**
     * tabItem5 and tabItem4 are declared out of number order; this has no effect, since each field
     * is reached by name through its own accessor.
     */
    private TabItem5 tabItem5;
    private TabItem4 tabItem4;
    private String titleColor;

    public void setTabItem2(TabItem2 tabItem2) {
        this.tabItem2 = tabItem2;
    }

    public TabItem2 getTabItem2() {
        return tabItem2;
    }

    public void setTabItem3(TabItem3 tabItem3) {
        this.tabItem3 = tabItem3;
    }

    public TabItem3 getTabItem3() {
        return tabItem3;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setTabItem1(TabItem1 tabItem1) {
        this.tabItem1 = tabItem1;
    }

    public TabItem1 getTabItem1() {
        return tabItem1;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTabItem4(TabItem4 tabItem4) {
        this.tabItem4 = tabItem4;
    }

    public TabItem4 getTabItem4() {
        return tabItem4;
    }

    public void setTabItem5(TabItem5 tabItem5) {
        this.tabItem5 = tabItem5;
    }

    public TabItem5 getTabItem5() {
        return tabItem5;
    }

}
