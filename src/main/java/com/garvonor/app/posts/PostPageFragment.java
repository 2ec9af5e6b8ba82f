/*
 * Builds a post page from its arguments and runs its enter and exit animations. setupView must run
 * with the inflated layout before the other methods use the fields. It reads the posts, start
 * position and reactions, creates the PostPageController that owns the pager, jumps to the start
 * post, lets the subclass set up ads, then scales the enter view in while the content stays
 * hidden. The animation listeners call back into showContent, handleAnimationStart and the
 * PostPageListener. When the activity is not a PostPageListener, a ClosingListener stands in for
 * it.
 */
package com.garvonor.app.posts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.garvonor.app.util.PullToRefreshViewPager;
import com.garvonor.data.model.dataItems.PostContentItem;
import com.garvonor.realmad.R;

import java.util.List;

/**
 * A vertical pager of post pages. It opens with an animation from the feed image and closes with
 * one back into it; the ad hooks are left to the subclasses.
 */
public abstract class PostPageFragment extends Fragment {
    /**
     * Argument keys written by toArguments and read back in setupView.
     */
    public static final String KEY_POSITION = "POST_POSITION";
    public static final String KEY_REACTIONS = "POST_REACTIONS";

    public interface PostPageListener {
        void onEnterAnimationEnd();

        void onAnimationStarted();

        void onAnimationEnded();
    }

    View rootLayout;
    View backgroundView;
    View backgroundLayout;
    View contentView;
    View overlayView;
    Animation overlayAnimation;
    PostPageListener listener;
    PostContentItem post;
    List<PostContentItem> posts;
    PostPageController controller;
    private View enterView;
    private boolean transitionFinished;

    protected void setupView(View view) {
        rootLayout = view;
        // One view fills both background fields.
        backgroundView = backgroundLayout = view.findViewById(R.id.post_background);
        contentView = view.findViewById(R.id.post_content);
        overlayView = view.findViewById(R.id.post_overlay);
        enterView = view.findViewById(R.id.post_enter);
        // A 400 ms fade of the overlay from transparent to opaque, built and kept in a field but
        // not started here.
        overlayAnimation = new AlphaAnimation(0.0f, 1.0f);
        overlayAnimation.setDuration(400);
        listener = getActivity() instanceof PostPageListener ? (PostPageListener) getActivity() : new ClosingListener(this);
        posts = PostContentBundles.toPostContentList(getArguments());
        // A missing position means the first post, and toArguments always writes 0 when there is a
        // single article.
        int position = getArguments().getInt(KEY_POSITION, 0);
        // post starts as the post at the given position, and onPageSelected replaces it on each
        // page change.
        post = posts.get(position);
        // A null reactions string gives an empty list, never null.
        List reactions = new PostReactionsParser().parse(getArguments().getString(KEY_REACTIONS));
        controller = new PostPageController(this, (PullToRefreshViewPager) view.findViewById(R.id.post_pager), (RelativeLayout) overlayView, posts, reactions);
        // This must come after the controller is built, because setAdapter resets the pager to
        // page 0. For a nonzero position it already fires onPageSelected, so onAdPageChanged is
        // called before initAds.
        controller.showPage(position);
        initAds();
        // The content stays hidden while the enter view scales, and showContent reveals it.
        contentView.setVisibility(View.INVISIBLE);
        // Grows from half size to full size about the view's centre in 300 ms. close runs the
        // reverse on the content view.
        Animation enter = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enter.setDuration(300);
        enter.setAnimationListener(new PageAnimationListener(this));
        enterView.startAnimation(enter);
    }

    void showContent() {
        enterView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    void refreshViews() {
        // Replays the page change for the page already shown. Because post is already that page's
        // post, the same post first gets false and then true.
        controller.onPageSelected(controller.getCurrentItem());
    }

    void setTransitionFinished(boolean transitionFinished) {
        this.transitionFinished = transitionFinished;
    }

    public boolean isTransitionFinished() {
        return transitionFinished;
    }

    /**
     * Shows the feed image again as the page starts closing.
     */
    void handleAnimationStart() {
        PostContentFragment.sendCommand(post.getId(), "TOGGLE_FEED_IMAGES_VISIBILITY", false);
    }

    public void close() {
        // Shrinks the content to half size about its centre in 300 ms, and PostAnimationListener
        // receives its start and end.
        Animation exit = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        exit.setDuration(300);
        exit.setAnimationListener(new PostAnimationListener(this));
        contentView.startAnimation(exit);
    }

    protected abstract void initAds();

    public abstract void loadAds();

    public abstract void stopAds();

    public abstract void showAds();

    public abstract boolean isAdEnabled();

    public abstract boolean isAdVisible();

    protected abstract void onAdPageChanged(int position, boolean screenPostition);

    public abstract void onAdPosition(int position);

    protected abstract int getAdsPosition();

    /**
     * Used when the host activity does not listen: the page removes itself once it has closed.
     */
    static class ClosingListener implements PostPageListener {
        final PostPageFragment owner;

        ClosingListener(PostPageFragment owner) {
            this.owner = owner;
        }

        public void onEnterAnimationEnd() {
        }

        public void onAnimationStarted() {
        }

        public void onAnimationEnded() {
            // commitAllowingStateLoss lets the removal go through even if the exit ends after the
            // activity has saved its state, but that removal is then not part of the saved state.
            owner.getFragmentManager().beginTransaction().remove(owner).commitAllowingStateLoss();
        }
    }

    public static Bundle toArguments(List<? extends PostContentItem> articles, int position, String reactionsJson) {
        // A single article is bundled on its own with its position forced to 0. Longer lists use
        // the list form, and setupView reads both forms with toPostContentList.
        Bundle args = articles.size() == 1 ? PostContentBundles.toBundle(articles.get(0)) : PostContentBundles.articlesToBundle((List) articles);
        args.putInt(KEY_POSITION, articles.size() == 1 ? 0 : position);
        args.putString(KEY_REACTIONS, reactionsJson);
        return args;
    }
}
