/*
 * Routes a request described by Intent extras, with the "page" extra picking the destination. For
 * "rech", the number (extra "name"), operator, amount and recharge type become arguments for a
 * MoviesFragment placed in redd. For "pay", the number, amount and reason are forwarded to
 * pay_money. Any other page value leaves the screen empty. Back always leads to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class Redirect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect);

        Log.d("heyman","1");
            Intent i=getIntent();

            // Receiving the Data
         String name = i.getStringExtra("name");
        String opr = i.getStringExtra("opr");
        Log.d("heyman","2");

        String amt = i.getStringExtra("amt");
            String why= i.getStringExtra("why");

        Log.d("heyman","3");

        String rtype= i.getStringExtra("type");

        Bundle bundle = new Bundle();
        // The number arrives under "name" but is passed on as "mob", and the type is stored as
        // "stype".
        bundle.putString("mob", name);
        bundle.putString("opr",opr);
        bundle.putString("amount",amt);
        bundle.putString("stype", rtype);

        // The "page" extra is required, because both the log and the branches call toString on it.
        Log.d("heyman", i.getStringExtra("page").toString());


        if(i.getStringExtra("page").toString().equals("rech")){
                    Fragment fragment = new MoviesFragment();
                    fragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                    fragmentTransaction.replace(R.id.redd, fragment,"ANY");
                    fragmentTransaction.addToBackStack(null);


                    fragmentTransaction.commit();
                }
        else if(i.getStringExtra("page").toString().equals("pay")){

                   Intent k =new Intent(Redirect.this,pay_money.class);
                   k.putExtra("mob",name);
                   k.putExtra("amt",amt);
                   k.putExtra("why",why);
                   startActivity(k);
                }


    }
    /**
     * super.onBackPressed runs first, popping the fragment entry if there is one. MainActivity is
     * then started and this activity finished either way.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i=new Intent(Redirect.this, MainActivity.class);
        startActivity(i);
        finish();

    }
}
