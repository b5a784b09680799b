package welsarex.fensator.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog built with a title, a message and a style, shown while a task runs.
 */
public class ProgressDialogHelper {

    private final ProgressDialog dialog;

    private ProgressDialogHelper(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Safe from any thread: Dialog.dismiss posts itself to the dialog's looper.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public static class ProgressDialogBuilder {
        private final ProgressDialog dialog;

        public ProgressDialogBuilder(Context context) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }

        public void setMessage(String message) {
            dialog.setMessage(message);
        }

        /**
         * ProgressDialog draws STYLE_HORIZONTAL as a bar and any other value as a spinner.
         */
        public void setStyle(int style) {
            dialog.setProgressStyle(style);
        }

        public void setTitle(String title) {
            dialog.setTitle(title);
        }

        public ProgressDialogHelper build() {
            return new ProgressDialogHelper(dialog);
        }
    }
}
