/*
 * Activity that only forwards its Compose UI: it runs the base onCreate first, then sets the
 * shared composable as its entire content.
 */
package welsarex.fensator.ui.compose.trending

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import yc.ThemeColors

class TrendingWallpapersActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's content comes from ThemeColors.content.
        setContent(content = ThemeColors.content)
    }
}
