/*
 * Background thread that fetches a button image through the owner's loadBitmap, stores it in the
 * owner's bitmap field, then messages the owner's handler so the display happens on the handler's
 * thread.
 */
package com.alteto.unit;

final class ButtonImageLoader extends Thread {

    final ButtonImageView buttonImage;
    private final String imageUrl;
    ButtonImageLoader(ButtonImageView buttonImageView, String imageUrl) {
        super();
        buttonImage = buttonImageView;
        this.imageUrl = imageUrl;
    }
    public final void run() {
        try {
            buttonImage.bitmap = buttonImage.loadBitmap(imageUrl);
            // A null bitmap sends no message, so the image view is left untouched.
            if (buttonImage.bitmap == null) {
                return;
            }
            buttonImage.handler.sendEmptyMessage(0);
        } catch (Exception e) {
        	buttonImage.handler.sendEmptyMessage(1);
        }
    }

}
