/* Stand-in for the chroma colour picker (me.priyesh:chroma), which is not served: see ChromaDialog. */
package me.priyesh.chroma;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
