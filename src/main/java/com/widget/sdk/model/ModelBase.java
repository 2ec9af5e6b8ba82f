/*
 * Common base for the JSON-backed models; its constructor ignores the json and keeps no state.
 */
package com.widget.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ModelBase implements Serializable {
	protected ModelBase(JSONObject json) {

	}
}
