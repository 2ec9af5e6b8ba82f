/*
 * A CheckBox that carries one extra object, set and read through setTagChecked and getTagChecked,
 * separate from the view's standard tag; all three constructors only pass through to CheckBox.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class TagableCheckBox extends CheckBox {

	public TagableCheckBox(Context context) {
		super(context);
	}

	public TagableCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagableCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Object tagChecked;

	public Object getTagChecked() {
		return tagChecked;
	}

	public void setTagChecked(Object tagChecked) {
		this.tagChecked = tagChecked;
	}

}
