/*
 * A WebView that reports scroll and size changes to its ScrollListener. Each scroll change reports
 * reaching the bottom, or else scrolling up. It then reports reaching the top, then a scroll
 * within 50 pixels of the top while the post page is closing, and last the offset itself, before
 * the WebView's own handling runs.
 */
package com.garvonor.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewListenToScroll extends WebView {
    private ScrollListener scrollListener;
    private boolean closingPostPage;

    public interface ScrollListener {
        public void onScrolled(int scrollY);

        public void onScrolledToTop();

        public void onScrolledUp();

        public void onReachedBottom();

        public void onHeightShrunk();

        public void onClosingPostScrolled();
    }


    public WebViewListenToScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {

        // getContentHeight is in CSS pixels, so it is multiplied by the scale and floored before
        // it is compared with the on-screen bottom edge.
        int webViewContentHeight = (int) Math.floor(this.getContentHeight() * this.getScale());
        int currentScreenBottom = this.getHeight() + this.getScrollY();

        if (webViewContentHeight - currentScreenBottom == 0) {
            scrollListener.onReachedBottom();
        } else if (newY > 0 && newY < oldY) {
            scrollListener.onScrolledUp();
        }

        if (this.getScrollY() == 0) {
            scrollListener.onScrolledToTop();
        }
        if (this.closingPostPage && this.getScrollY() < 50){
            scrollListener.onClosingPostScrolled();
        }
        scrollListener.onScrolled(this.getScrollY());
        super.onScrollChanged(newX, newY, oldX, oldY);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Reports a drop of at least 200 pixels from a known earlier height, for example 1800 to
        // 1500 but not 1800 to 1700; an old height of 0 is skipped.
        if (oh > 0 && (oh - h >= 200) && scrollListener != null) {
            scrollListener.onHeightShrunk();
        }
        super.onSizeChanged(w, h, ow, oh);
    }

    public void setIsClosingPostPage(boolean closingPostPage){
        this.closingPostPage = closingPostPage;
    }

    @Override
    public boolean pageUp(boolean top) {

        // Paging up while already at the top with the page closing reports the closing scroll
        // here, before the WebView pages.
        if (this.getScrollY()== 0 && closingPostPage){
            scrollListener.onClosingPostScrolled();
        }
        return super.pageUp(top);
    }
}
