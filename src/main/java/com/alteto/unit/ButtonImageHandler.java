/*
 * Handler callback that, for message 0, puts the bitmap already stored on the ButtonImageView into
 * its image view, aligns it to the end and makes it visible, on whichever thread owns the handler.
 */
package com.alteto.unit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class ButtonImageHandler implements Handler.Callback {
	final ButtonImageView buttonImage;
	ButtonImageHandler(ButtonImageView buttonImageView) {
		buttonImage = buttonImageView;
	}
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 0: image loaded, show it
        case 0:
            buttonImage.imageView.setImageBitmap(buttonImage.bitmap);

            buttonImage.imageView.setScaleType(ImageView.ScaleType.FIT_END);
            buttonImage.imageView.setVisibility(View.VISIBLE);
            break;
        // Any other code, including the 1 the loader sends on failure, is consumed without
        // changing the view.
        default:
            break;
        }
        return true;
    }

}
