/*
 * Receives a load's outcome; here a throwable comes only with RS_NETWORK_ERROR.
 */
package com.sylevo.cp365.viewModel;

public interface IGetDataCallback {
    void onGetDataResult(EGetdataResult result, Throwable throwable);
}
