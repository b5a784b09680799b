/*
 * Three listeners for a search bar: the watcher keeps the clear button visible only while the
 * field has text, the clear button empties the field, and the keyboard's search key hides the
 * keyboard and does nothing else.
 */
package dd

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Shows the clear button of the search bar only while there is text to clear. */
class SearchTextWatcher(private val fragment: Fragment, private val clearSearch: ImageView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty, so the button hides.
        clearSearch.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** Empties the search bar and hides the clear button. */
class ClearSearchClickListener(
    private val searchEditText: EditText,
    private val fragment: Fragment,
    private val clearSearch: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clearing the text also fires any TextWatcher on the field, such as SearchTextWatcher.
        searchEditText.text.clear()
        clearSearch.visibility = View.GONE
    }
}

/** The keyboard's search action closes the keyboard. */
class SearchEditorActionListener(private val searchEditText: EditText, private val fragment: Fragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every other editor action to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        // requireContext throws if the fragment is no longer attached.
        val imm = fragment.requireContext().getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        return true
    }
}
