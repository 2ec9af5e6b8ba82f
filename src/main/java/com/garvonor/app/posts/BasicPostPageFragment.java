/*
 * Post page fragment with a basic layout and no advertising. Every ad hook is empty, both ad
 * checks report false and the ad position is 0. View setup is left to the parent class.
 */
package com.garvonor.app.posts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.realmad.R;

public class BasicPostPageFragment extends PostPageFragment {
    /**
     * Arguments set before attachment are kept by the framework when the fragment is recreated.
     */
    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new BasicPostPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.post_page_fragment_basic, container, false);
        super.setupView(view);
        return view;
    }

    protected void initAds() {
    }

    public void loadAds() {
    }

    public void stopAds() {
    }

    public void showAds() {
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean isAdVisible() {
        return false;
    }

    protected void onAdPageChanged(int position, boolean screenPostition) {
    }

    public void onAdPosition(int position) {
    }

    protected int getAdsPosition() {
        return 0;
    }

}
