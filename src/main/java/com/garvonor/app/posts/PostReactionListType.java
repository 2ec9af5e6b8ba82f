/*
 * Gson type token for a list of Reaction objects, holding the parser that created it.
 */
package com.garvonor.app.posts;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PostReactionListType extends TypeToken<List<Reaction>> {
    final PostReactionsParser owner;

    PostReactionListType(PostReactionsParser parser) {
        owner = parser;
    }
}
