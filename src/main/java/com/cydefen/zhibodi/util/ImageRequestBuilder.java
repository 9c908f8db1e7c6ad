/*
 * Extends com.b.a.o with a chainable builder typed by TranscodeType, built in three layers that
 * lean on one another. The short-named overrides a(...) and b(...) forward to descriptive methods.
 * Those methods call the superclass version through super and cast the result back, so callers
 * keep the ImageRequestBuilder type while chaining. A long run of setters each stores into field b
 * the result of a RequestOptions call, then returns this. Instances come from the two
 * package-private constructors, one of them used by asFile.
 */
package com.cydefen.zhibodi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.a.ag;
import android.support.a.ah;
import android.support.a.ak;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType appears only in the signatures of the named methods, such as listener and
 * thumbnail, which keep it fixed; asFile gets a builder with it set to File by constructing a new
 * instance instead.
 */
public class ImageRequestBuilder<TranscodeType> extends com.b.a.o implements Cloneable {

    /**
     * The override keeps the superclass return type com.b.a.o; the ImageRequestBuilder from
     * thumbnail(float) fits it as a subclass, so no cast is needed here.
     */
    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(float sizeMultiplier) {
        return thumbnail(sizeMultiplier);
    }

    /**
     * listener is declared with com.b.a.h.f<TranscodeType>, but this override receives the raw
     * type, so the argument passes through an unchecked conversion and its type argument is never
     * verified.
     */
    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(@ah com.b.a.h.f requestListener) {
        return listener(requestListener);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(@ag com.b.a.h.g requestOptions) {
        return apply(requestOptions);
    }

    /**
     * thumbnail(com.b.a.o) calls super.a, not this override, so the delegation ends in the
     * superclass instead of looping back here; the b overload with the same argument type goes to
     * thumbnailOnly and super.b instead.
     */
    @Override
    @ag
    public com.b.a.o a(@ah com.b.a.o thumbnailRequest) {
        return thumbnail(thumbnailRequest);
    }

    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(@ag com.b.a.q transitionOptions) {
        return transition(transitionOptions);
    }

    /**
     * The array is passed to the varargs thumbnails as the array itself, not wrapped in a
     * one-element array, and a null array is forwarded as null.
     */
    @Override
    @ag
    @android.support.a.j
    public com.b.a.o a(@ah com.b.a.o[] thumbnailRequests) {
        return thumbnails(thumbnailRequests);
    }

    /**
     * Each a(...) model overload returns Object and the b(...) overload with the same parameter
     * returns com.b.a.o, yet both call the same loadX method, so either entry point yields the
     * result of that one call.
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

    /**
     * A plain int literal does not land here: phase-one overload resolution widens int to float
     * and picks a(float), the thumbnail path, so a resource id must arrive as an Integer or go
     * through loadResource.
     */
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

    /**
     * b() with no arguments maps to cloneRequest, which calls super.b(); the clone() override
     * below routes to the same method.
     */
    @Override
    @android.support.a.j
    public com.b.a.o b() {
        return cloneRequest();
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
    public com.b.a.o b(@ah com.b.a.o thumbnailRequest) {
        return thumbnailOnly(thumbnailRequest);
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
     * clone() keeps the Cloneable signature, including the checked CloneNotSupportedException, but
     * its body cannot throw it because cloneRequest declares no checked exception; its result is
     * whatever cloneRequest returns.
     */
    @Override
    @android.support.a.j
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    /**
     * Protected e() is routed to asFile, which narrows the return type to
     * ImageRequestBuilder<File>.
     */
    @Override
    @ag
    @android.support.a.j
    protected com.b.a.o e() {
        return asFile();
    }

    /**
     * Both arguments go straight to super; asFile is the caller here, passing File.class and this.
     */
    ImageRequestBuilder(@ag Class resourceClass, @ag com.b.a.o requestBuilder) {
        super(resourceClass, requestBuilder);
    }

    /**
     * ImageRequestManager.asType calls this with its own fields and itself as requestManager, so
     * every builder made there receives the manager that created it.
     */
    ImageRequestBuilder(
            @ag com.b.a.f glide,
            @ag com.b.a.p requestManager,
            @ag Class resourceClass,
            @ag Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @ag
    @android.support.a.j
    protected ImageRequestBuilder<File> asFile() {
        // The diamond infers File as the new builder's TranscodeType, so apply, called with field
        // a, returns ImageRequestBuilder<File> without a further cast.
        return new ImageRequestBuilder<>(File.class, this).apply(a);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(
            @android.support.a.q(a = 0f, b = 1f) float sizeMultiplier) {
        // Every setter from here on has the same two branches: if a() already is a RequestOptions,
        // its method is called directly; otherwise a new RequestOptions is created, given b
        // through b(b), and then the option is applied. Either way the result replaces field b.
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(sizeMultiplier);
        } else {
            // The value b held before the call is passed in first, so this path builds on it
            // rather than on a bare new RequestOptions().
            b = new RequestOptions().b(b).d(sizeMultiplier);
        }
        // Returning this instead of a new builder means the setters change the receiver, so a
        // builder shared between call sites sees every setting made through any of them.
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFlagA(
            boolean flagA) {
        if (a() instanceof RequestOptions) {
            // The boolean is forwarded to g unchanged; false makes the call just as true does, and
            // nothing skips it.
            b = ((RequestOptions) a()).g(flagA);
        } else {
            b = new RequestOptions().b(b).g(flagA);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFlagB(
            boolean flagB) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).h(flagB);
        } else {
            b = new RequestOptions().b(b).h(flagB);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFlagC(
            boolean flagC) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).i(flagC);
        } else {
            b = new RequestOptions().b(b).i(flagC);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategy(
            @ag com.b.a.d.b.i diskCacheStrategy) {
        if (a() instanceof RequestOptions) {
            // RequestOptions has several methods named d that differ only by argument type, and
            // com.b.a.d.b.i selects this one; changing a parameter's declared type in any of these
            // setters silently changes which d runs.
            b = ((RequestOptions) a()).d(diskCacheStrategy);
        } else {
            b = new RequestOptions().b(b).d(diskCacheStrategy);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setPriority(@ag com.b.a.l priority) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(priority);
        } else {
            b = new RequestOptions().b(b).d(priority);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setPlaceholder(@ah Drawable placeholder) {
        if (a() instanceof RequestOptions) {
            // Drawable placeholders go to h, while setPlaceholderRes sends an int id to q; if both
            // are set, which one wins is up to RequestOptions, not this class.
            b = ((RequestOptions) a()).h(placeholder);
        } else {
            b = new RequestOptions().b(b).h(placeholder);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setPlaceholderRes(@android.support.a.p int placeholderId) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).q(placeholderId);
        } else {
            b = new RequestOptions().b(b).q(placeholderId);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFallback(@ah Drawable fallback) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).i(fallback);
        } else {
            b = new RequestOptions().b(b).i(fallback);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setErrorRes(@android.support.a.p int errorId) {
        if (a() instanceof RequestOptions) {
            // The int id goes to r here and the Drawable to j in setError; setFlagD also calls a j
            // overload, told apart only by its boolean argument.
            b = ((RequestOptions) a()).r(errorId);
        } else {
            b = new RequestOptions().b(b).r(errorId);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setError(@ah Drawable error) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).j(error);
        } else {
            b = new RequestOptions().b(b).j(error);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFallbackRes(@android.support.a.p int fallbackId) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).s(fallbackId);
        } else {
            b = new RequestOptions().b(b).s(fallbackId);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setTheme(@ah Resources.Theme theme) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).b(theme);
        } else {
            b = new RequestOptions().b(b).b(theme);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setFlagD(
            boolean flagD) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).j(flagD);
        } else {
            b = new RequestOptions().b(b).j(flagD);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (a() instanceof RequestOptions) {
            // Width and height reach d in that order, so setOverrideSize(200, 100) calls d(200,
            // 100); a swapped pair at a call site compiles fine because both are int.
            b = ((RequestOptions) a()).d(width, height);
        } else {
            b = new RequestOptions().b(b).d(width, height);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setIntOptionD(int valueD) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).t(valueD);
        } else {
            b = new RequestOptions().b(b).t(valueD);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionH(@ag com.b.a.d.h optionH) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(optionH);
        } else {
            b = new RequestOptions().b(b).d(optionH);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public <T> ImageRequestBuilder<TranscodeType> setOptionWithValue(@ag com.b.a.d.j<T> optionWithValue, @ag
            T value) {
        if (a() instanceof RequestOptions) {
            // T binds the option to its value, so the compiler rejects a value whose type differs
            // from the option's type argument before d is reached.
            b = ((RequestOptions) a()).d(optionWithValue, value);
        } else {
            b = new RequestOptions().b(b).d(optionWithValue, value);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setResourceClass(@ag Class<?> clazz) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(clazz);
        } else {
            b = new RequestOptions().b(b).d(clazz);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setCompressFormat(@ag Bitmap.CompressFormat format) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(format);
        } else {
            b = new RequestOptions().b(b).d(format);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setQuality(@android.support.a.x(a = 0, b = 100)
                                                                 int quality) {
        if (a() instanceof RequestOptions) {
            // quality is forwarded unchanged to u; no clamping happens here, so a value such as
            // 150 reaches RequestOptions as is.
            b = ((RequestOptions) a()).u(quality);
        } else {
            b = new RequestOptions().b(b).u(quality);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setTimeMillis(@android.support.a.x(a = 0)
                                                                    long value) {
        if (a() instanceof RequestOptions) {
            // value is declared long, so the call binds to d(long); if its type were changed to
            // float it would bind to the d(float) used by sizeMultiplier instead.
            b = ((RequestOptions) a()).d(value);
        } else {
            b = new RequestOptions().b(b).d(value);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionB(@ag com.b.a.d.b optionB) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(optionB);
        } else {
            b = new RequestOptions().b(b).d(optionB);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> applyDefaultOptions() {
        if (a() instanceof RequestOptions) {
            // The argument-free setters, this one and setOptionG through setOptionQ, differ only
            // in which RequestOptions method they call after the branch choice.
            b = ((RequestOptions) a()).af();
        } else {
            b = new RequestOptions().b(b).af();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setDownsample(@ag
                                                                    com.b.a.d.d.a.n strategy) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(strategy);
        } else {
            b = new RequestOptions().b(b).d(strategy);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setIntOptionF(@android.support.a.x(a = 0)
                                                                    int intOptionF) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).v(intOptionF);
        } else {
            b = new RequestOptions().b(b).v(intOptionF);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionG() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ag();
        } else {
            b = new RequestOptions().b(b).ag();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionI() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ah();
        } else {
            b = new RequestOptions().b(b).ah();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionJ() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ai();
        } else {
            b = new RequestOptions().b(b).ai();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionK() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).aj();
        } else {
            b = new RequestOptions().b(b).aj();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionL() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ak();
        } else {
            b = new RequestOptions().b(b).ak();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionM() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).al();
        } else {
            b = new RequestOptions().b(b).al();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionN() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).am();
        } else {
            b = new RequestOptions().b(b).am();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionO() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).an();
        } else {
            b = new RequestOptions().b(b).an();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setTransformation(@ag com.b.a.d.n<Bitmap> transformation) {
        if (a() instanceof RequestOptions) {
            // e and f both take a com.b.a.d.n<Bitmap>; setTransformation and
            // setTransformationNoCopy differ only in which of the two they call.
            b = ((RequestOptions) a()).e(transformation);
        } else {
            b = new RequestOptions().b(b).e(transformation);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setTransformations(@ag com.b.a.d.n<Bitmap>... transformations) {
        if (a() instanceof RequestOptions) {
            // Called with no arguments, the varargs parameter is an empty array rather than null,
            // and it is forwarded to b as one array; an explicit null argument is forwarded as
            // null.
            b = ((RequestOptions) a()).b(transformations);
        } else {
            b = new RequestOptions().b(b).b(transformations);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setTransformationNoCopy(@ag com.b.a.d.n<Bitmap> transformation) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).f(transformation);
        } else {
            b = new RequestOptions().b(b).f(transformation);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public <T> ImageRequestBuilder<TranscodeType> setOptionTransform(
            @ag Class<T> resourceClass, @ag
            com.b.a.d.n<T> transformation) {
        if (a() instanceof RequestOptions) {
            // resourceClass and transformation share T, so a transformation written for one
            // resource type cannot be paired with another class without a cast.
            b = ((RequestOptions) a()).c(resourceClass, transformation);
        } else {
            b = new RequestOptions().b(b).c(resourceClass, transformation);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public <T> ImageRequestBuilder<TranscodeType> setOptionTransformNoCopy(
            @ag Class<T> resourceClass, @ag
            com.b.a.d.n<T> transformation) {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).d(resourceClass, transformation);
        } else {
            b = new RequestOptions().b(b).d(resourceClass, transformation);
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionP() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ao();
        } else {
            b = new RequestOptions().b(b).ao();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> setOptionQ() {
        if (a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).ap();
        } else {
            b = new RequestOptions().b(b).ap();
        }
        return this;
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> apply(@ag com.b.a.h.g requestOptions) {
        // super.a is the superclass method, not this class's a(com.b.a.h.g) override, so there is
        // no recursion; at runtime the cast checks only the raw class and cannot check
        // TranscodeType.
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> transition(
            @ag com.b.a.q<?, ? super TranscodeType>
                    transitionOptions) {
        // The bound ? super TranscodeType lets transition options typed for a supertype, for
        // example Object, be used on any builder.
        return (ImageRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> listener(@ah
                                                               com.b.a.h.f<TranscodeType> requestListener) {

        // The listener is handed to super.a without any check of its own.
        return (ImageRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @ag
    public ImageRequestBuilder<TranscodeType> thumbnail(@ah com.b.a.o<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> thumbnailOnly(@ah com.b.a.o<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    @SafeVarargs
    @ag
    @android.support.a.j
    public final ImageRequestBuilder<TranscodeType> thumbnails(
            @ah com.b.a.o<TranscodeType>... thumbnails) {
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnails);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadObject(@ah Object model) {
        // The declared type Object selects super.b(Object) even when the runtime value is a String
        // or File, so such values passed as Object never reach the typed overloads.
        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadBitmap(@ah Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.b(bitmap);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadDrawable(@ah Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.b(drawable);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadString(@ah String string) {
        // A null String still binds to super.b(String), because the declared parameter type, not
        // the value, picks the overload.
        return (ImageRequestBuilder<TranscodeType>) super.b(string);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadUri(@ah Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.b(uri);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadFile(@ah File file) {
        return (ImageRequestBuilder<TranscodeType>) super.b(file);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadResource(@ah @ak @android.support.a.p Integer resourceId) {
        // Autoboxed ints arrive here as Integer, and a null Integer is passed on as is, since
        // nothing here unboxes it.
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @Deprecated
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadUrl(@ah URL url) {
        return (ImageRequestBuilder<TranscodeType>) super.b(url);
    }

    @ag
    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> loadBytes(@ah byte[] model) {
        // super.b(byte[]) is more specific than super.b(Object), so arrays bind to it and do not
        // fall through to the Object overload.
        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }

    @android.support.a.j
    public ImageRequestBuilder<TranscodeType> cloneRequest() {
        // Both b() and clone() end here; the cast fails with a ClassCastException if super.b()
        // returns any other subclass of com.b.a.o.
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }
}
