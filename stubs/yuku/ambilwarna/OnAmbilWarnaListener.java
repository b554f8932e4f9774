/*
 * Stand-in for the colour picker listener of the ambilwarna fork the app was written against
 * (not served here; the served ambilwarna has the picker itself). See AmbilWarnaDialogFragment.
 */
package yuku.ambilwarna;

public interface OnAmbilWarnaListener {

    void onCancel(AmbilWarnaDialogFragment dialog);

    void onOk(AmbilWarnaDialogFragment dialog, int color);
}
