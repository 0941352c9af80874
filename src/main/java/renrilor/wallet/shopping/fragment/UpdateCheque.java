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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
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

public class UpdateCheque extends AppCompatActivity {
    String uname;
    CustomProgress pDilaog;
    linkclass link;
    private Bitmap bitmap;
    private ImageView imageView;
    private Button buttonChoose;
    private Button buttonUpload;
    private int PICK_IMAGE_REQUEST = 1;
    String ll = "";
    private String UPLOAD_URL = "";
    private String KEY_IMAGE = "image";
    private String KEY_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_cheque);
        setTitle("Update Cheque");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        imageView = (ImageView) findViewById(R.id.imageView);
        buttonChoose = (Button) findViewById(R.id.btnchoose);
        buttonUpload = (Button) findViewById(R.id.btn_update);
        link = new linkclass();
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(UpdateCheque.this, Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            Intent i = new Intent(UpdateCheque.this, MainActivity.class);
            startActivity(i);
        }

        String getchequeurl = link.getlink() + "/app/getcheque.aspx?uid=" + Uri.encode(uname);
        Log.d("getcheque", getchequeurl);
        new getcheque().execute(getchequeurl);

        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll.equals("yes")) {
                    uploadImage();
                } else {
                    CustomReport cdbtn = new CustomReport(UpdateCheque.this, "Error!", "Please Choose An Image", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(UpdateCheque.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(UpdateCheque.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private class getcheque extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(UpdateCheque.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();

            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            try {
                // Response is the file name of the cheque image (empty when none was uploaded)
                String[] values = result.split("%");
                String imagepath = values[values.length - 1].trim();
                if (!imagepath.equals("")) {
                    Picasso.with(UpdateCheque.this).load(link.getimglink() + imagepath).placeholder(R.drawable.loady).into(imageView);
                }
            } catch (Exception e) {

            }
        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    private void uploadImage() {
        final ProgressDialog loading = ProgressDialog.show(UpdateCheque.this, "Uploading...", "Please wait...", false, false);
        UPLOAD_URL = link.getlink() + "/app/uploadimage.aspx";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        CustomReport cdbtn = new CustomReport(UpdateCheque.this, "Done!", "Cheque Updated!", R.drawable.ctick);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Toast.makeText(UpdateCheque.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String image = getStringImage(bitmap);
                Map<String, String> params = new Hashtable<String, String>();
                params.put(KEY_IMAGE, image);
                params.put(KEY_NAME, "cheque");
                params.put("uid", uname);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(UpdateCheque.this);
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
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                imageView.setImageBitmap(bitmap);
                ll = "yes";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
