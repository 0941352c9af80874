/*
 * Runs as a pass-through activity with no layout. It saves the amt extra, trimmed and empty when
 * absent, under prefs "amounts", then brings MainActivity forward on the recharge position and
 * finishes itself.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renrilor.wallet.shopping.activity.MainActivity;

public class plandirect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String amt = i.getStringExtra("amt");
        if (amt == null) {
            amt = "";
        }

        // the recharge form (MoviesFragment.onResume) picks the amount up from here
        SharedPreferences.Editor editor = getSharedPreferences("amounts", MODE_PRIVATE).edit();
        editor.putString("amt", amt.trim());
        // commit writes synchronously, so the amount is stored before MainActivity's recharge page
        // resumes and reads it.
        editor.commit();

        Intent k = new Intent(plandirect.this, MainActivity.class);
        k.putExtra("position", new linkclass().rechargepos());
        // CLEAR_TOP with SINGLE_TOP drops the screens above a running MainActivity and reuses it
        // instead of stacking a new copy.
        k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(k);
        finish();
    }
}
