/*
 * Gson model of a match tag, where only the enabled flag can be read or changed.
 */
package com.garvonor.data.model;

/**
 * Push-notification tag of a match item: the tag name and whether it is on.
 */
public class UAMatchTagData {

    private String tag;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This changes the flag in memory only.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
