/*
 * Lets a signed-in user view and set their PAN and attach a card image. onCreate reads the uid and
 * password from the "session" preferences, starts getpan to fetch the stored PAN and image, and
 * wires the buttons. A stored or newly accepted PAN disables the text field and sets enable to
 * "yes", after which the update button stops sending updatepan. Picking a picture sets ll to
 * "yes", and update then posts the Base64 image through Volley regardless of the PAN request. Both
 * AsyncTasks share pDilaog for their progress dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class EditPan extends AppCompatActivity {
    EditText txtpan;
    Button update;
    String uname, passw;
    /**
     * Supplies the server base URL through getlink and the image base URL through getimglink.
     * uploadImage replaces it with a new instance.
     */
    linkclass link;
    CustomProgress pDilaog;
    private Bitmap bitmap;
    private ImageView imageView;
    private Button buttonChoose;
    private Button buttonUpload;
    private EditText editTextName;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Set to "yes" only after a picked image is decoded. It decides whether update also uploads
     * the image.
     */
    String ll = "";
    /**
     * Becomes "yes" once getpan finds a stored PAN or updatepan succeeds. After that, update skips
     * the PAN request.
     */
    String enable = "";
    private String UPLOAD_URL = "";
    private String KEY_IMAGE = "image";
    private String KEY_NAME = "name";
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
     */
    NetworkReceiver networkChangeReceiver = new NetworkReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pan);

         update = (Button) findViewById(R.id.btn_update);
        txtpan = (EditText) findViewById(R.id.txtpan);
        buttonChoose = (Button) findViewById(R.id.btnchoose);
        setTitle("Update Pan Number");
        imageView = (ImageView) findViewById(R.id.imageView);

        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
        link = new linkclass();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // With no stored uid, the login screen opens, but this activity continues and still
            // sends the PAN lookup with the null uid.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(EditPan.this, Login.class);
                startActivity(k);
            }
        }catch (Exception e){
            Intent i = new Intent(EditPan.this, MainActivity.class);
            startActivity(i);
        }

        String getpanurl = link.getlink() + "/app/getpan.aspx?uid=" + Uri.encode(uname);
        Log.d("getpan", getpanurl);
        new getpan().execute(getpanurl);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Checks the upper-cased but untrimmed text for five letters, four digits and one
                // letter. For example, "abcde1234f" becomes "ABCDE1234F" and matches, while "
                // ABCDE1234F" with a leading space fails.
                Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                Matcher matcher = pattern.matcher(txtpan.getText().toString().toUpperCase());
                if (matcher.matches()) {
                    String urlx = link.getlink() + "/app/updatepan.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&pan=" + Uri.encode(txtpan.getText().toString().trim().toUpperCase());
                    // Once a PAN is stored, nothing is sent for the number. The image upload below
                    // still runs if a picture was picked.
                    if (enable.equals("yes")) {

                    } else {
                        new updatepan().execute(urlx);
                    }
                    // The upload is queued straight after, independent of the PAN request's
                    // outcome.
                    if(ll.equals("yes")) {
                        uploadImage();
                    }
                } else {
                    final CustomReport cdbtn = new CustomReport(EditPan.this, "Error!", "Invalid PAN No.", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow only finishes this activity, while back also opens MainActivity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first. MainActivity is then started explicitly, so back
        // always returns there.
        super.onBackPressed();
        Intent i = new Intent(EditPan.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Sends the update URL through httphandleclass.GET on a background thread and shows the
     * outcome in a dialog.
     */
    private class updatepan extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDilaog is shared with getpan. Each onPostExecute dismisses the dialog created last.
            pDilaog = new CustomProgress(EditPan.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();

            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass httpget = new httphandleclass();
            String result = httphandleclass.GET(urls[0]);
            return result;

        }


        @Override
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }

            // Any trimmed response containing the character 1 counts as success, such as "1" or
            // "OK 1". A null result throws here.
            if (result.trim().contains("1")) {

                final CustomReport cdbtn = new CustomReport(EditPan.this, "Done!", "Pan No. Updated!",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
                // Locking the field and setting enable make later presses skip updatepan, though
                // they can still upload a new image.
                txtpan.setEnabled(false);
                enable = "yes";
            } else {

                final CustomReport cdbtn = new CustomReport(EditPan.this, "Error!", "Unable to update your Pan No.", R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }

    /**
     * Fetches the stored PAN and image path for the session user.
     */
    private class getpan extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(EditPan.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();

            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass httpget = new httphandleclass();
            String result = httphandleclass.GET(urls[0]);
            return result;

        }


        @Override
        protected void onPostExecute(String result) {
            String[] values;

            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            try {
                // Response is "<pan number>%<image path>"; a stored PAN locks the field
                values = result.split("%", -1);
                // A non-empty stored PAN locks the field. An empty one leaves it editable, with
                // enable unchanged.
                if(!values[0].trim().equals("")) {
                    txtpan.setEnabled(false);
                    enable = "yes";
                }
                txtpan.setText(values[0].trim());
                String imagepath = values[1].trim();
                // The load runs for any path, including an empty one. Its URL is getimglink()
                // followed by the path, and loady is shown while loading.
                Picasso.with(EditPan.this).load(link.getimglink() + imagepath).placeholder(R.drawable.loady).into(imageView);
            } catch (Exception e) {

            }
        }

    }


    /**
     * Compresses the bitmap as a quality-100 JPEG, then Base64-encodes it with Base64.DEFAULT,
     * which inserts line breaks. A null bitmap throws.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Posts the picked image with the form fields image, name and uid. Volley calls getParams
     * while building the body, so the bitmap is read then. A response only closes the dialog,
     * while an error also shows a toast.
     */
    private void uploadImage() {
        final ProgressDialog loading = ProgressDialog.show(EditPan.this, "Uploading...", "Please wait...", false, false);
        link = new linkclass();
        UPLOAD_URL = link.getlink() + "/app/uploadimage.aspx";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Showing toast
                        Toast.makeText(EditPan.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Converting Bitmap to String
                String image = getStringImage(bitmap);

                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put(KEY_IMAGE, image);
                params.put(KEY_NAME, "pancard");
                // Hashtable rejects null values, so a null uname makes this put throw.
                params.put("uid", uname);

                //returning parameters
                return params;
            }
        };

        //Creating a RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(EditPan.this);

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from this activity's chooser that carries a URI is handled. A
        // cancelled pick keeps the previous bitmap and ll.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                //Getting the Bitmap from Gallery
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                //Setting the Bitmap to ImageView
                imageView.setImageBitmap(bitmap);
                ll = "yes";
            } catch (IOException e) {
                // On a decode failure, bitmap and ll keep their earlier values, so no upload
                // follows from this pick.
                e.printStackTrace();
            }
        }
    }

}
