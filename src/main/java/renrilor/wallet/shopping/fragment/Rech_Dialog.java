/*
 * Confirmation dialog that shows a title, a description and an amount on its proceed button. The
 * constructor only stores values, and onCreate applies them to the views from custom_dialog. Both
 * buttons simply close the dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Rech_Dialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button btnok;
    Button btncancel;
    String title,url,cash,desc,click,status;
    public ImageView imgsta;
    int imgid;

    public TextView txt_title,txt_desc;
    CustomProgress pDialog;
    Activity mActivity;

    /**
     * Stores the values until onCreate runs on first show; nothing is drawn in the constructor.
     */
    public Rech_Dialog(Activity a, String title, String desc,int icon,String url,String cash) {
        super(a);
        this.c = a;
        this.imgid =icon;
        mActivity=a;
        this.title =title;
        this.url=url;
        this.cash =cash;
        this.desc =desc;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btnok = (Button) findViewById(R.id.btnok);
        btncancel=(Button)findViewById(R.id.cancelbtn);
        imgsta=(ImageView)findViewById(R.id.imgsta);
        btnok.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        imgsta.setImageResource(imgid);
        txt_title = (TextView)findViewById(R.id.txttitle);
        txt_desc=(TextView) findViewById(R.id.txtdesc);
        txt_title.setText(title);
        txt_desc.setText(desc);
        // This cast requires txt_desc to sit directly in a RelativeLayout in custom_dialog; with
        // any other parent, the cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_desc.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txt_desc.setLayoutParams(lp);
        btncancel.setVisibility(View.VISIBLE);
        // The amount follows the rupee sign, so a cash value of 250 reads "Proceed To Pay ₹ 250".
        btnok.setText("Proceed To Pay \u20B9 "+cash);
        // Hides the icon set from imgid above, so the icon takes up space but is not visible.
        imgsta.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses, and the call after the switch dismisses again for any clicked view.
        // Dismissing a dialog that is already closed has no further effect.
        switch (v.getId()) {
            case R.id.btnok:
               dismiss();

                break;
            case R.id.cancelbtn:
                dismiss();
                break;
            default:
                break;
        }

        dismiss();
    }

}
