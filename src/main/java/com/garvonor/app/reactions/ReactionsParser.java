/*
 * Decodes reactions JSON with Gson, taking the generic list type from ReactionListTypeToken. Null
 * JSON, or JSON that decodes to null, yields a fresh empty list rather than null.
 */
package com.garvonor.app.reactions;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of reactions from its JSON; none when there is no JSON.
 */
public class ReactionsParser {
    public List<Reaction> parse(String json) {
        List<Reaction> reactions = json == null ? null : new Gson().<List<Reaction>>fromJson(json, new ReactionListTypeToken(this).getType());
        return reactions == null ? new ArrayList<Reaction>() : reactions;
    }
}
