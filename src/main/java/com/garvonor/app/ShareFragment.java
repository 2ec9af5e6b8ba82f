/*
 * Shows a share button for one post. newInstance stores the title, link, post id and the author as
 * Gson JSON in the fragment's arguments, and share reads them back. share is reached through
 * shareListener, an item listener for a BaseDialogFragment, with the chosen position. It launches
 * the matching action and logs an analytics event named after the option. When an author is
 * present it also reports the share through the client.
 */
package com.garvonor.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.Author;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

/**
 * A share button for a post: it offers sharing through another app, copying the link, or e-mail.
 * A share of a post with an author is counted on the counter host.
 */
public class ShareFragment extends Fragment {
    public static final String KEY_TITLE = "share_title";
    public static final String KEY_URL = "share_url";
    public static final String KEY_POST_ID = "share_post_id";
    public static final String KEY_AUTHOR = "share_author";
    /**
     * Static, and set again whenever a view is created. share reads it for the analytics label by
     * the same position.
     */
    static String[] shareItems;

    final BaseDialogFragment.ItemListener shareListener = new BaseDialogFragment.ItemListener() {
        public void onItemSelected(int position) {
            share(position);
        }
    };

    public static ShareFragment newInstance(String title, String url, String postId, Author author) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        args.putString(KEY_POST_ID, postId);
        // Gson writes a null author as "null" and reads that back as null, which share's author
        // check relies on.
        args.putString(KEY_AUTHOR, new Gson().toJson(author));
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shareItems = getResources().getStringArray(R.array.share_items);
        View view = inflater.inflate(R.layout.share_fragment, container, false);
        view.findViewById(R.id.share_button).setOnClickListener(new ShowDialogClickListener(this));
        return view;
    }

    void share(int position) {
        String title = getArguments().getString(KEY_TITLE);
        String url = getArguments().getString(KEY_URL);
        // Positions follow share_items: 0 opens a chooser, 1 copies to the clipboard, and any
        // other position sends e-mail.
        if (position == 0) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url);
            // createChooser shows the app picker on every share instead of using a default app.
            startActivity(Intent.createChooser(send, title));
        } else if (position == 1) {
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(title, url));
        } else {
            // A mailto: URI with no address makes only e-mail apps answer and leaves the recipient
            // for the user.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url));
        }
        // Logged for every option. shareItems must have an entry for position, e.g. position 2
        // needs at least three entries.
        Analytics.getInstance().trackEvent(getActivity(), "Share", shareItems[position], url);
        Author author = new Gson().fromJson(getArguments().getString(KEY_AUTHOR), Author.class);
        if (author != null) {
            GarvonorClient client = Application.getClient();
            // Without an account the user id is sent as an empty string.
            client.trackShare(getArguments().getString(KEY_POST_ID), client.hasAccount() ? client.getAccount().getUser().getId() : "", author);
        }
    }
}
