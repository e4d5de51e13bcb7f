/*
 * Wraps a title-less Android Dialog built from the custom_dialog layout, with a transparent window
 * background so only the layout's own drawing shows. Callers get one through create, set its
 * label, cancellability and dim amount, then call show and later dismiss.
 */
package background.changer.remover.photo.editor.artsoftech.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import background.changer.remover.photo.editor.artsoftech.R;

/**
 * A small progress dialog: a spinner over a label, shown while work runs.
 */
public class LoadingDialog {

    public enum ProgressStyle {
        SPIN_DETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    private LoadingDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, because Android refuses window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setLabel writes to this view, so custom_dialog must contain a TextView with the id
        // label.
        label = (TextView) dialog.findViewById(R.id.label);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * The one style there is: the spinner of custom_dialog.
     */
    public void setStyle(ProgressStyle style) {
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
    }

    public void setDimAmount(float dimAmount) {
        // Dimming only takes effect with FLAG_DIM_BEHIND set, so the flag is added before the
        // amount, which runs from 0 (no dim) to 1 (black).
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
