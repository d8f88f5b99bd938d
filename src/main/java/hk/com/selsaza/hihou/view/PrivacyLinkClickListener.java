/*
 * Opens PrivacyWebActivity from the dialog's context when the privacy link is tapped, passing the
 * policy page address as the "url" extra. The dialog itself stays open.
 */
package hk.com.selsaza.hihou.view;

import android.content.Intent;
import android.view.View;

import hk.com.selsaza.hihou.activity.PrivacyWebActivity;

final class PrivacyLinkClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    PrivacyLinkClickListener(PrivacyDialog privacyDialog) {
        dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(dialog.context, PrivacyWebActivity.class);
        intent.putExtra("url", "http://app.example/privacy.html");
        dialog.context.startActivity(intent);
    }
}
