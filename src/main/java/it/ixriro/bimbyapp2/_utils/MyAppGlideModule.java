/*
 * Empty AppGlideModule that lets Glide's annotation processor generate the app's Glide API.
 */
package it.ixriro.bimbyapp2._utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
