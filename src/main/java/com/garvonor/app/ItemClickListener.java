/*
 * Passes each click on an article list item to the articles fragment, with the adapter view,
 * position and clicked view. The row id is not passed on.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final ArticlesFragment owner;

   ItemClickListener(ArticlesFragment articlesfragment)
   {
      owner = articlesfragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
   {
      owner.onArticleSelected(adapterview, position, view);
   }
}
