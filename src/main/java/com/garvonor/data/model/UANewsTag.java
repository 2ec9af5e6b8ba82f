/*
 * The three news push levels for a setting row.
 */
package com.garvonor.data.model;

/**
 * Which news of a team or league are pushed: all, top news only, or none.
 */
public enum UANewsTag {
    ALL, TOP_NEWS, NONE
}
