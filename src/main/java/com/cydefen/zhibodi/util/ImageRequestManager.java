/*
 * Extends com.b.a.p so that the builders it hands out are ImageRequestBuilder instances with
 * precise type arguments. Each short-named override forwards to a named method, and each named
 * method calls the superclass and casts the result. asType is the exception: it constructs an
 * ImageRequestBuilder itself from the manager's fields. The protected a(options) override makes
 * sure the superclass is handed either a RequestOptions or the result of building one from the
 * given options.
 */
package com.cydefen.zhibodi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.a.ag;
import android.support.a.ah;
import android.support.a.ak;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends com.b.a.p {

    /**
     * a(Class) is answered by asType, which always constructs a new ImageRequestBuilder instead of
     * calling super.a.
     */
    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(@ag Class resourceClass) {
        return asType(resourceClass);
    }

    /**
     * As in ImageRequestBuilder, each a(...) and b(...) model overload with the same parameter
     * reaches the same loadX method; only the declared return type differs.
     */
    @Override
    @ag
    @android.support.a.j
    public Object a(@ah Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah Uri uri) {
        return loadUri(uri);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah File file) {
        return loadFile(file);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah @ak @android.support.a.p Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah Object model) {
        return loadObject(model);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @android.support.a.j
    public Object a(@ah URL url) {
        return loadUrl(url);
    }

    @Override
    @ag
    @android.support.a.j
    public Object a(@ah byte[] model) {
        return loadBytes(model);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah Uri uri) {
        return loadUri(uri);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah File file) {
        return loadFile(file);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah @ak @android.support.a.p Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah Object model) {
        return loadObject(model);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @android.support.a.j
    public com.b.a.o b(@ah URL url) {
        return loadUrl(url);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o b(@ah byte[] model) {
        return loadBytes(model);
    }

    /**
     * b(options) and c(options) reach different superclass methods, super.b and super.c, through
     * applyDefaultOptions and setDefaultOptions respectively.
     */
    @Override
    @ag
    public com.b.a.p b(@ag com.b.a.h.g requestOptions) {
        return applyDefaultOptions(requestOptions);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o c(@ah Object model) {
        return downloadFile(model);
    }

    @Override
    @ag
    public com.b.a.p c(@ag com.b.a.h.g requestOptions) {
        return setDefaultOptions(requestOptions);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o j() {
        return asBitmap();
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o k() {
        return asDecodedResource();
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o l() {
        return asDrawable();
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o m() {
        return downloadOnlyFile();
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o n() {
        return asFile();
    }

    public ImageRequestManager(
            @ag com.b.a.f glide,
            @ag com.b.a.e.h lifecycle,
            @ag com.b.a.e.m treeNode,
            @ag Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @ag
    @android.support.a.j
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(
            @ag Class<ResourceType> resourceClass) {
        // Arguments follow the builder's four-argument constructor: field a fills its glide
        // parameter, this fills requestManager and field b fills context.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @ag
    public ImageRequestManager applyDefaultOptions(@ag com.b.a.h.g requestOptions) {
        return (ImageRequestManager) super.b(requestOptions);
    }

    @ag
    public ImageRequestManager setDefaultOptions(@ag com.b.a.h.g requestOptions) {
        return (ImageRequestManager) super.c(requestOptions);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The raw cast followed by an unchecked assignment means a wrong type argument is not
        // caught here and shows up only where the result is used.
        return (ImageRequestBuilder) super.j();
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<com.b.a.d.d.e.c> asDecodedResource() {
        return (ImageRequestBuilder) super.k();
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder) super.l();
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadBitmap(@ah Bitmap bitmap) {
        // Every load method declares Drawable as the type argument whatever the model is, so
        // loadFile(file) still yields ImageRequestBuilder<Drawable>; only the raw cast backs that.
        return (ImageRequestBuilder) super.b(bitmap);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadDrawable(@ah Drawable drawable) {
        return (ImageRequestBuilder) super.b(drawable);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadString(@ah String string) {
        return (ImageRequestBuilder) super.b(string);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadUri(@ah Uri uri) {
        return (ImageRequestBuilder) super.b(uri);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadFile(@ah File file) {
        return (ImageRequestBuilder) super.b(file);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadResource(@ah @ak @android.support.a.p Integer resourceId) {
        return (ImageRequestBuilder) super.b(resourceId);
    }

    @Deprecated
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadUrl(@ah URL url) {
        return (ImageRequestBuilder) super.b(url);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadBytes(@ah byte[] model) {
        return (ImageRequestBuilder) super.b(model);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<Drawable> loadObject(@ah Object model) {
        return (ImageRequestBuilder) super.b(model);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<File> downloadOnlyFile() {
        // Three routes produce ImageRequestBuilder<File>: downloadOnlyFile through super.m(),
        // downloadFile through super.c(model), and asFile through super.n().
        return (ImageRequestBuilder) super.m();
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<File> downloadFile(@ah Object model) {
        return (ImageRequestBuilder) super.c(model);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    protected void a(@ag com.b.a.h.g options) {
        // A RequestOptions is passed on unchanged; anything else takes the wrapping step below
        // first.
        if (options instanceof RequestOptions) {
            super.a(options);
        } else {
            // options is handed to b of a new RequestOptions, the same step ImageRequestBuilder's
            // setters take in their fallback branch.
            super.a(new RequestOptions().b(options));
        }
    }
}
