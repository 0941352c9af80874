/*
 * Opens one of two tour screens, usertour or admintour, from a pair of buttons, passing no data to
 * either.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import renrilor.wallet.shopping.R;

public class taketour extends AppCompatActivity {
    Button admintour,usertour;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taketour);
        usertour=(Button)findViewById(R.id.user);
        admintour=(Button)findViewById(R.id.admin);
        usertour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from a tour returns here.
                Intent i=new Intent(taketour.this,usertour.class);
                startActivity(i);
            }
        });
        admintour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(taketour.this,admintour.class);
                startActivity(i);

            }
        });
    }
}
