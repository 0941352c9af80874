/*
 * Activity base with AppCompat action bar support and no members of its own.
 */
package renrilor.wallet.shopping.fragment;

import android.support.v7.app.AppCompatActivity;

public class BaseActionBar extends AppCompatActivity {
}
