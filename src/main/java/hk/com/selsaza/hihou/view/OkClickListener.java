/*
 * Closes the dialog on a confirm click, then passes the clicked view to the dialog's OK callback
 * if one has been set.
 */
package hk.com.selsaza.hihou.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    OkClickListener(PrivacyDialog privacyDialog) {
        dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.onOkListener != null) {
            dialog.onOkListener.onClick(view);
        }
    }
}
