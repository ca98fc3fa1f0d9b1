package com.LORSAVAN.utils.okhttp;

public interface HttpCallBack {

    void onSuccess(String json);

    void onError(Exception e);
}
