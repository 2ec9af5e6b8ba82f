/*
 * Shows one post and its reactions. The post and its reaction list come from arguments built by
 * toArguments. onCreateView loads the page, setupView fills the title and reaction buttons, and
 * onViewCreated adds OutbrainController and the share fragment as children. Reaction counts come
 * from CountsTask, which first posts the reader's choice when there is one. The choice for each
 * post is kept in AppPreferences, so a second tap asks before changing it.
 */
package com.garvonor.app.posts;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.app.ActionDialogFragment;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.ShareFragment;
import com.garvonor.app.util.WebViewListenToScroll;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.PostContentItem;
import com.garvonor.data.model.dataItems.Reaction;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * One post: its title, the page in a web view, its reactions with their counts, and the
 * recommendations footer.
 */
public class PostContentFragment extends Fragment implements OutbrainController.OutbrainHost, WebViewListenToScroll.ScrollListener, ActionDialogFragment.ActionListener {
    public static final String KEY_POST_ID = "post_id";
    public static final String KEY_VALUE = "value";
    static PostContentFragment instance;

    PostContentItem post;
    ArrayList<Reaction> reactions;
    OutbrainController outbrainController;
    WebViewListenToScroll webView;
    private LinearLayout reactionsLayout;
    private Hashtable<String, Integer> counts = new Hashtable<String, Integer>();

