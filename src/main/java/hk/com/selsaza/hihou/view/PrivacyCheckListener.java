/*
 * Swaps which confirm button is shown on each checkbox click. When checked, okButton is visible
 * and okPreButton is gone, and when unchecked the reverse. Only okButton gets a listener in
 * PrivacyDialog.
 */
package hk.com.selsaza.hihou.view;

import android.view.View;

final class PrivacyCheckListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    PrivacyCheckListener(PrivacyDialog privacyDialog) {
        dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.privacyCheckBox.isChecked()) {
            dialog.okButton.setVisibility(View.VISIBLE);
            dialog.okPreButton.setVisibility(View.GONE);
        } else {
            dialog.okButton.setVisibility(View.GONE);
            dialog.okPreButton.setVisibility(View.VISIBLE);
        }
    }
}
