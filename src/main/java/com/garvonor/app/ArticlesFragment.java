/*
 * Shows a horizontal strip of articles and, in a child fragment below it, the post page of the
 * chosen one. onCreateView either decodes articles and reactions passed as JSON in the arguments,
 * or starts LoadTask for the category. Both paths end in showArticles, which builds the adapter
 * and opens the first article. Strip clicks and onPostShown both move the highlight, so the strip
 * and the page stay on the same article.
 */
package com.garvonor.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garvonor.app.external.TwoWayView;
import com.garvonor.app.feed.TopListAdapter;
import com.garvonor.app.posts.BasicPostPageFragment;
import com.garvonor.app.posts.PostPageFragment;
import com.garvonor.app.reactions.ReactionsParser;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.Article;
import com.garvonor.data.model.FeedDataListFromApi;
import com.garvonor.data.model.FeedItemFromApi;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.Reaction;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of articles, given or loaded for a category, with the chosen one highlighted and open
 * below it.
 */
public class ArticlesFragment extends Fragment {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ARTICLES = "articles";

    /**
     * Set in onCreateView before either path reaches showArticles, which needs it.
     */
    private TwoWayView strip;
    private TopListAdapter adapter;
    private ArrayList<ArticleDataItem> items;
    /**
     * The reactions as JSON, passed on with the items to every post page that is opened.
     */
    private String reactionsJson;

    public static ArticlesFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        ArticlesFragment fragment = new ArticlesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.articles_fragment, container, false);
        strip = (TwoWayView) view.findViewById(R.id.articles_strip);
        strip.setOnItemClickListener(new ItemClickListener(this));
        // newInstance only stores the category, so this is null unless the caller has added
        // articles JSON to the arguments itself.
        String articlesJson = getArguments().getString(KEY_ARTICLES);
        if (articlesJson != null) {
            List<Article> articles = new Gson().fromJson(articlesJson, new ArticleListTypeToken(this).getType());
            showArticles(articles, new ReactionsParser().parse(getArguments().getString(PostPageFragment.KEY_REACTIONS)));
        } else {
            new LoadTask().execute(getArguments().getString(KEY_CATEGORY));
        }
        return view;
    }

    void showArticles(List<Article> articles, List<Reaction> reactions) {
        // The list is rebuilt on each call, and the same list goes to the adapter and to every
        // post page, so positions in the strip and in the page agree.
        items = new ArrayList<ArticleDataItem>();
        for (Article article : articles) {
            items.add(new ArticleDataItem(article));
        }
        reactionsJson = new Gson().toJson(reactions);
        adapter = new TopListAdapter(items, getActivity(), true, 0);
        strip.setAdapter(adapter);
        // With no articles the strip stays empty and no post page is opened.
        if (!items.isEmpty()) {
            openArticle(0);
        }
    }

    void onArticleSelected(AdapterView<?> adapterView, int position, View view) {
        // Only valid after showArticles, because adapter is assigned there.
        adapter.setHighlightPosition(position);
        adapter.setSelectedView(view);
        openArticle(position);
    }

    /** The open post page swiped to the article at the position. */
    public void onPostShown(int position) {
        adapter.setHighlightPosition(position);
        adapter.notifyDataSetChanged();
    }

    private void openArticle(int position) {
        // replace in the child fragment manager swaps out the previous post page, so only one post
        // page sits in articles_post at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.articles_post, BasicPostPageFragment.newInstance(PostPageFragment.toArguments(items, position, reactionsJson))).commit();
    }

    class LoadTask extends AsyncTask<String, Void, FeedDataListFromApi> {
        @Override
        protected FeedDataListFromApi doInBackground(String... params) {
            try {
                // Page 1 of the category feed, always from the network; any failure yields null.
                return Application.getClient().getFeed(FtbApiClient.DataSource.FROM_NETWORK, 1, params[0], null, null);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FeedDataListFromApi result) {
            // The fragment may have been detached while loading; in that case, or on failure,
            // nothing is shown.
            if (result == null || !isAdded()) {
                return;
            }
            List<Article> articles = new ArrayList<Article>();
            for (FeedItemFromApi item : result.getFeedItemArrayList()) {
                // Only article items are kept and other feed items are dropped, while the
                // reactions come from the whole result.
                if (item.isArticle()) {
                    articles.add(item.getArticle());
                }
            }
            showArticles(articles, result.getReactions());
        }
    }
}
