/*
 * Recommendation footer: load() asks WidgetSdk for widget APP_1 with the post's redirected URL,
 * and onResult stores the documents and renders them as tappable rows. The result can arrive
 * before or after onCreateView, so both paths call bindItems, which waits until the layout and the
 * items both exist. loaded and closed let the owner decide whether to show the footer.
 */
package com.garvonor.app.posts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.realmad.R;
import com.widget.sdk.WidgetSdk;
import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.loader.WidgetRequest;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.model.WidgetResponse;

import java.util.ArrayList;

/**
 * The recommendations for a post, loaded through WidgetSdk for the post's URL; a tap on one opens
 * it, the close button dismisses the footer.
 */
public class OutbrainFragment extends Fragment implements WidgetCallback {
    static final String WIDGET_ID = "APP_1";

    public interface Callback {
        void onDismissed();
    }

    private Callback callback;
    private ArrayList<WidgetItem> items;
    private LinearLayout itemsLayout;
    private boolean loaded;
    private boolean closed;

    /**
     * The callback is kept only in this instance and set only here; the close button calls it.
     */
    public static OutbrainFragment newInstance(Bundle args, Callback callback) {
        OutbrainFragment fragment = new OutbrainFragment();
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    public void load() {
        // Needs arguments holding KEY_REDIRECTED_URL; the result comes back to onResult or
        // onError.
        WidgetSdk.loadWidget(new WidgetRequest(getArguments().getString("KEY_REDIRECTED_URL"), WIDGET_ID), this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isClosed() {
        return closed;
    }

    public void onResult(WidgetResponse result) {
        items = result.getDocuments();
        // Counts as loaded only when at least one document came back; an empty or null list counts
        // as not loaded.
        loaded = items != null && !items.isEmpty();
        bindItems();
    }

    public void onError(Exception ex) {
        // Items from an earlier result stay as they were.
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outbrain_fragment, container, false);
        itemsLayout = (LinearLayout) view.findViewById(R.id.outbrain_items);
        view.findViewById(R.id.outbrain_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        view.findViewById(R.id.outbrain_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // closed is set before the callback, so the callback already sees isClosed() as
                // true.
                closed = true;
                callback.onDismissed();
            }
        });
        bindItems();
        return view;
    }

    private void bindItems() {
        if (itemsLayout == null || items == null) {
            return;
        }
        // Clearing first keeps a second bind from duplicating rows.
        itemsLayout.removeAllViews();
        for (final WidgetItem item : items) {
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.outbrain_item, itemsLayout, false);
            row.setText(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the URL that WidgetSdk gives for the item in whatever app handles
                    // ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WidgetSdk.getWidgetUrl(item))));
                }
            });
            itemsLayout.addView(row);
        }
    }
}
