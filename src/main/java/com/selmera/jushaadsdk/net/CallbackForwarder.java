package com.selmera.jushaadsdk.net;

final class CallbackForwarder implements HttpTask.Callback {
    final HttpCallback delegate;

    CallbackForwarder(HttpCallback httpCallback) {
        delegate = httpCallback;
    }

    @Override
    public void onError(int i, String s) {
        delegate.onError(i, s);
    }

    @Override
    public void onSuccess(String s) {
        HttpUtil.parseJson(s, delegate);
    }
}
