/*
 * Lets a logged-in member pick a picture from the device and post it to the server as their
 * profile photo. onCreate reads the member id and current photo name from the "session"
 * preferences and shows that photo. The choose button starts a picker whose result, in
 * onActivityResult, fills bitmap and sets ll to "yes"; only after that does the upload button call
 * uploadImage, which posts the picture as Base64 JPEG with the member id and upload.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class Main2Activity extends AppCompatActivity {
    /**
     * uname holds the member id read as "uid" and photo the current photo's file name, both from
     * the session preferences.
     */
    String uname, photo;
    /** What the upload is stored as on the server, the screen's title and its answer. */
    String upload = "photo", title = "Profile Photo", done = "Photo Uploaded!";
    linkclass link;
    private Bitmap bitmap;
    ImageView imageView;
    private Button buttonChoose;
    private Button buttonUpload;
    /**
     * Request code that lets onActivityResult tell the picker's answer from any other result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Becomes "yes" only after a picture was decoded into bitmap, so the upload button never
     * reaches getStringImage before a picture is loaded.
     */
    String ll = "";
    private String UPLOAD_URL = "";
    private String KEY_IMAGE = "image";
    private String KEY_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        imageView = (ImageView) findViewById(R.id.imgpro);
        buttonChoose = (Button) findViewById(R.id.btnchoose);
        buttonUpload = (Button) findViewById(R.id.btnupload);
        link = new linkclass();
        try {
            // Any exception while reading the session sends the user to MainActivity instead.
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            photo = prefs.getString("photo", null);
            // With no member id the login screen is opened, but onCreate goes on, so this screen
            // is still built underneath.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Main2Activity.this, Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            Intent i = new Intent(Main2Activity.this, MainActivity.class);
            startActivity(i);
        }

        showImage();

        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked picture an error dialog asks for one and nothing is sent.
                if (ll.equals("yes")) {
                    uploadImage();
                } else {
                    CustomReport cdbtn = new CustomReport(Main2Activity.this, "Error!", "Please Choose An Image", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(Main2Activity.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and MainActivity is started after it, so back
        // always leads there.
        super.onBackPressed();
        Intent i = new Intent(Main2Activity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /** Shows the member's current image. */
    void showImage() {
        try {
            // The stored photo name is appended to the image link; an exception while starting the
            // load shows the bundled default picture instead.
            Picasso.with(Main2Activity.this).load(link.getimglink() + photo).placeholder(R.drawable.loady).into(imageView);
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.male);
        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, so large photos give long request bodies.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    private void uploadImage() {
        // The dialog can't be cancelled and stays until one of the two listeners below dismisses
        // it.
        final ProgressDialog loading = ProgressDialog.show(Main2Activity.this, "Uploading...", "Please wait...", false, false);
        UPLOAD_URL = link.getlink() + "/app/uploadimage.aspx";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        // Any successful answer shows the done message; the response text is not
                        // looked at.
                        CustomReport cdbtn = new CustomReport(Main2Activity.this, "Done!", done, R.drawable.ctick);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" rather
                        // than failing.
                        Toast.makeText(Main2Activity.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String image = getStringImage(bitmap);
                // Hashtable rejects null values, so uname must be set before an upload.
                Map<String, String> params = new Hashtable<String, String>();
                params.put(KEY_IMAGE, image);
                params.put(KEY_NAME, upload);
                params.put("uid", uname);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Main2Activity.this);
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
        // Only a successful result from this picker that carries a content URI is taken; a
        // cancelled pick leaves bitmap and ll as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                imageView.setImageBitmap(bitmap);
                ll = "yes";
            } catch (IOException e) {
                // A failed read leaves ll and bitmap unchanged, so any earlier picture stays the
                // one uploaded.
                e.printStackTrace();
            }
        }
    }
}
