/*
 * Plain progress dialog with no title bar that shows the custom_progress layout; callers make its
 * window transparent and block cancelling.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import renrilor.wallet.shopping.R;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress);
    }
}
