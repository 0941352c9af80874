/*
 * Mobile recharge screen: onCreate only runs the superclass setup and inflates
 * activity_mobile_recharge. The views, strings, dialogs and flags declared here start at their
 * defaults (viewid 0, click false, type true), and onCreate does not assign or read any of them.
 */
package renrilor.wallet.shopping.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class MobileRecharge extends AppCompatActivity {


    private String value;
    private String mParam2;
    RadioGroup rtype;
    RadioButton rbpost,rbpre;
    AutoCompleteTextView mobno;
    EditText opr,amt;
    String mobileno,amount,operator,pass,uname,rechurl,
            retype,appurl;

    TextView plans;

    String recents[],operators[];

    linkclass link;

    Button recharge;

    CustomDialogClass cdbtn;
    private CustomProgress pDialog;
    int viewid = 0;
    Boolean click = false;
    Boolean type = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_recharge);


    }
}
