// A stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: the failure a QQ request reports.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
