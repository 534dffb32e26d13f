// Stand-in for MobTools' AsyncImageView (com.mob; not served): an image view that would load a picture from
// a URL; the code only places it, so it is a plain ImageView.
package com.mob.tools.gui;

import android.content.Context;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }
}
