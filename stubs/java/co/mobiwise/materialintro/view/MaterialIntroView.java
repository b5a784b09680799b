/*
 * Stand-in for MaterialIntroView (co.mobiwise.materialintro), which is not served: a one-time
 * hint. After the delay it lays a dim overlay with the info text over the activity; a tap
 * dismisses it, clicks the target when asked to, and records the usage id so that the hint is
 * never shown again.
 */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {
    static final String PREFS = "material_intro_preferences";

    private View target;
    private String usageId;
    private boolean performClick;
    private boolean fadeAnimation;
    private int delayMillis;
    private final TextView infoText;

    MaterialIntroView(Context context) {
        super(context);
        setBackgroundColor(0xB0000000);
        infoText = new TextView(context);
        infoText.setTextColor(Color.WHITE);
        infoText.setPadding(48, 48, 48, 48);
        addView(infoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> dismiss());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void show(Activity activity) {
        if (prefs(activity).getBoolean(usageId, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (activity.isFinishing() || content == null) {
                return;
            }
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (fadeAnimation) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(300).start();
            }
        }, delayMillis);
    }

    private void dismiss() {
        prefs(getContext()).edit().putBoolean(usageId, true).apply();
        ((ViewGroup) getParent()).removeView(this);
        if (performClick && target != null) {
            target.performClick();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        /**
         * This and the next four setters ignore their argument in this stub, which draws no dot,
         * icon or focus shape around the target; MaterialIntroView uses them for the animated dot,
         * the info icon and the padding, position and size of the focus it cuts around the target.
         */
        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setTargetPadding(int padding) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimation = enable;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(String text) {
            view.infoText.setText(text);
            return this;
        }

        public Builder setTextColor(int color) {
            view.infoText.setTextColor(color);
            return this;
        }

        public Builder setInfoTextSize(int size) {
            view.infoText.setTextSize(size);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
