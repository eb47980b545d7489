package com.sylevo.cp365.caibodata;

/**
 * The answer to confirming a visit of the service staff.
 */
public class Door extends BaseData {
}
