package renrilor.wallet.shopping.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import renrilor.wallet.shopping.R;

/**
 * Activity that shows the user name from getuid in txtcode and puts a clip on the system
 * clipboard.
 */
public class referral extends AppCompatActivity {
    String uname, passw;
    EditText txtcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referral);

        getuid user = new getuid();
        uname = user.getuname(this);

        txtcode = (EditText)findViewById(R.id.txtcode);


        txtcode.setText(uname);

         //Gets a handle to the clipboard service.
 ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
 ClipData clip = ClipData.newPlainText("Referral Code", uname);
// Set the clipboard's primary clip.
clipboard.setPrimaryClip(clip);
// The toast shows ClipData's toString, not just the copied text.
Toast.makeText(this,clip.toString(),Toast.LENGTH_SHORT).show();
    }
}
