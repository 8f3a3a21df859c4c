/*
 * Builds a confirm/cancel alert whose message is picked by a permission-step type, and calls back
 * the host activity with the button chosen and that same type. The type travels in the fragment's
 * arguments bundle, so it is still there when the framework recreates the fragment through the
 * empty constructor.
 */
package tw.com.gallerix.gamelingo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.type.CommonPermissionDialogFragmentType;

/**
 * Explains one permission step (CommonPermissionDialogFragmentType) and reports the user's answer
 * to the hosting activity with that type.
 */
public class CommonPermissionDialogFragment extends DialogFragment {

    public interface CommonPermissionDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, int type);

        void onDialogNegativeClick(DialogFragment dialog, int type);
    }

    private static final String TYPE = "type";
    private CommonPermissionDialogListener listener;

    /**
     * Needed by the framework to recreate the fragment; used alone it sets no arguments, so
     * getType would throw.
     */
    public CommonPermissionDialogFragment() {
    }

    public CommonPermissionDialogFragment(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        setArguments(args);
    }

    public int getType() {
        // requireArguments throws IllegalStateException when no arguments were set.
        return requireArguments().getInt(TYPE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement CommonPermissionDialogListener; any other host makes
        // this cast throw ClassCastException when the fragment attaches.
        listener = (CommonPermissionDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int type = getType();
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getMessage(type))
                .setPositiveButton(R.string.confirm, (dialog, which) -> listener.onDialogPositiveClick(this, type))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onDialogNegativeClick(this, type))
                .create();
    }

    /**
     * Any type not listed falls back to the intro message.
     */
    private int getMessage(int type) {
        switch (type) {
            case CommonPermissionDialogFragmentType.fileSavePermission:
                return R.string.dialogFileSave;
            case CommonPermissionDialogFragmentType.overlayPermission:
                return R.string.dialogOverlay;
            case CommonPermissionDialogFragmentType.recordPermission:
                return R.string.dialogRecord;
            case CommonPermissionDialogFragmentType.downloadTranslatePermission:
                return R.string.dialogDownloadTranslate;
            default:
                return R.string.dialogIntro;
        }
    }
}
