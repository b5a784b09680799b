/* Stand-in for DiscreteScrollView's item transformer (see DiscreteScrollView). */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position is 0 for the centred item, -1 and 1 for items one width or more away. */
    void transformItem(View item, float position);
}
