/*
 * Stand-in for the AmbilWarnaDialogFragment of the ambilwarna fork the app was written against
 * (not served here): a support DialogFragment that shows the served ambilwarna AmbilWarnaDialog,
 * opened on the given colour in the given theme, and hands its result to OnAmbilWarnaListener.
 */
package yuku.ambilwarna;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class AmbilWarnaDialogFragment extends DialogFragment {

    private OnAmbilWarnaListener listener;

    public static AmbilWarnaDialogFragment newInstance(int color, int theme) {
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putInt("theme", theme);
        AmbilWarnaDialogFragment fragment = new AmbilWarnaDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAmbilWarnaListener(OnAmbilWarnaListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), getArguments().getInt("theme"));
        return new AmbilWarnaDialog(context, getArguments().getInt("color"), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                listener.onOk(AmbilWarnaDialogFragment.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                listener.onCancel(AmbilWarnaDialogFragment.this);
            }
        }).getDialog();
    }

    // The fragment takes over the dialog's cancel listener, so a back press is passed on here.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel(this);
    }
}
