/*
 * Callback receiving ScrollViewMMM offset changes, both new and old positions.
 */
package com.garnenix.membersapp.components;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewMMM scrollView, int x, int y, int oldx, int oldy);
}
