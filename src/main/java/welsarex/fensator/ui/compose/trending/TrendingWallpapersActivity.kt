package welsarex.fensator.ui.compose.trending

import android.os.Bundle
import c.BaseComposeActivity
import d.ComposeHelper
import yc.ThemeColors

class TrendingWallpapersActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's content comes from ThemeColors.content, set through ComposeHelper.
        ComposeHelper.setContent(this, ThemeColors.content)
    }
}
