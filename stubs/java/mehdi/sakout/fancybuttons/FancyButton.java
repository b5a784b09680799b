/*
 * Stand-in for FancyButton (mehdi.sakout:fancybuttons), which is not served: a plain button with
 * its text, enabled and disabled like any Button.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
