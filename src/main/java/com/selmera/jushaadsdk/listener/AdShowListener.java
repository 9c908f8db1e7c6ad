package com.selmera.jushaadsdk.listener;

import com.selmera.jushaadsdk.banner.BannerView2;

import java.util.List;

/**
 * 广告展示结果回调
 */
public interface AdShowListener
{
	void onAdLoaded(List<BannerView2> adList);

	void onAdFailed(int errorCode, String errorMsg);
}
