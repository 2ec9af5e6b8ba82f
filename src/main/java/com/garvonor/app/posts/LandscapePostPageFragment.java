/*
 * Post content fragment that reports itself landscape-only and not scrollable. It changes the
 * activity's requested orientation while started and skips view setup and page-change handling.
 */
package com.garvonor.app.posts;

import android.os.Bundle;
import android.view.View;

import com.garvonor.data.model.dataItems.PostContentItem;

public class LandscapePostPageFragment extends PostContentFragment {
    public static PostContentFragment newInstance(Bundle arguments) {
        // Also stored in the shared static instance, which onDestroy clears again.
        instance = new LandscapePostPageFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setRequestedOrientation(2);
    }

    @Override
    public void onStop() {
        getActivity().setRequestedOrientation(1);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPageChanged(int newPageIndex) {
    }

    @Override
    public boolean isLandscapeOnly() {
        return true;
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    protected void setupView(View view) {
    }

    @Override
    protected boolean isItemAllowed(PostContentItem postContentItem) {
        // Items pass only if the parent accepts them and the current configuration orientation
        // equals 1.
        return super.isItemAllowed(postContentItem) && getActivity().getResources().getConfiguration().orientation == 1;
    }
}
