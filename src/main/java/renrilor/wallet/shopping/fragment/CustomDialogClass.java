/*
 * Shows a modal dialog with a title, a description and one button, all supplied by the caller. The
 * constructor only stores the texts, and they are put into the views in onCreate, after the
 * custom_dialog layout is set.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button btnok;
    public TextView txt_title, txt_desc;
    String title, desc;

    public CustomDialogClass(Activity a, String title, String desc) {
        super(a);
        this.c = a;
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btnok = (Button) findViewById(R.id.btnok);
        btnok.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txttitle);
        txt_desc = (TextView) findViewById(R.id.txtdesc);
        txt_title.setText(title);
        txt_desc.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog: the button case and any other view both reach a
        // dismiss call.
        switch (v.getId()) {
            case R.id.btnok:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
