/*
 * Wires a post page's vertical pager to its adapter, its page-change callback and its pull to
 * refresh, and ties all three to the owning fragment. The adapter is installed before this object
 * becomes the page listener. After that, setCurrentItem calls and swipes reach onPageSelected,
 * which updates the fragment's post, the feed-image commands, the ad hook, the parent strip and
 * every live content page. A pull calls onRefresh, which asks the primary page to reload its
 * counts, and the indicator stays on until onRefreshed is called.
 */
package com.garvonor.app.posts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.ArticlesFragment;
import com.garvonor.app.util.PullToRefreshViewPager;
import com.garvonor.app.util.VerticalViewPager;
import com.garvonor.data.model.dataItems.PostContentItem;
import com.garvonor.data.model.dataItems.Reaction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Runs a post page's pager: one content page per post, page changes handed to the pages and the ad
 * hooks, a pull to refresh reloading the current page, and the hint overlay hidden by a tap.
 */
public class PostPageController implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener {
    final PostPageFragment fragment;
    final PullToRefreshViewPager pullToRefresh;
    final VerticalViewPager pager;
    final PagesAdapter adapter;

    PostPageController(PostPageFragment fragment, PullToRefreshViewPager pullToRefresh, RelativeLayout overlay, List<PostContentItem> posts, List<Reaction> reactions) {
        this.fragment = fragment;
        this.pullToRefresh = pullToRefresh;
        // The refreshable view inside the wrapper is cast, so the layout must nest a
        // VerticalViewPager there.
        this.pager = (VerticalViewPager) pullToRefresh.getRefreshableView();
        this.adapter = new PagesAdapter(fragment, posts, reactions);
        overlay.setOnClickListener(new HideLayoutClickListener(this, overlay));
        // setAdapter builds the first pages and sets the adapter's current page before the
        // listener is attached, so this setup fires no onPageSelected.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        pullToRefresh.setOnRefreshListener(this);
    }

    void showPage(int position) {
        // Jumps without animation. The pager clamps the position to the post range and calls
        // onPageSelected only when the page differs, so showing post 0 right after setup reports
        // nothing.
        pager.setCurrentItem(position);
    }

    int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void onPageSelected(int position) {
        // A swipe moves the feed's hidden picture from the old post's row to the new one's.
        PostContentFragment.sendCommand(fragment.post.getId(), "TOGGLE_FEED_IMAGES_VISIBILITY", false);
        fragment.post = adapter.posts.get(position);
        PostContentFragment.sendCommand(fragment.post.getId(), "TOGGLE_FEED_IMAGES_VISIBILITY", true);
        fragment.onAdPageChanged(position, true);
        // The sections' strip highlights the post shown.
        if (fragment.getParentFragment() instanceof ArticlesFragment) {
            ((ArticlesFragment) fragment.getParentFragment()).onPostShown(position);
        }
        // Every content page that still has a view is told the new position, not just the page
        // shown, since the pager keeps neighbouring pages alive too.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof PostContentFragment && page.getView() != null) {
                ((PostContentFragment) page).onPageChanged(position);
            }
        }
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onRefresh(PullToRefreshBase refreshView) {
        pullToRefresh.setIsRefreshing(true);
        // current is set only by setPrimaryItem, so until the pager has made a page primary, no
        // page is asked to reload.
        if (adapter.current != null) {
            adapter.current.loadCounts(null);
        }
    }

    void onRefreshed() {
        pullToRefresh.setIsRefreshing(false);
        pullToRefresh.onRefreshComplete();
    }

    static class PagesAdapter extends FragmentStatePagerAdapter {
        final PostPageFragment owner;
        final List<PostContentItem> posts;
        final List<Reaction> reactions;
        /**
         * The page the pager last made primary, read by onRefresh.
         */
        PostContentFragment current;

        PagesAdapter(PostPageFragment owner, List<PostContentItem> posts, List<Reaction> reactions) {
            // The pages are child fragments of the post page, which is why onPageSelected finds
            // them through getChildFragmentManager.
            super(owner.getChildFragmentManager());
            this.owner = owner;
            this.posts = posts;
            this.reactions = reactions;
        }

        @Override
        public Fragment getItem(int position) {
            PostContentItem post = posts.get(position);
            // Video posts may turn with the device.
            if (post.isNativeVideoPostPage(AppPreferences.getInstance(owner.getActivity()))) {
                return LandscapePostPageFragment.newInstance(PostContentFragment.toArguments(post, reactions));
            }
            return PostContentFragment.newInstance(PostContentFragment.toArguments(post, reactions));
        }

        @Override
        public int getCount() {
            // posts is the same list object as PostPageFragment.posts, and a change to it reaches
            // the pager only after notifyDataSetChanged.
            return posts.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast requires every page that getItem returns to be a PostContentFragment.
            current = (PostContentFragment) object;
        }
    }
}
