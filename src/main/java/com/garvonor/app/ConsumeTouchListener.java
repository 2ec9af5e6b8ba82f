package com.garvonor.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * The owner is only stored; consuming touches never depends on the view or event.
 */
class ConsumeTouchListener
   implements android.view.View.OnTouchListener
{

   final FeedFragment owner;

   ConsumeTouchListener(FeedFragment feedfragment)
   {
      owner = feedfragment;
   }

   // Swallows every touch so it does not reach the views below.
   @Override
   public boolean onTouch(View view, MotionEvent motionevent)
   {
      return true;
   }
}
