/*
 * Builds the invite page. It reads the member's id once through getuid, then fills the code field
 * and wires two click handlers that share that stored uname and the linkclass instance. The first
 * handler puts the code on the system clipboard. The second assembles a two-line text with the
 * company name and app link, and hands it to the system share chooser.
 */
package renrilor.wallet.shopping.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import renrilor.wallet.shopping.R;

/**
 * The invite page. It shows the member's user id as the referral code (a tap copies it) and
 * shares an invite text with the code and the app link.
 */
public class referralcode extends Fragment {
    /**
     * Filled in onCreateView before any listener can fire. Both handlers read this field, so it
     * holds what the code field shows.
     */
    String uname;
    TextView txtcode;
    Button btnshare;
    linkclass link;

    public referralcode() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_referralcode, container, false);

        link = new linkclass();
        // getuid reads uid from prefs "session" and opens Login when there is none
        getuid user = new getuid();
        uname = user.getuname(getActivity());
        // A null id becomes an empty string so neither the field nor the share text reads "null".
        // The text then ends in "referral code : " with nothing after it.
        if (uname == null) {
            uname = "";
        }

        txtcode = (TextView) v.findViewById(R.id.txtcode);
        btnshare = (Button) v.findViewById(R.id.btnshare);
        txtcode.setText(uname);

        txtcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is only a description for the system. The copied text is uname.
                ClipData clip = ClipData.newPlainText("Referral Code", uname);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The line separator comes from the platform. The result is "Join <company> with
                // my referral code : <uname>", then on the next line "Download the app :
                // <applink>".
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join " + link.getcompany() + " with my referral code : " + uname
                        + System.getProperty("line.separator") + "Download the app : " + link.getapplink());
                sendIntent.setType("text/plain");
                // createChooser asks the user to pick an app each time instead of using a default.
                // Its title comes from R.string.send_to.
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
            }
        });

        return v;
    }
}
