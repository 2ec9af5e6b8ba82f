/*
 * Turns reactions JSON into a list with Gson, taking the generic list type from
 * PostReactionListType. Null JSON, or JSON that Gson reads as null, gives a fresh empty list, so
 * callers never get null.
 */
package com.garvonor.app.posts;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the reactions a post page offers from their JSON; none when there is no JSON.
 */
public class PostReactionsParser {
    public List<Reaction> parse(String json) {
        List<Reaction> reactions = json == null ? null : new Gson().<List<Reaction>>fromJson(json, new PostReactionListType(this).getType());
        return reactions == null ? new ArrayList<Reaction>() : reactions;
    }
}
