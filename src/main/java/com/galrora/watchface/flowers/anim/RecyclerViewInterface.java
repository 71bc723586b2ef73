/*
 * Callback through which RecyclerImageAdapter reports a tapped thumbnail view and its layout
 * position.
 */
package com.galrora.watchface.flowers.anim;

import android.view.View;

public interface RecyclerViewInterface {

    void recyclerViewListClicked(View v, int position);

}
