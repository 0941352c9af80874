/*
 * Amount-entry step before payment. The field is prefilled from the "payment" extra when a caller
 * passes one. On Proceed, the trimmed text goes to paymentgateway as the "amount" extra and this
 * screen closes. Only emptiness is checked here; the text is never parsed as a number. Back and Up
 * both go to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class addmoney extends AppCompatActivity {

    EditText money;
    Button btnproceed;
    String payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmoney);
        setTitle("Add Money");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A NetworkReceiver is registered for connectivity-change broadcasts each time this screen
        // is created.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        money = (EditText) findViewById(R.id.txtamount);
        btnproceed = (Button) findViewById(R.id.btnproceed);

        // "Pay online" from SelectPayment passes the cart amount
        payment = getIntent().getStringExtra("payment");
        if (payment != null) {
            // Trimmed so spaces around the caller's value don't show; the field stays editable.
            money.setText(payment.trim());
        }

        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is blank or only spaces shows a warning and keeps the user here; "0"
                // or "abc" would pass this check.
                if (money.getText().toString().trim().equals("")) {
                    CustomReport cdbtn = new CustomReport(addmoney.this, "Error", "Please enter some amount to countinue.", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                } else {
                    // finish() right after starting the gateway removes this screen, so Back from
                    // the gateway does not land here again.
                    Intent i = new Intent(addmoney.this, paymentgateway.class);
                    i.putExtra("amount", money.getText().toString().trim());
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens MainActivity rather than returning to the caller.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(addmoney.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, and MainActivity is then started in its
        // place.
        super.onBackPressed();
        Intent i = new Intent(addmoney.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
