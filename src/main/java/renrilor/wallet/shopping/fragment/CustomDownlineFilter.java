/*
 * Shows a dialog where the user picks a start date and an end date, each through its own date
 * picker that opens when the matching text field is tapped. Both pickers take their initial values
 * from one shared Calendar and write their choices back into it. Each listener then formats that
 * Calendar into its own field. Because the Calendar is shared, the end picker opens on whatever
 * date was last chosen, including the start date. The OK button only dismisses, and the picked
 * text stays in the two fields.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import renrilor.wallet.shopping.R;

public class CustomDownlineFilter extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button btnok;
    public TextView txt_title;
    int imgid;
    /**
     * Shared by both pickers; it starts at the current date and time when the dialog object is
     * created.
     */
    java.util.Calendar myCalendar = java.util.Calendar.getInstance();
    EditText txtstart, txtend;
    String title, desc;

    public CustomDownlineFilter(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_date);
        btnok = (Button) findViewById(R.id.btnok);
        btnok.setOnClickListener(this);
        txtstart = (EditText) findViewById(R.id.txtstart);
        txtend = (EditText) findViewById(R.id.txtend);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        txtstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the Calendar's current year, month and day, so a second tap shows the
                // date picked last rather than today.
                new DatePickerDialog(c, date, myCalendar
                        .get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }
        };
        txtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(c, date1, myCalendar
                        .get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * The pattern gives a two-digit day, a three-letter month and a four-digit year. Locale.US
     * keeps the month abbreviation in English whatever the device language is.
     */
    private void updateLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtstart.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtend.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnok:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
