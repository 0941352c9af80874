/*
 * Opens the system phone-contact picker as soon as it starts and forwards the chosen number to
 * Redirect. The extras opr, amt, why, page and type it was started with are stored in onCreate and
 * passed on unchanged, with the picked number added under "name".
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Contact_Picker extends Activity {
    private static final int RESULT_PICK_CONTACT = 85500;

    private TextView textView1;
    private TextView textView2;
    String type,opr,amt,why,rtype,mno1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The picker is launched before the extras are read; its result arrives later in
        // onActivityResult, by which time these fields are filled.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
        Intent i=getIntent();
        opr=i.getStringExtra("opr");
        amt=i.getStringExtra("amt");
        why=i.getStringExtra("why");
        type=i.getStringExtra("page");
        rtype=i.getStringExtra("type");
    }

    public void pickContact(View v) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or any other non-OK result is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            // gracefully handle failure
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Query the Uri and read contact details. Handle the picked contact data.
     */
    private void contactPicked(Intent data) {
        try {
            Cursor cursor = null;
            // getData() method will have the Content Uri of the selected contact
            Uri uri = data.getData();
            //Query the content uri
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            // column index of the phone number
            int phoneIndex =
                    cursor.getColumnIndex(Phone.NUMBER);
            // column index of the contact name
            int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            Intent i=new Intent(Contact_Picker.this,Redirect.class);
            i.putExtra("page",type);
            // Spaces are removed and only the last ten characters kept, e.g. "+1 234 567 8901"
            // becomes "+12345678901" and then "2345678901". A number shorter than ten characters
            // makes substring throw, and the whole stripped string is used instead, so "12345"
            // stays "12345".
            String temp=phoneNo.replace(" ","");
            try {
                String phoneno="";
                phoneno = temp.substring(temp.length() - 10);
                mno1=phoneno;
            } catch (Exception e) {
                mno1=temp;
            }
            	i.putExtra("name",mno1);
            i.putExtra("opr",opr);
            i.putExtra("amt",amt);
            i.putExtra("why",why);
            i.putExtra("type",rtype);
            // finish() before startActivity closes the picker screen so going back from Redirect
            // does not return here.
            finish();
            startActivity(i);
            Log.d("sethere","yewss");

            // Set the value to the textviews
            textView1.setText(name);
            textView2.setText(phoneNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
