/*
 * Narrows the return type of RequestBuilder's chainable methods to GlideRequest, so a load chain
 * started from GlideRequests keeps this type through options, listeners, loads and clone. Each
 * override delegates to the parent and casts the result. The cast holds while the parent returns
 * this builder or a clone of it. The constructor is package-private, and GlideRequests.as is where
 * this code creates instances; DialogZoomImage uses the load, signature and into chain.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder that keeps returning GlideRequest from its chained calls.
 *
 * @param <TranscodeType> the type of the loaded resource
 */

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * The transcode class fixes the result type of the request, for example Drawable for
	 * asDrawable or Bitmap for asBitmap.
	 */
	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
		return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
		return (GlideRequest<TranscodeType>) super.priority(priority);
	}

	/**
	 * resourceId names a drawable shown in the target when the load fails.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> error(int resourceId) {
		return (GlideRequest<TranscodeType>) super.error(resourceId);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> override(int width, int height) {
		return (GlideRequest<TranscodeType>) super.override(width, height);
	}

	/**
	 * DialogZoomImage passes an ObjectKey here; the key joins the cache key, so a different
	 * signature bypasses the cached result for the same URL.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
		return (GlideRequest<TranscodeType>) super.signature(signature);
	}

	@NonNull
	@Override
	public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
		return (GlideRequest<TranscodeType>) super.set(option, value);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
		return (GlideRequest<TranscodeType>) super.decode(clazz);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		return (GlideRequest<TranscodeType>) super.downsample(strategy);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> optionalCenterCrop() {
		return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> centerCrop() {
		return (GlideRequest<TranscodeType>) super.centerCrop();
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> optionalFitCenter() {
		return (GlideRequest<TranscodeType>) super.optionalFitCenter();
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> optionalCenterInside() {
		return (GlideRequest<TranscodeType>) super.optionalCenterInside();
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
		return (GlideRequest<TranscodeType>) super.transform(transformation);
	}

	/**
	 * Locks the builder's options against further change; the typed return keeps lock usable
	 * inside a chain.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> lock() {
		return (GlideRequest<TranscodeType>) super.lock();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
		return (GlideRequest<TranscodeType>) super.apply(requestOptions);
	}

	/**
	 * Listeners added here are kept alongside any already set, rather than replacing them.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> addListener(@NonNull RequestListener<TranscodeType> listener) {
		return (GlideRequest<TranscodeType>) super.addListener(listener);
	}

	/**
	 * The generic load accepts any model Glide has a loader for; the typed overloads below resolve
	 * String, File and resource ids at compile time.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@NonNull Object model) {
		return (GlideRequest<TranscodeType>) super.load(model);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(String string) {
		return (GlideRequest<TranscodeType>) super.load(string);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(File file) {
		return (GlideRequest<TranscodeType>) super.load(file);
	}

	/**
	 * resourceId is nullable and must name a drawable or raw resource, per its annotations.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}

	/**
	 * Copies the builder so one configured request can be branched into several loads;
	 * Object.clone keeps the runtime class, so the cast is valid.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> clone() {
		return (GlideRequest<TranscodeType>) super.clone();
	}
}
