/*
 * Gson model of one notification setting row. The news tag can be changed after parsing, while the
 * match tag is read-only here.
 */
package com.garvonor.data.model;

/**
 * One row of the push-notification settings: a team, league or match tag with its news option.
 */
public class SettingsItem {

    private String itemId;
    private String name;
    private UAMatchTagData uaMatchTagData;
    private UANewsTag uaNewsTag;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public UANewsTag getUaNewsTag() {
        return uaNewsTag;
    }

    public UAMatchTagData getUaMatchTagData() {
        return uaMatchTagData;
    }

    /**
     * This only changes the object in memory; nothing here saves the new tag.
     */
    public void setUaNewsTag(UANewsTag uaNewsTag) {
        this.uaNewsTag = uaNewsTag;
    }
}
