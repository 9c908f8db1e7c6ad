/*
 * Extends Glide's RequestBuilder with a chainable builder typed by TranscodeType. Each method calls
 * the superclass version through super and casts the result back, so callers keep the
 * ImageRequestBuilder type while chaining. Instances come from the two package-private
 * constructors, one of them used by getDownloadOnlyRequest.
 */
package com.cydefen.zhibodi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType appears only in the signatures of the named methods, such as listener and
 * thumbnail, which keep it fixed; asFile gets a builder with it set to File by constructing a new
 * instance instead.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return new ImageRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Both arguments go straight to super; getDownloadOnlyRequest is the caller here, passing File.class and this.
     */
    ImageRequestBuilder(@NonNull Class<TranscodeType> resourceClass, @NonNull RequestBuilder<?> requestBuilder) {
        super(resourceClass, requestBuilder);
    }

    /**
     * ImageRequestManager.as calls this with its own fields and itself as requestManager, so
     * every builder made there receives the manager that created it.
     */
    ImageRequestBuilder(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> resourceClass,
            @NonNull Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(
            boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> useAnimationPool(
            boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(
            boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable placeholder) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(placeholder);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int placeholderId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fallback(@Nullable Drawable fallback) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(fallback);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int errorId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(@Nullable Drawable error) {
        return (ImageRequestBuilder<TranscodeType>) super.error(error);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fallback(@DrawableRes int fallbackId) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(fallbackId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(
            boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> override(int size) {
        return (ImageRequestBuilder<TranscodeType>) super.override(size);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> set(@NonNull Option<T> optionWithValue, @NonNull
            T value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(optionWithValue, value);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100)
                                                                 int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> frame(@IntRange(from = 0)
                                                                    long value) {
        return (ImageRequestBuilder<TranscodeType>) super.frame(value);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.format(format);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (ImageRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull
                                                                    DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> timeout(@IntRange(from = 0)
                                                                    int intOptionF) {
        return (ImageRequestBuilder<TranscodeType>) super.timeout(intOptionF);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> transform(
            @NonNull Class<T> resourceClass, @NonNull
            Transformation<T> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> optionalTransform(
            @NonNull Class<T> resourceClass, @NonNull
            Transformation<T> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> dontTransform() {
        return (ImageRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // At runtime the cast checks only the raw class and cannot check
        // TranscodeType.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType>
                    transitionOptions) {
        // The bound ? super TranscodeType lets transition options typed for a supertype, for
        // example Object, be used on any builder.
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> listener(@Nullable
                                                               RequestListener<TranscodeType> requestListener) {

        // The listener is handed to super without any check of its own.
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.error(thumbnailRequest);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The declared type Object selects super.load(Object) even when the runtime value is a String
        // or File, so such values passed as Object never reach the typed overloads.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // A null String still binds to super.load(String), because the declared parameter type, not
        // the value, picks the overload.
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // Autoboxed ints arrive here as Integer, and a null Integer is passed on as is, since
        // nothing here unboxes it.
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        // super.load(byte[]) is more specific than super.load(Object), so arrays bind to it and do not
        // fall through to the Object overload.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // The cast fails with a ClassCastException if super.clone()
        // returns any other subclass of RequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
