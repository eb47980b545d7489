package com.sylevo.cp365.caibodata;

/**
 * The number of medicines in a user's cart.
 */
public class CartCountData extends BaseData {
    private int count;

    public int getCount() {
        return count;
    }
}
