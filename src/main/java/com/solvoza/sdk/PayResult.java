/*
 * Carries one payment outcome to SingleSDK.onPayResult. It holds a SingleCode pay code, the
 * product id, and the caller's extension string stored as externalTradeNo.
 */
package com.solvoza.sdk;

public class PayResult {

    private int errorCode;
    private String productId;
    private String externalTradeNo;

    public PayResult() {
        // The no-argument constructor uses -1, which matches no SingleCode constant, and empty
        // strings rather than null.
        this.errorCode = -1;
        this.productId = "";
        this.externalTradeNo = "";
    }

    public PayResult(int payCode, String productId, String externalTradeNo) {
        this.errorCode = payCode;
        this.productId = productId;
        this.externalTradeNo = externalTradeNo;
    }

    public void setErrorCode(int errCode) {
        this.errorCode = errCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setExternalTradeNo(String externalOrderNo) {
        this.externalTradeNo = externalOrderNo;
    }

    public String getExternalTradeNo() {
        return this.externalTradeNo;
    }
}
