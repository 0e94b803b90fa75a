/*
 * Static entry points that obtain Glide request managers and cast them to GlideRequests, so
 * callers get GlideRequest builders; if Glide returns another RequestManager type, the cast throws
 * ClassCastException.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

@SuppressWarnings("unused")
public abstract class GlideApp {

    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }
}
