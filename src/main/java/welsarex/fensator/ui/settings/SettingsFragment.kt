package welsarex.fensator.ui.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import welsarex.fensator.R

/**
 * Settings fragment that shows the app's root preferences.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add the preferences from XML resource
        addPreferencesFromResource(R.xml.root_preferences)
    }

    /**
     * Left empty because onCreate already loads root_preferences, so rootKey is not used here.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }
}
