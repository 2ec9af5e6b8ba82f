/*
 * Gson model of a list of notification setting items.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The push-notification settings offered for a team: its news and match items.
 */
public class Notifications {

    private List<SettingsItem> items;

    public List<SettingsItem> getItems() {
        return items;
    }
}
