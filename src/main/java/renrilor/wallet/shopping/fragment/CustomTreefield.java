/*
 * Title-and-input dialog whose views are public so that the caller can read the text and react to
 * OK.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

/**
 * Input dialog: a title, one text field (R.id.txtdesc) and an OK button (R.id.btnok). The callers
 * set the hint and the button's click listener themselves after show().
 */
public class CustomTreefield extends Dialog {

    public Activity c;
    /**
     * These three stay null until onCreate, which Dialog runs during the first show(), so callers
     * can only use them after that.
     */
    public Button btnok;
    public TextView txt_title;
    public EditText txt_desc;
    String title;

    public CustomTreefield(Activity a, String title) {
        super(a);
        this.c = a;
        // Kept until onCreate, because the title view does not exist yet while the constructor
        // runs.
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_treefield);
        btnok = (Button) findViewById(R.id.btnok);
        txt_title = (TextView) findViewById(R.id.txttitle);
        txt_desc = (EditText) findViewById(R.id.txtdesc);
        txt_title.setText(title);
    }
}
