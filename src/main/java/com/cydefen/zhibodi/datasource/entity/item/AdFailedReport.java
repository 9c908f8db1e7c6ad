package com.cydefen.zhibodi.datasource.entity.item;

/**
 * The server's answer to an ad-failed report.
 */
public class AdFailedReport {
}
