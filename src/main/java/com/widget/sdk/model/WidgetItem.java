/*
 * Serializable view of one widget item; getUrl is the link FetchUrlBuilder requests.
 */
package com.widget.sdk.model;

import java.io.Serializable;

public interface WidgetItem extends Serializable {
  boolean isEnabled();

  ImageInfo getImage();

  String getTitle();

  String getUrl();

  String getId();

  String getSourceName();
}
