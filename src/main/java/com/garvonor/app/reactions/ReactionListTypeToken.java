/*
 * Gson type token for a list of Reaction objects, holding the reactions parser that created it.
 */
package com.garvonor.app.reactions;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReactionListTypeToken extends TypeToken<List<Reaction>> {
    final ReactionsParser owner;

    ReactionListTypeToken(ReactionsParser owner) {
        this.owner = owner;
    }
}
