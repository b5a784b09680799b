/* Stand-in for StickerView (com.xiaopo.flying:sticker), which is not served: see StickerView. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A handle drawn at one corner of the current sticker: 0 left top, 1 right top, 2 left bottom, 3 right bottom. */
public class BitmapStickerIcon {
    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float[] corners) {
        x = corners[gravity * 2];
        y = corners[gravity * 2 + 1];
        int half = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.draw(canvas);
    }

    boolean isHit(float touchX, float touchY) {
        float half = Math.max(drawable.getIntrinsicWidth() / 2f, 24);
        return Math.abs(touchX - x) <= half && Math.abs(touchY - y) <= half;
    }
}
