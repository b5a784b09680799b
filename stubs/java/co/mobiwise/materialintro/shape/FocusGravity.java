/* Stand-in for MaterialIntroView's focus gravity (see MaterialIntroView). */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
