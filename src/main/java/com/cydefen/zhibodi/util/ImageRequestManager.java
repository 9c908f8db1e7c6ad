/*
 * Extends RequestManager so that the builders it hands out are ImageRequestBuilder instances with
 * precise type arguments. Each method calls the superclass and casts the result. as is the
 * exception: it constructs an ImageRequestBuilder itself from the manager's fields. The protected
 * setRequestOptions override makes
 * sure the superclass is handed either a RequestOptions or the result of building one from the
 * given options.
 */
package com.cydefen.zhibodi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Arguments follow the builder's four-argument constructor: field glide fills its glide
        // parameter, this fills requestManager and field context fills context.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    public ImageRequestManager applyDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    public ImageRequestManager setDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        return (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The raw cast followed by an unchecked assignment means a wrong type argument is not
        // caught here and shows up only where the result is used.
        return (ImageRequestBuilder) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder) super.asGif();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load method declares Drawable as the type argument whatever the model is, so
        // load(file) still yields ImageRequestBuilder<Drawable>; only the raw cast backs that.
        return (ImageRequestBuilder) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder) super.load(file);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (ImageRequestBuilder) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
        return (ImageRequestBuilder) super.load(url);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> downloadOnly() {
        // Three routes produce ImageRequestBuilder<File>: downloadOnlyFile through super.downloadOnly(),
        // downloadFile through super.download(model), and asFile through super.asFile().
        return (ImageRequestBuilder) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> download(@Nullable Object model) {
        return (ImageRequestBuilder) super.download(model);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // A RequestOptions is passed on unchanged; anything else takes the wrapping step below
        // first.
        if (options instanceof RequestOptions) {
            super.setRequestOptions(options);
        } else {
            // options is applied to a new RequestOptions, the same wrapping the generated Glide
            // API does.
            super.setRequestOptions(new RequestOptions().apply(options));
        }
    }
}
