/*
 * Applies the news-tag option picked in the dialog. It sets the tag on the parent's item, records
 * it in the given map under the item id, stores that map back on the fragment as the enabled or
 * disabled tag map, and refreshes the list.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.model.UANewsTag;

import java.util.HashMap;

class TagOptionSelectedListener
   implements android.content.DialogInterface.OnClickListener
{

   final TagOptionsClickListener parent;
   final HashMap map;

   TagOptionSelectedListener(TagOptionsClickListener tagoptionsclicklistener, HashMap hashmap)
   {
      parent = tagoptionsclicklistener;
      map = hashmap;
   }

   @Override
   public void onClick(DialogInterface dialoginterface, int which)
   {
      // Index 0 selects ALL, 1 selects TOP_NEWS and 2 selects NONE. Any other index changes no
      // tag, but the map is still stored and the list still refreshed.
      switch (which)
      {
      case 0:
         parent.item.setUaNewsTag(UANewsTag.ALL);
         map.put(parent.item.getItemId(), UANewsTag.ALL);
         break;
      case 1:
         parent.item.setUaNewsTag(UANewsTag.TOP_NEWS);
         map.put(parent.item.getItemId(), UANewsTag.TOP_NEWS);
         break;
      case 2:
         parent.item.setUaNewsTag(UANewsTag.NONE);
         map.put(parent.item.getItemId(), UANewsTag.NONE);
         break;
      default:
         break;
      }
      if (parent.enabled)
      {
         // The map was taken from this same field when the dialog opened, so this assignment keeps
         // the fragment pointing at the updated map.
         parent.adapter.fragment.enabledNewsTags = map;
      } else
      {
         parent.adapter.fragment.disabledNewsTags = map;
      }
      parent.adapter.notifyDataSetChanged();
   }
}
