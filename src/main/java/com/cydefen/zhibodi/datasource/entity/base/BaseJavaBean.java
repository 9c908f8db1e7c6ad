package com.cydefen.zhibodi.datasource.entity.base;

/**
 * Common base of the server's JSON beans (StartAdDataBean).
 */
public class BaseJavaBean {
}
