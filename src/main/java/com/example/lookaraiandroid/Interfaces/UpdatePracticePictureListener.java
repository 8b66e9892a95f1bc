/*
 * Callback set for practice progress: a full progress, total and time update, a new total image
 * count, and a maximum picture count.
 */
package com.example.lookaraiandroid.Interfaces;

public interface UpdatePracticePictureListener {

    public abstract void updatePractice(int progress, int totalImages, String totaltime);

    public abstract void updateTotalImages(int totalImages);

    public abstract void maxPictures(long totalImages);
}
