/*
 * Holds one falling petal's image, starting point, vertical and horizontal speeds and start time,
 * all fixed at construction. The only mutable state is the current position. It begins at the
 * start point and changes only through setX and setY, which the animating code calls.
 */
package com.nd.android.flower.lift;

import android.graphics.Bitmap;

/**
 * One falling petal: its image, where and when it started, its speeds and where it is now.
 */
public class Petal {

    private final Bitmap mImage;
    private final int mStartX;
    private final int mStartY;
    private final int mVertical_v;
    private final int mHorizontal_v;
    private final double mStartTime;
    private int mX;
    private int mY;

    /**
     * The speeds and start time are stored as given; nothing in this class applies them to the
     * position.
     */
    public Petal(Bitmap image, int startX, int startY, int vertical_v, int horizontal_v, double startTime) {
        mImage = image;
        mStartX = startX;
        mStartY = startY;
        mVertical_v = vertical_v;
        mHorizontal_v = horizontal_v;
        mStartTime = startTime;
        mX = startX;
        mY = startY;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getStartX() {
        return mStartX;
    }

    public int getStartY() {
        return mStartY;
    }

    public int getVertical_v() {
        return mVertical_v;
    }

    public int getHorizontal_v() {
        return mHorizontal_v;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }
}
