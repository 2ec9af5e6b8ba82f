/*
 * Captures List of Article as a full generic type through Gson's TypeToken, so deserialization is
 * not defeated by erasure.
 */
package com.garvonor.app;

import com.garvonor.data.model.Article;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ArticleListTypeToken extends TypeToken<List<Article>>
{
   final ArticlesFragment owner;

   ArticleListTypeToken(ArticlesFragment articlesfragment)
   {
      owner = articlesfragment;
   }
}
