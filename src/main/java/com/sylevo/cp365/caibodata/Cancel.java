package com.sylevo.cp365.caibodata;

/**
 * The answer to cancelling an order.
 */
public class Cancel extends BaseData {
}
