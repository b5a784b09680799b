/* Stand-in for DiscreteScrollView's pivot (see DiscreteScrollView): where an item scales from. */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X {
        CENTER;

        void setOn(View view) {
            view.setPivotX(view.getWidth() / 2f);
        }
    }
}
