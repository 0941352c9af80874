/*
 * Lets the user choose how to pay the amount passed in the "payment" extra, which also appears in
 * the title. Online opens addmoney with the amount unchanged. Wallet and cash on delivery both
 * open Address with a dtype of "wal" or "cod", and cash on delivery adds a note to the amount
 * text. The up arrow simply finishes this screen, and a NetworkReceiver is registered for
 * connectivity changes when the screen is created.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import renrilor.wallet.shopping.R;

public class SelectPayment extends AppCompatActivity {

    Button online, wallet, cod;
    String payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        online = (Button) findViewById(R.id.payonline);
        wallet = (Button) findViewById(R.id.paywallet);
        cod = (Button) findViewById(R.id.paycod);
        Intent i = getIntent();
        payment = i.getStringExtra("payment");
        // If the extra is missing, payment is null and the title ends in the text "null".
        setTitle("Amount To Pay \u20b9 " + payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectPayment.this, addmoney.class);
                i.putExtra("payment", payment);
                startActivity(i);
            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectPayment.this, Address.class);
                // String concatenation means a null payment arrives as the text "null" rather than
                // as a null extra.
                i.putExtra("payment", "" + payment);
                i.putExtra("dtype", "wal");
                startActivity(i);
            }
        });
        cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectPayment.this, Address.class);
                // The receiving screen gets the amount with this suffix attached, so the value is
                // no longer a bare number.
                i.putExtra("payment", payment + " (Cash on Delievery)");
                i.putExtra("dtype", "cod");
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate; finishing goes back to the
        // previous screen instead of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
