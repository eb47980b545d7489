package com.sylevo.cp365.caibodata;

/**
 * The order being chosen for on the offer screen; nothing is read from it yet.
 */
public class OrderInfoData {
}
