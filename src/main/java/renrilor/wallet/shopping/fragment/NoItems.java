/*
 * Shows the empty orders screen, whose start button opens ShoppingCartNew and closes this one. Up
 * and back both lead to MainActivity and finish this activity so it is not left on the stack.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class NoItems extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noitem);
        setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button startshop = (Button) findViewById(R.id.btnstart);
        startshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ShoppingCartNew.class);
                startActivity(i);
                // finish removes this screen, so back from the cart doesn't return to the empty
                // list.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(NoItems.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; starting MainActivity right after
        // means back always lands there rather than on the screen that opened this one.
        super.onBackPressed();
        Intent i = new Intent(NoItems.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
