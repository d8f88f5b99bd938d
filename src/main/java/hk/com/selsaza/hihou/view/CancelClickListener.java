/*
 * Closes the privacy dialog on a cancel click, then forwards the clicked view to the dialog's
 * cancel callback if one is set.
 */
package hk.com.selsaza.hihou.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    CancelClickListener(PrivacyDialog privacyDialog) {
        dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.onCancelListener != null) {
            dialog.onCancelListener.onClick(view);
        }
    }
}
