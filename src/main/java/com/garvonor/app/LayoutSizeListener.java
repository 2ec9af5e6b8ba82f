/*
 * Waits for a global layout pass, then positions two dividers within a row using the row's
 * measured width. The constructor captures everything the helper needs: the observer, the row,
 * both dividers, their right-side weights, the column count and a shared flag array.
 */
package com.garvonor.app;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class LayoutSizeListener
   implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

   final DividerLayoutHelper.LayoutMeasurer measurer;
   final boolean[] applyLayout;
   final int columnCount;
   final ViewTreeObserver observer;
   final View second;
   final double firstRightWeight;
   final View first;
   final double secondRightWeight;
   final LinearLayout row;

   LayoutSizeListener(DividerLayoutHelper.LayoutMeasurer layoutMeasurer, ViewTreeObserver viewTreeObserver, LinearLayout rowLayout, View firstDivider, View secondDivider, double firstWeight, 
            double secondWeight, int columns, boolean[] flags)
   {
      measurer = layoutMeasurer;
      observer = viewTreeObserver;
      row = rowLayout;
      first = firstDivider;
      second = secondDivider;
      firstRightWeight = firstWeight;
      secondRightWeight = secondWeight;
      columnCount = columns;
      applyLayout = flags;
   }

   @Override
   public void onGlobalLayout()
   {
      // Removed first so that the listener runs only once, because global layout fires on every
      // layout pass.
      measurer.helper.removeGlobalLayoutListener(observer, this);
      // Read here and not in the constructor, because the measured width is only set after layout.
      // The width is also kept on the measurer.
      measurer.measuredWidth = row.getMeasuredWidth();
      measurer.helper.positionDividers(first, second, firstRightWeight, secondRightWeight, columnCount, applyLayout, measurer.measuredWidth);
   }
}
