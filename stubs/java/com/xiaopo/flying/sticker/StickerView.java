/*
 * Stand-in for StickerView (com.xiaopo.flying:sticker), which is not served: a FrameLayout that
 * draws its children (the background), then its stickers and the handle icons of the current one.
 * A touch selects and drags a sticker; the icons delete, zoom and flip it; the operation listener
 * hears of each. save(File) writes what it shows, without the icons, as an image.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker current;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private boolean showIcons = true;
    private float downX, downY, lastX, lastY, downDistance;
    private boolean moved;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained view scales an added sticker down to fit inside it. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker in the middle of the view and makes it the current one. */
    public void addSticker(Sticker sticker) {
        // Unless the view is constrained, the sticker keeps its own size here, whereas the library
        // scales each added sticker to half its fit to the view; in the library, constrained
        // instead keeps a dragged sticker inside the view.
        if (constrained && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
            sticker.matrix.postScale(scale, scale);
        }
        float[] center = sticker.center();
        sticker.matrix.postTranslate(getWidth() / 2f - center[0], getHeight() / 2f - center[1]);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    void removeCurrentSticker() {
        if (current != null && stickers.remove(current)) {
            Sticker removed = current;
            current = null;
            invalidate();
            if (listener != null) {
                listener.onStickerDeleted(removed);
            }
        }
    }

    void flipCurrentSticker() {
        if (current != null) {
            current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
            invalidate();
            if (listener != null) {
                listener.onStickerFlipped(current);
            }
        }
    }

    /** Scales the current sticker about its centre by how far the touch is from it, against where it began. */
    void zoomCurrentSticker(MotionEvent event) {
        // Only the scale changes here, whereas the library's zoom icon also rotates the sticker by
        // the finger's angle around its centre.
        if (current == null || downDistance == 0) {
            return;
        }
        float[] center = current.center();
        float distance = (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]);
        float scale = distance / downDistance;
        current.matrix.postScale(scale, scale, center[0], center[1]);
        downDistance = distance;
        invalidate();
    }

    void zoomFinished() {
        if (current != null && listener != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showIcons && current != null && !locked) {
            float[] corners = current.corners();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, corners);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        // Only one finger is followed, and other pointer actions go to FrameLayout, whereas the
        // library's StickerView also zooms and rotates the current sticker with a second finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                currentIcon = null;
                if (current != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.isHit(x, y)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon != null) {
                    float[] center = current.center();
                    downDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    return true;
                }
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (current != null) {
                    moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (current != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(current);
                    } else {
                        listener.onStickerClicked(current);
                        if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(current);
                        }
                        lastClickTime = event.getEventTime();
                    }
                }
                currentIcon = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Writes the view as it shows, without the handle icons; PNG for a .png name, JPEG otherwise. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        showIcons = false;
        draw(new Canvas(bitmap));
        showIcons = true;
        Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The library also tells the system gallery about the saved file, whereas this stub only
        // writes it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save the stickers to " + file, e);
        }
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