    public static PostContentFragment newInstance(Bundle arguments) {
        PostContentFragment fragment = new PostContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    static Bundle toArguments(PostContentItem post, List<Reaction> reactions) {
        Bundle args = PostContentBundles.toBundle(post);
        // Reactions travel as JSON under PostPageFragment's key; onCreate reads them back with
        // Gson.
        args.putString(PostPageFragment.KEY_REACTIONS, new Gson().toJson(reactions));
        return args;
    }

    /**
     * Tells the other screens, the feed among them, about this post through a local broadcast.
     */
    static void sendCommand(String postId, String command, boolean value) {
        // The command string is the broadcast action, so receivers register for that action; only
        // receivers registered with LocalBroadcastManager in this process get it.
        Intent intent = new Intent(command);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_VALUE, value);
        LocalBroadcastManager.getInstance(Application.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post = PostContentBundles.toPostContent(getArguments());
        reactions = new Gson().fromJson(getArguments().getString(PostPageFragment.KEY_REACTIONS), new ReactionArrayListType(this).getType());
        // A missing reactions string gives null from Gson, so the screen falls back to no reaction
        // buttons.
        if (reactions == null) {
            reactions = new ArrayList<Reaction>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_content_fragment, container, false);
        webView = (WebViewListenToScroll) view.findViewById(R.id.post_web);
        webView.setScrollListener(this);
        // A post without a URL leaves the web view blank.
        if (isItemAllowed(post)) {
            webView.loadUrl(post.getTheUrlToLoad(AppPreferences.getInstance(getActivity())));
        }
        setupView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is made here, after the view exists, so onResume and the scroll callbacks
        // rely on onViewCreated having run.
        outbrainController = new OutbrainController(this);
        outbrainController.attachTo(getChildFragmentManager());
        // Only articles pass an author to the share fragment; other posts pass null.
        getChildFragmentManager().beginTransaction().replace(R.id.post_share, ShareFragment.newInstance(post.getTitle(), post.getUrl(), post.getId(), post instanceof ArticleDataItem ? ((ArticleDataItem) post).getArticle().getAuthor() : null)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        outbrainController.onResume();
    }

    public void onPageChanged(int newPageIndex) {
        outbrainController.hide();
    }

    public boolean isLandscapeOnly() {
        return false;
    }

    public boolean isScrollable() {
        return true;
    }

    protected void setupView(View view) {
        ((TextView) view.findViewById(R.id.post_title)).setText(post.getTitle());
        reactionsLayout = (LinearLayout) view.findViewById(R.id.post_reactions);
        // Each button first shows 0, then loadCounts(null) fetches counts without posting a
        // reaction.
        bindReactions();
        loadCounts(null);
    }

    protected boolean isItemAllowed(PostContentItem postContentItem) {
        return postContentItem != null && postContentItem.getUrl() != null;
    }

    private void bindReactions() {
        if (reactionsLayout == null) {
            return;
        }
        reactionsLayout.removeAllViews();
        for (final Reaction reaction : reactions) {
            TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.post_reaction_item, reactionsLayout, false);
            Integer count = counts.get(reaction.getId());
            // The label is the reaction text and its count, e.g. "Like 3"; a reaction with no
            // count shows 0.
            button.setText(reaction.getText() + " " + (count == null ? 0 : count));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When this post already has a stored reaction, a dialog tagged with this
                    // reaction's id asks first; onAction looks a reaction up by id.
                    if (AppPreferences.getInstance(getActivity()).getReactions().containsKey(post.getId())) {
                        ActionDialogFragment.newInstance(getString(R.string.reaction_change), getString(R.string.reaction_change_action)).show(getChildFragmentManager(), reaction.getId());
                    } else {
                        react(reaction);
                    }
                }
            });
            reactionsLayout.addView(button);
        }
    }

    /**
     * Sends the reader's reaction, remembers it for this post, and shows the server's new counts.
     */
    void react(Reaction reaction) {
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        HashMap<String, Integer> chosen = prefs.getReactions();
        // The stored value is the reaction's index in this post's list, not its id; there is one
        // per post, so a new one overwrites the old.
        chosen.put(post.getId(), reactions.indexOf(reaction));
        prefs.setReactions(chosen);
        // Saved before the network call, so the choice is kept even if sending fails.
        prefs.persistAll();
        loadCounts(reaction.getId());
    }

    public void onAction(String reactionId) {
        for (Reaction reaction : reactions) {
            // Every reaction with a matching id is sent; an unknown id sends nothing.
            if (reaction.getId().equals(reactionId)) {
                react(reaction);
            }
        }
    }

    void loadCounts(String reactionId) {
        // params[0] is the post id and params[1] the reaction id, or null to only read counts.
        new CountsTask().execute(post.getId(), reactionId);
    }

    class CountsTask extends AsyncTask<String, Void, Hashtable<String, Integer>> {
        @Override
        protected Hashtable<String, Integer> doInBackground(String... params) {
            try {
                if (params[1] != null) {
                    GarvonorClient client = Application.getClient();
                    // With no account the user id is empty, and with no team the team id is empty.
                    client.postReaction(client.hasAccount() ? client.getAccount().getUser().getId() : "", params[0], client.getTeam() == null ? "" : client.getTeam().getId(), params[1]);
                }
                // Counts are always fetched from the network, keyed by reaction id as
                // bindReactions reads them.
                return Application.getClient().getPostReactions(params[0], FtbApiClient.DataSource.FROM_NETWORK);
            } catch (Exception e) {
                // Any failure, in posting or in reading, gives null, and the old counts stay.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Hashtable<String, Integer> result) {
            // isAdded() keeps a finished task from touching a fragment that has been removed.
            if (result != null && isAdded()) {
                counts = result;
                bindReactions();
            }
            // The parent page's controller gets onRefreshed whether or not counts arrived.
            if (getParentFragment() instanceof PostPageFragment) {
                ((PostPageFragment) getParentFragment()).controller.onRefreshed();
            }
        }
    }

    public String getLocale() {
        return post.getPostLocale(AppPreferences.getInstance(getActivity()));
    }

    public View getContainerView() {
        return getView();
    }

    public String getUrl() {
        return post.getUrl();
    }

    public boolean isActive() {
        return isResumed();
    }

    public void onScrolled(int scrollY) {
    }

    public void onScrolledToTop() {
        // Scroll events from the web view drive the footer: at the top it collapses, scrolling up
        // may show it, and reaching the bottom calls the controller's onResume.
        outbrainController.collapse();
    }

    public void onScrolledUp() {
        outbrainController.showIfNeeded();
    }

    public void onReachedBottom() {
        outbrainController.onResume();
    }

    public void onHeightShrunk() {
    }

    public void onClosingPostScrolled() {
    }
}
