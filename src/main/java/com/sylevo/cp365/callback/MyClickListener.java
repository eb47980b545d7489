package com.sylevo.cp365.callback;

/**
 * A tap on a service row of a list.
 */
public interface MyClickListener {
    void onServiceClick(int position);
}
