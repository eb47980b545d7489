// A stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: the listener a QQ request reports to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
}
