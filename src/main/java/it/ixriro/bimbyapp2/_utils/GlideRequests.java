/*
 * Request manager that hands out typed GlideRequest builders. as creates them directly. asBitmap,
 * asDrawable and the load overloads cast what the parent returns, relying on the parent building
 * its requests through the overridden as. setRequestOptions ensures that the options the manager
 * stores are GlideOptions. GlideApp casts Glide's managers to this class.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders.
 */

@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {

	public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	/**
	 * Creates a GlideRequest for the given resource class.
	 *
	 * @param resourceClass the desired resource class.
	 * @return the new request.
	 */
	@SuppressWarnings("unused")
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		// glide and context are fields inherited from RequestManager; passing this ties the new
		// builder to this manager.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest<Bitmap>) super.asBitmap();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}

	/**
	 * DialogZoomImage's URL loads start here and yield a Drawable request, which is then given a
	 * signature and a target view.
	 */
	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable String string) {
		return (GlideRequest<Drawable>) super.load(string);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable File file) {
		return (GlideRequest<Drawable>) super.load(file);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
		return (GlideRequest<Drawable>) super.load(resourceId);
	}

	/**
	 * Wraps plain options in GlideOptions before passing them on.
	 *
	 * @param requestOptions the requestOptions.
	 */
	@Override
	protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
		// Options already of this type are stored as they are; anything else is copied into a new
		// GlideOptions via apply, so later typed chaining on them works without a failing cast.
		if (requestOptions instanceof GlideOptions) {
			super.setRequestOptions(requestOptions);
		} else {
			super.setRequestOptions(new GlideOptions()
					.apply(requestOptions));
		}
	}
}
