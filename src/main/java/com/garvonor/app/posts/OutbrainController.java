/*
 * Drives the slide-up panel that hosts the recommendation fragment on a post page. attachTo
 * creates and loads the fragment when preferences, locale, device and URL allow it. onResume
 * reveals the panel once the fragment is loaded, the host is active and no flag blocks it, and
 * logs one impression. The read-more line toggles the inner container, while collapse, onDismissed
 * and showIfNeeded slide the whole layout out. The expanded, busy and animating flags decide which
 * of these calls act, and ShowAnimationListener reaches the package-private views.
 */
package com.garvonor.app.posts;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;

import java.util.Arrays;

public class OutbrainController implements OutbrainFragment.Callback {
    /**
     * Matched with equals, so a locale string such as en_US does not qualify; only the bare codes
     * do.
     */
    private static final String[] SUPPORTED_LANGUAGES;

    static {
        SUPPORTED_LANGUAGES = new String[]{"en", "es", "it", "de"};
    }

    /**
     * Blocks the next reveal: set by hide and toggle, checked by canShow and cleared at the end of
     * each onResume.
     */
    protected boolean busy;
    ViewGroup fragmentContainer;
    protected OutbrainFragment outbrainFragment;
    View outbrainLayout;
    View readMoreLine;
    private OutbrainHost host;
    boolean animating;
    /**
     * True while the panel is shown; canShow refuses to reveal again until it is cleared.
     */
    private boolean expanded;
    private boolean impressionLogged;
    /**
     * Set by the host to skip the reveal in onResume.
     */
    private boolean suppressed;

    public OutbrainController(OutbrainHost outbrainHost) {
        this.busy = false;
        this.host = outbrainHost;
        View containerView = outbrainHost.getContainerView();
        this.outbrainLayout = containerView.findViewById(R.id.outbrain_layout);
        this.fragmentContainer = (ViewGroup) containerView.findViewById(R.id.outbrain_fragment_container);
        this.readMoreLine = containerView.findViewById(R.id.readmore_line);
        this.readMoreLine.setOnClickListener(new ToggleClickListener(this));
    }

    public void hide() {
        if (this.expanded) {
            // This hides without animation. Because onResume tests busy before clearing it, the
            // resume right after a hide leaves the panel hidden, and only a later resume reveals
            // it.
            this.busy = true;
            this.outbrainLayout.setVisibility(View.INVISIBLE);
            this.expanded = false;
        }
    }

    public void onResume() {
        if (canShow() && !this.suppressed) {
            revealContainer();
            logImpression();
        }

        this.busy = false;
    }

    public void showIfNeeded() {
        if (!this.animating) {
            if (this.expanded) {
                slideOutLayout();
            } else if (this.readMoreLine.getVisibility() == View.VISIBLE && this.outbrainLayout.getVisibility() == View.VISIBLE) {
                slideOutLayout();
            }
        }
    }

    private boolean canShow() {
        return this.outbrainFragment != null && this.outbrainFragment.isLoaded() && !this.expanded && !this.busy && this.host.isActive();
    }

    public void toggle() {
        // Stays set until the next onResume, so canShow blocks a reveal in the meantime.
        this.busy = true;
        if (this.expanded) {
            slideOutContainer();
        } else {
            slideInContainer();
        }
    }

    private void revealContainer() {
        slideInLayout();
        this.expanded = true;
        this.animating = false;
    }

    private void slideInContainer() {
        this.animating = false;
        // Both start one container height lower and move to their laid-out place over 400 ms.
        animateTranslation(this.fragmentContainer, (float) this.fragmentContainer.getHeight(), 0.0f);
        animateTranslation(this.readMoreLine, (float) this.fragmentContainer.getHeight(), 0.0f);
        this.fragmentContainer.setVisibility(View.VISIBLE);
        this.expanded = true;
    }

    private void slideOutContainer() {
        this.animating = true;
        animateTranslation(this.fragmentContainer, 0.0f, (float) this.fragmentContainer.getHeight());
        slideOutReadMore();
        this.expanded = false;
        this.animating = false;
    }

