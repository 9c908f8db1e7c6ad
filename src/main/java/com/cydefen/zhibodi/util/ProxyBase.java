/*
 * Extends Glide's AppGlideModule and overrides nothing, so it keeps all of that base class's
 * defaults.
 */
package com.cydefen.zhibodi.util;

public class ProxyBase extends com.bumptech.glide.module.AppGlideModule {
}
