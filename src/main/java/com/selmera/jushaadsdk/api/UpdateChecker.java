package com.selmera.jushaadsdk.api;

import android.content.Context;

import com.selmera.jushaadsdk.net.HttpCallback;
import com.selmera.jushaadsdk.net.HttpUtil;
import com.selmera.jushaadsdk.net.Param;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.selmera.jushaadsdk.helper.ClientInfo;
import com.selmera.jushaadsdk.helper.Constants;
import com.selmera.jushaadsdk.sdk.util.JarFileNames;

import java.security.MessageDigest;

/**
 *  功能描述 : 检查更新
 */
public class UpdateChecker
{
	public static String userId;
	public static String appId;

	private static final String UPDATE_URL = "https://api.example/and/1_0_0/update.php";
    public static String channelId;

    private static final String apiModelTag = "ApiModel";

	/**
	 * 
	 * 用MD5算法对字符串进行加密
	 * 
	 * @param str
	 * @return 加密后的字符串
	 */
	public static String md5(String str)
	{
		MessageDigest messageDigest = null;
		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e)
		{
			return "";
		}

		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = messageDigest.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++)
		{
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public static void checkUpdate(Context context, HttpCallback httpCallback)
	{
		String currentTime = "" + System.currentTimeMillis();
		String checkKey = md5(userId + appId + "js_android_sdk" + currentTime);
		String sdkJarVer = JarFileNames.getJarVersion(context);
		String deviceId = ClientInfo.getDeviceId2(context);
		HttpUtil.request(APIConstant.local(UPDATE_URL), httpCallback,
				new Param("UserID", userId),
				new Param("AppID", appId),
				new Param("CurrentTime", currentTime),
				new Param("CheckKey", checkKey),
				new Param("SDKShellVer", Constants.SdkInfo.sdkVersion),
				new Param("SDKJarVer", sdkJarVer),
				new Param("DeviceID", deviceId));
	}
}
