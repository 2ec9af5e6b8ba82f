/*
 * Callbacks for opening and closing an article, each with a location array and a loader flag, plus
 * a reset.
 */
package com.garvonor.app.listeners;

import com.garvonor.data.model.Article;

public interface ArticleActionListener {
	
	void onArticleOpened(Article item, int[] location, boolean shouldChangeLoader);
	
	void onArticleClosed(Article item, int[] location, boolean shouldChangeLoader);
	
	void onReset();

}
