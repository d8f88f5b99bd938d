/*
 * Builds a centred privacy consent dialog from the privacy_dialog layout and wires its controls to
 * this package's listener classes, which read the fields declared here. Ticking the checkbox swaps
 * okPreButton for okButton, OK and cancel dismiss before calling onOkListener or onCancelListener,
 * and the link opens a web page. The window is sized once, from display metrics, in the
 * constructor.
 */
package hk.com.selsaza.hihou.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import hk.com.selsaza.hibou.R;

public final class PrivacyDialog extends Dialog {
    Context context;
    Button okButton;
    private Button cancelButton;
    /**
     * Public and settable after construction; either may stay null, in which case its button only
     * dismisses the dialog.
     */
    public View.OnClickListener onOkListener, onCancelListener;
    CheckBox privacyCheckBox;
    private TextView privacyLinkView;
    Button okPreButton;

    public PrivacyDialog(Context context) {
        super(context, R.style.privacy_dialog);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.privacy_dialog, null);
        setContentView(view);
        okPreButton = view.findViewById(R.id.dialog_btn_ok_pre);
        okButton = view.findViewById(R.id.dialog_btn_ok);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        privacyCheckBox = findViewById(R.id.privacy_view_one);
        privacyLinkView = findViewById(R.id.privacy_view_one_btn);
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        privacyCheckBox.setOnClickListener(new PrivacyCheckListener(this));
        privacyLinkView.setOnClickListener(new PrivacyLinkClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (getScreenSize(this.context)[0] * 0.8);
        lp.height = (int) (getScreenSize(this.context)[1] * 0.2);
        // Example: on a 1920-pixel-tall display 20% is 384, which is under 800, so the height
        // becomes 25%, or 480; a 4000-pixel display keeps 800.
        if (lp.height < 800) {
            lp.height = (int) (getScreenSize(this.context)[1] * 0.25);
        }
        window.setAttributes(lp);

    }

    private static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int[] size = new int[2];
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }
}
