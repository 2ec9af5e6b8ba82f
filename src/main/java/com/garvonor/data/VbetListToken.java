/*
 * Carries the generic type ArrayList<Vbets.Vbet> so Gson can read the latest-vbets array as a
 * typed list.
 */
package com.garvonor.data;

import com.garvonor.data.model.Vbets;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class VbetListToken extends TypeToken<ArrayList<Vbets.Vbet>> {
	final FtbApiClient api;

	VbetListToken(FtbApiClient api) {
		super();
		this.api = api;
	}
}
