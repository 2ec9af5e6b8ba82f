package com.garvonor.data.model;

/**
 * Which news pushes a team or league sends, in the order of the pn_items_options list.
 */
public enum UANewsTag {
	ALL, TOP_NEWS, NONE
}
