/*
 * A TypeToken subclass keeps the Player element type of the list for Gson, which type erasure
 * would otherwise drop.
 */
package com.garvonor.app;

import com.garvonor.data.model.Player;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayerListTypeToken extends TypeToken<List<Player>> {
    final PlayersFragment owner;

    PlayerListTypeToken(PlayersFragment owner) {
        this.owner = owner;
    }
};
