package com.cydefen.zhibodi.util;

/**
 * 评论内容显示
 */
public class TextFormatter {

    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }
}
