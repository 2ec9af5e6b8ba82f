/*
 * Gson model holder of the Vbet type, which pairs a Match with its prediction counts.
 */
package com.garvonor.data.model;

import java.util.Map;

/**
 * The vbets API answers a bare list of Vbet: a match open for predictions and the predictions
 * counted so far.
 */
public class Vbets {

    public static class Vbet {

        private Match vbetMatch;
        /**
         * The counts are keyed by string; missing JSON leaves the map null.
         */
        private Map<String, Integer> predictions;

        public Match getVbetMatch() {
            return vbetMatch;
        }

        public Map<String, Integer> getPredictions() {
            return predictions;
        }
    }
}
