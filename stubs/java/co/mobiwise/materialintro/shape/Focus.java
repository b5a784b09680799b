/* Stand-in for MaterialIntroView's focus size (see MaterialIntroView). */
package co.mobiwise.materialintro.shape;

public enum Focus {
    NORMAL
}
