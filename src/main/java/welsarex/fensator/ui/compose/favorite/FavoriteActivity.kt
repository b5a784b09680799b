/*
 * Shows the favorites screen in Compose, backed by a FavoriteViewModel. The list is reloaded on
 * every resume, so changes made elsewhere appear when the user returns.
 */
package welsarex.fensator.ui.compose.favorite

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider

class FavoriteActivity : ComponentActivity() {

    private lateinit var viewModel: FavoriteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so the same view model survives configuration
        // changes.
        viewModel = ViewModelProvider(this)[FavoriteViewModel::class.java]
        setContent {
            AppTheme {
                FavoriteScreen(viewModel)  // Pass the viewModel to the FavoriteScreen Composable
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading runs after each return to the foreground, not only on the first creation.
        viewModel.loadFavorites()
    }
}
