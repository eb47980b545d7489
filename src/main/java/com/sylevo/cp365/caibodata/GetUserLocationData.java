package com.sylevo.cp365.caibodata;

/**
 * The answer to storing the user's location.
 */
public class GetUserLocationData extends BaseData {
}
