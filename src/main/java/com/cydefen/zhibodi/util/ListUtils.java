package com.cydefen.zhibodi.util;

import com.cydefen.zhibodi.datasource.entity.item.News;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新闻列表：按服务器时间戳把发布时间显示为“刚刚”“N分钟前”“N小时前”或日期
 */
public class ListUtils {

    /**
     * @param timeStamp 服务器响应头TimeStamp（秒）；为空或无法解析时保持原样
     */
    public static List<News> applyTimeStamp(List<News> newsList, String timeStamp) {
        long now;
        try {
            now = Long.parseLong(timeStamp.trim()) * 1000L;
        } catch (Exception e) {
            return newsList;
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (News news : newsList) {
            if (news.getData() == null) {
                continue;
            }
            try {
                Date date = parser.parse(news.getData());
                long minutes = (now - date.getTime()) / 60000L;
                if (minutes < 1) {
                    news.setData("刚刚");
                } else if (minutes < 60) {
                    news.setData(minutes + "分钟前");
                } else if (minutes < 24 * 60) {
                    news.setData(minutes / 60 + "小时前");
                } else {
                    news.setData(new SimpleDateFormat("MM-dd", Locale.CHINA).format(date));
                }
            } catch (ParseException e) {
                // 不是完整时间的保持原样
            }
        }
        return newsList;
    }
}
