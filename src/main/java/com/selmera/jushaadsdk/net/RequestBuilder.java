package com.selmera.jushaadsdk.net;

public class RequestBuilder
{

	public static HttpTask sendRequest(String url, HttpTask.Callback callback,
			Param... params)
	{
		final StringBuilder sb = new StringBuilder();
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				final Param param = params[i];
				if (i != 0)
					sb.append("&");
				sb.append(param.getKey() + "=" + param.getValue());
			}
		}
		HttpTask task = new HttpTask(url, sb.toString(),callback);
		try
		{
			TaskExecutor.execute(task);
		} catch (Exception e)
		{
			DebugLog.error(e);
		}
		return task;
	}
}
