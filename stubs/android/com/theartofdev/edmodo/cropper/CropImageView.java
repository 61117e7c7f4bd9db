/* Stand-in for the image cropper library com.theartofdev.edmodo.cropper: the guideline modes the app names. */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
