package com.netease.nieapp.util;

import com.netease.nieapp.widget.StaticResourceManager;

public class ContentUrl {

  private String url;
  private String htmlName;
  private String localUrl, resolvedUrl, httpUrl;

  public ContentUrl(String url) {
    this.url = url;
    if (this.url.startsWith("html://")) {
      htmlName = this.url.substring("html://".length());
      String offlineUrl =
          StaticResourceManager.getInstance().getResourcePath(htmlName);
      if (offlineUrl != null) {
        localUrl = "file://" + offlineUrl;
      }

      if (localUrl != null) {
        resolvedUrl = localUrl;
      } else {
        // No local resource available
        resolvedUrl = "file:///dev/null";
      }
    } else if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
      httpUrl = this.url;
    }
  }

  public String getLocalUrl() {
    return localUrl;
  }

  public String getResolvedUrl() {
    return resolvedUrl;
  }

  public String getHttpUrl() {
    return httpUrl;
  }

  public boolean hasUrl() {
    return httpUrl != null || resolvedUrl != null;
  }

  public String getHtmlName() {
    return htmlName;
  }
}
