package com.jaltarel.ydwapp.Glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * App-wide Glide module; disables parsing of Glide modules declared in the manifest.
 */
public class MyAppGlideModule extends AppGlideModule {
  /**
   * Returning false skips Glide modules declared in the manifest.
   */
  @Override public boolean isManifestParsingEnabled() {
    return false;
  }
}
