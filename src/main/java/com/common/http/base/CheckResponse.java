package com.common.http.base;

/**
 * The resultCode every response body carries, read before the body is parsed into the caller's type.
 */
public class CheckResponse {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
