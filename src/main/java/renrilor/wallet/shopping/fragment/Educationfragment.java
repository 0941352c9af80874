/*
 * Education screen built on HubPage: its hub hook supplies the educationlist rows, and onResume
 * takes over the back key so that it returns to the main screen.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The Education sub-screen of the MLM page. Its ListView has a single row, built by
 * educationlist, that holds the English and Hindi course grids. The back key leads to
 * MainActivity.
 */
public class Educationfragment extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new educationlist(context, names);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and focused, or its key listener never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key returns to the main screen
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP keeps one press from being handled twice, and returning
                // true stops the default back handling from also running.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // the activities above it are finished.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        });
    }
}
