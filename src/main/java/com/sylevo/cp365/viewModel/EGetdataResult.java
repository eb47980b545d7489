/*
 * How a data load ended: success, network failure or server rejection.
 */
package com.sylevo.cp365.viewModel;

public enum EGetdataResult {
    RS_NOERROR,
    RS_NETWORK_ERROR,
    RS_SERVER_APPLICATON_ERROR
}
