/*
 * Pairs two image strings for one picture, a square variant and a large variant.
 */
package edu.virginia.android.api.model;

public class GalleryImage {
    public String square;
    public String large;

    public GalleryImage(String square, String large) {
        this.square = square;
        this.large = large;
    }
}
