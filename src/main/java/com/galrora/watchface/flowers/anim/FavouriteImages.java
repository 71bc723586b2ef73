/*
 * Mutable value pairing a section id with a position id, both set by the constructor and
 * changeable through plain getters and setters.
 */
package com.galrora.watchface.flowers.anim;

public class FavouriteImages {

    private int mSectionId;
    private int mPositionId;

    public FavouriteImages(int mSectionId, int mPositionId) {
        this.mSectionId = mSectionId;
        this.mPositionId = mPositionId;
    }

    public int getmPositionId() {
        return mPositionId;
    }

    public void setmPositionId(int mPositionId) {
        this.mPositionId = mPositionId;
    }

    public int getmSectionId() {
        return mSectionId;
    }

    public void setmSectionId(int mSectionId) {
        this.mSectionId = mSectionId;
    }
}
