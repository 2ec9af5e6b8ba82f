/*
 * Gson type token that keeps the generic type ArrayList of ArticleDataItem at runtime.
 */
package com.garvonor.app.posts;

import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ArticleListType extends TypeToken<ArrayList<ArticleDataItem>> {
}
