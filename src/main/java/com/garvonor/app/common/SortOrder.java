/*
 * Holds two sort choices, by date or by popularity, with no behavior.
 */
package com.garvonor.app.common;

/** The order a list of articles is shown in. */
public enum SortOrder {
    BY_DATE, BY_POPULARITY
}