    private void slideInLayout() {
        // 156 dp converted to pixels by AppInfo; the layout starts that far down and rises into
        // place over 400 ms.
        float outbrainFooterSize = (float) AppInfo.dpToPx(Application.getAppContext(), 156.0f);
        TranslateAnimation translateAnimationSlideIn = new TranslateAnimation(0.0f, 0.0f, outbrainFooterSize, 0.0f);
        translateAnimationSlideIn.setDuration(400);
        translateAnimationSlideIn.setAnimationListener(new ShowAnimationListener(this));
        this.outbrainLayout.setVisibility(View.VISIBLE);
        this.outbrainLayout.startAnimation(translateAnimationSlideIn);
    }

    private void slideOutReadMore() {
        float outbrainFooterSize = (float) AppInfo.dpToPx(Application.getAppContext(), 156.0f);
        TranslateAnimation translateAnimationSlideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, outbrainFooterSize);
        translateAnimationSlideOut.setDuration(400);
        translateAnimationSlideOut.setAnimationListener(new ReadMoreSlideOutListener(this));
        this.readMoreLine.startAnimation(translateAnimationSlideOut);
    }

    /**
     * A view animation only moves the drawing; the view's laid-out position stays where it was.
     */
    public void animateTranslation(View view, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        animation.setDuration(400);
        view.startAnimation(animation);
    }

    protected void slideOutLayout() {
        this.expanded = false;
        this.animating = true;
        // Moves down by the layout's own height; LayoutSlideOutListener receives the end of the
        // animation.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) this.outbrainLayout.getHeight());
        animation.setDuration(400);
        animation.setAnimationListener(new LayoutSlideOutListener(this));
        this.outbrainLayout.startAnimation(animation);
        this.expanded = false;
    }

    public void collapse() {
        // Does nothing before attachTo creates the fragment or while the panel is collapsed.
        if (this.outbrainFragment != null && this.expanded) {
            slideOutLayout();
        }

    }

    @Override
    public void onDismissed() {
        slideOutLayout();
    }

    private void logImpression() {
        // Logged once per controller unless setImpressionLogged(false) resets it. The label is the
        // host URL and the action ends with the preference language.
        if (!this.impressionLogged) {
            Analytics.getInstance().sendEvent(Application.getAppContext(), "Outbrain", "Post Page - Outbrain Impression - " + AppPreferences.getInstance(Application.getAppContext()).getLanguage(), this.host.getUrl(), 1L);
            this.impressionLogged = true;
        }
    }

    public void attachTo(android.support.v4.app.FragmentManager fragmentTransaction) {
        // Acts at most once per controller, since a created fragment is kept. The commit is
        // asynchronous, but load is called right away.
        if (this.outbrainFragment == null && shouldShow(this.host.getUrl())) {
            Bundle args = new Bundle();
            args.putString("KEY_REDIRECTED_URL", this.host.getUrl());
            this.outbrainFragment = OutbrainFragment.newInstance(args, this);
            fragmentTransaction.beginTransaction().replace(R.id.outbrain_fragment_container, this.outbrainFragment).commit();
            this.outbrainFragment.load();
        }
    }

    private boolean shouldShow(String url) {
        AppPreferences preferences = AppPreferences.getInstance(Application.getAppContext());
        // Requires the feature flag and a supported locale, a non-tablet device, a URL containing
        // the app's base URL, and no closed fragment.
        return isEnabledFor(preferences) && !preferences.isFromTablet() && url.contains(Application.getBaseUrl()) && (this.outbrainFragment == null || !this.outbrainFragment.isClosed());
    }

    public boolean isEnabledFor(AppPreferences preferences) {
        return preferences.isEnableOutbrainOnPostPage() && Arrays.asList(SUPPORTED_LANGUAGES).contains(this.host.getLocale());
    }

    public void setImpressionLogged(boolean impressionLogged) {
        this.impressionLogged = impressionLogged;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Supplies the views, locale, URL and active state the controller reads.
     */
    public interface OutbrainHost {
        String getLocale();

        View getContainerView();

        String getUrl();

        boolean isActive();
    }
}
