/*
 * Gson model of an ad task: an id, a list of targets that each carry included and excluded
 * countries, their own assets and a start and finish date, plus a default asset set for the whole
 * task.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsTask {

    @SerializedName("ad_id")
    String taskId;

    @SerializedName("target")
    List<AdTarget> targetCountries;

    /**
     * Read from the JSON key assets, the same key each target's own assets come from.
     */
    @SerializedName("assets")
    AdsAssets defaultAssets;

    public String getTaskId() {
        return taskId;
    }

    public List<AdTarget> getTargetCountries() {
        return targetCountries;
    }

    public AdsAssets getDefaultAssets() {
        return defaultAssets;
    }

    public class AdTarget {
        @SerializedName("countries_included")
        List<String> countriesIncluded;

        @SerializedName("countries_excluded")
        List<String> countriesExcluded;

        /**
         * Has no SerializedName, so it maps the JSON key assets; setAssets lets code replace it
         * after parsing.
         */
        AdsAssets assets;

        /**
         * Both dates are kept as the raw strings from the JSON; nothing here parses them.
         */
        @SerializedName("start_date")
        String startDate;

        @SerializedName("finish_date")
        String finishDate;

        public List<String> getCountriesIncluded() {
            return countriesIncluded;
        }

        public List<String> getCountriesExcluded() {
            return countriesExcluded;
        }

        public AdsAssets getAssets() {
            return assets;
        }

        public void setAssets(AdsAssets assets) {
            this.assets = assets;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getFinishDate() {
            return finishDate;
        }
    }

    public class AdsAssets {
        /**
         * Both fields hold the image URL strings exactly as given in the JSON.
         */
        @SerializedName("banner_bg")
        String bannerBgUrl;

        @SerializedName("highlights_bg")
        String highlightsBgUrl;

        public String getHighlightsBgUrl() {
            return highlightsBgUrl;
        }

        public String getBannerBgUrl() {
            return bannerBgUrl;
        }
    }
}
