package com.cydefen.zhibodi.util;

/**
 * 应用的Glide请求选项（Glide生成的选项类的位置）
 */
public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
}
