package com.cyvetor.api.bean;

import java.util.List;

/**
 * The search bar row of the older version's index page; one keyword is shown as the hint.
 */
public class HotKeyword {

    private List<String> hotKeywords;

    public List<String> getHotKeywords() {
        return hotKeywords;
    }

    public void setHotKeywords(List<String> hotKeywords) {
        this.hotKeywords = hotKeywords;
    }
}
