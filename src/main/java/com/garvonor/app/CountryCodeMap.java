/*
 * A fixed lookup from numeric-string keys to language tags, filled at construction; get("34")
 * returns "pt-BR", and an absent key such as "7" returns null.
 */
package com.garvonor.app;

import java.util.HashMap;

final class CountryCodeMap extends HashMap<String,String> {
    CountryCodeMap() {
        super();
        put("1", "en");
        put("2", "en");
        put("3", "es");
        put("4", "it");
        put("5", "de");
        put("8", "es");
        put("9", "es");
        put("31", "fr");
        put("34", "pt-BR");
        put("33", "tr");
        put("999", "id");
        put("998", "vn");
        put("997", "th");
    }
}
