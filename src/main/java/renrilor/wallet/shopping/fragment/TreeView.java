/*
 * Shows a screen that only inflates the activity_tree_view layout and has no behaviour of its own.
 */
package renrilor.wallet.shopping.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renrilor.wallet.shopping.R;

public class TreeView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
    }
}
