/*
 * Shows a dialog with a caller-given title, description and status image in the shared
 * custom_dialog layout. When OK is pressed it opens MainActivity and closes the activity that owns
 * the dialog. The constructor only stores the values. onCreate runs on the first show() and builds
 * and fills the views.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class CustomMain extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button btnok;
    public TextView txt_title, txt_desc;
    public ImageView imgsta;
    String title, desc;
    int imgid;
    Activity mActivity;
    String click;
    Button btncancel;

    public CustomMain(Activity a, String title, String desc, int imgid) {
        super(a);
        this.c = a;
        this.imgid = imgid;
        this.mActivity = a;
        this.title = title;
        this.desc = desc;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btnok = (Button) findViewById(R.id.btnok);
        imgsta = (ImageView) findViewById(R.id.imgsta);
        btnok.setOnClickListener(this);
        imgsta.setImageResource(imgid);
        txt_title = (TextView) findViewById(R.id.txttitle);
        txt_desc = (TextView) findViewById(R.id.txtdesc);
        txt_title.setText(title);
        txt_desc.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // Only btnok is given this listener here; the dismiss after the switch closes the dialog
        // for any other view as well.
        switch (v.getId()) {
            case R.id.btnok:
                Intent i = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(i);
                mActivity.finish();
                dismiss();
                break;
        }
        dismiss();
    }
}
