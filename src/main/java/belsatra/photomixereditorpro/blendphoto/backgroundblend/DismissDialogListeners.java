/*
 * A shared static dialog button listener that only dismisses the dialog it is attached to, so
 * several dialogs can reuse one instance.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.DialogInterface;

/**
 * Dialog button listeners shared by the blend screens.
 */
public class DismissDialogListeners {

    /**
     * Closes the dialog and does nothing else.
     */
    public static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
}
