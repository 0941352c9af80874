/*
 * Adapts parallel arrays of support tickets to view_ticket rows showing subject, department, date,
 * status and a "#"-prefixed complaint number, with values shown untrimmed. Row count comes from
 * subject, so the other four arrays must be at least as long.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomTickets extends ArrayAdapter<String> {

    private Activity context;
    private String[] subject;
    private String[] dept;
    private String[] status;
    private String[] compno;
    private String[] date;
    /**
     * These are reassigned on each getView call, so they only ever point at the views of the last
     * row built.
     */
    private TextView txtsubject, txtdept, txtdate, txtstatus, txtcomp;

    public CustomTickets(Activity context, String[] subject, String[] dept, String[] status, String[] compno,
                         String[] date) {
        super(context, R.layout.view_ticket, subject);
        this.context = context;
        this.subject = subject;
        this.dept = dept;
        this.status = status;
        this.compno = compno;
        this.date = date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.view_ticket, null, true);
        // View ids don't follow the data names: subject goes to pname, dept to cname, status to
        // sta and compno to amt, e.g. compno "17" shows as "#17".
        txtsubject = (TextView) listViewItem.findViewById(R.id.pname);
        txtsubject.setText(subject[position]);
        txtdept = (TextView) listViewItem.findViewById(R.id.cname);
        txtdept.setText(dept[position]);
        txtdate = (TextView) listViewItem.findViewById(R.id.date);
        txtdate.setText(date[position]);
        txtstatus = (TextView) listViewItem.findViewById(R.id.sta);
        txtstatus.setText(status[position]);
        txtcomp = (TextView) listViewItem.findViewById(R.id.amt);
        txtcomp.setText("#" + compno[position]);
        return listViewItem;
    }
}
