/*
 * Sets up Main2Activity's image screen for a cheque image. The constructor sets the inherited
 * upload, title and done fields. showImage fetches the current cheque file name from the server
 * and loads that image into the inherited imageView. The fetch runs in an AsyncTask behind a
 * progress dialog that can't be cancelled, and the dialog is dismissed before the reply is read.
 */
package renrilor.wallet.shopping.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

/** The member's cancelled cheque: the same screen as the profile photo, stored as "cheque". */
public class UpdateCheque extends Main2Activity {
    CustomProgress pDilaog;

    public UpdateCheque() {
        upload = "cheque";
        title = "Update Cheque";
        done = "Cheque Updated!";
    }

    @Override
    void showImage() {
        // uname is URL-encoded so spaces or an '&' in it can't break the query string.
        String getchequeurl = link.getlink() + "/app/getcheque.aspx?uid=" + Uri.encode(uname);
        Log.d("getcheque", getchequeurl);
        new getcheque().execute(getchequeurl);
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
            // Runs on the background thread; its return value reaches onPostExecute on the UI
            // thread.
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
                // Takes the text after the last '%'. For example, "a%b%pic.jpg" gives "pic.jpg",
                // and a reply with no '%' is used whole.
                String imagepath = values[values.length - 1].trim();
                if (!imagepath.equals("")) {
                    // The file name is appended to the image base link, and the loady drawable
                    // shows until Picasso finishes. A null reply fails at split, the catch
                    // swallows it, and the image stays as it was.
                    Picasso.with(UpdateCheque.this).load(link.getimglink() + imagepath).placeholder(R.drawable.loady).into(imageView);
                }
            } catch (Exception e) {

            }
        }
    }
}
