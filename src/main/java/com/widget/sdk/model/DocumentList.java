/*
 * List of widget items parsed from the doc array, with each entry wrapped as a DocumentItem.
 */
package com.widget.sdk.model;

import com.widget.sdk.loader.DocumentItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentList extends ModelBase implements Serializable {
	public ArrayList<WidgetItem> getDocuments() {
		return documents;
	}

	private ArrayList<WidgetItem> documents;

	public DocumentList(JSONObject json) {
		super(json);
		if (null != json) {
			try {
				// Created before parsing, so a missing doc key or a bad entry leaves an empty or
				// partial list rather than null; with a null json the list stays null.
				this.documents = new ArrayList<WidgetItem>();
				JSONArray docArray = json.getJSONArray("doc");
				for (int i = 0; i < docArray.length(); i++) {
					this.documents.add(new DocumentItem((JSONObject) docArray.get(i)));
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
}
