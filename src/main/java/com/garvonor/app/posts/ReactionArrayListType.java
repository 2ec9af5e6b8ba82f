/*
 * Gson type token for an ArrayList of Reaction objects, holding the content fragment that created
 * it.
 */
package com.garvonor.app.posts;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ReactionArrayListType extends TypeToken<ArrayList<Reaction>> {
    final PostContentFragment owner;

    ReactionArrayListType(PostContentFragment postContentFragment) {
        this.owner = postContentFragment;
    }
}
