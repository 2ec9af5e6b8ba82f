/*
 * On a click, hides both the given frame layout and image view.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HideViewsClickListener
   implements android.view.View.OnClickListener
{

   final MatchDetailsFragment fragment;
   final FrameLayout layout;
   final ImageView imageView;

   HideViewsClickListener(MatchDetailsFragment matchdetailsfragment, FrameLayout framelayout, ImageView imageview)
   {
      fragment = matchdetailsfragment;
      layout = framelayout;
      imageView = imageview;
   }

   @Override
   public void onClick(View view)
   {
      // GONE is used instead of INVISIBLE, so the views also give up the space they took in the
      // layout.
      layout.setVisibility(View.GONE);
      imageView.setVisibility(View.GONE);
   }
}
