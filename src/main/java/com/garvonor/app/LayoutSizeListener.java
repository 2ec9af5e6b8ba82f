package com.garvonor.app;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Positions the dividers once the container has been laid out and its measured width is known.
 */
class LayoutSizeListener
   implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

   final DividerLayoutHelper.LayoutMeasurer outerHolder;
   final boolean[] applyLayout;
   final int columnCount;
   final ViewTreeObserver divider3Observer;
   final View divider4;
   final double divider4RightWeight;
   final View divider5;
   final double divider5RightWeight;
   final LinearLayout divider6;

   LayoutSizeListener(DividerLayoutHelper.LayoutMeasurer layoutmeasurer, ViewTreeObserver viewtreeobserver, LinearLayout linearlayout, View view, View view1, double d, 
            double d1, int i, boolean[] flags)
   {
      outerHolder = layoutmeasurer;
      divider3Observer = viewtreeobserver;
      divider6 = linearlayout;
      divider5 = view;
      divider4 = view1;
      divider4RightWeight = d;
      divider5RightWeight = d1;
      columnCount = i;
      applyLayout = flags;
   }

   @Override
   public void onGlobalLayout()
   {
      outerHolder.this$0.removeGlobalLayoutListener(divider3Observer, this);
      // Before layout the measured width is zero, so it is read here and kept on the measurer.
      outerHolder.measuredWidth = divider6.getMeasuredWidth();
      outerHolder.this$0.positionDividers(divider5, divider4, divider4RightWeight, divider5RightWeight, columnCount, applyLayout, outerHolder.measuredWidth);
   }
}
