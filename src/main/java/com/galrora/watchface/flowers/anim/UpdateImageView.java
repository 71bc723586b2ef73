/*
 * Callback for setting a main-screen image view's visibility at a position.
 */
package com.galrora.watchface.flowers.anim;

public interface UpdateImageView {
    public void setMainScreenImageView(int position,int visiblity);
}
