/*
 * Builds a list row that shows the same gold and silver screen whatever the position: a horizontal
 * strip of six shortcut tiles, a one-image banner strip and an eight-tile grid, where each tap
 * starts another activity. getView inflates a fresh row and then calls initViews to assign the
 * shared recyclerView field before populatRecyclerView sets its adapter. It also looks up
 * recyclerView2 before populatimgRecyclerView uses it, so both pairs must stay in that order. The
 * names array given to the constructor only decides how many rows the list holds, since
 * ArrayAdapter counts its elements and getView never reads them.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class goldadapter extends ArrayAdapter<String> {

    private Activity context;
    private String[] names;
    /**
     * Both strips are held in fields rather than locals, so each getView call overwrites them with
     * the views of the row it is building. The populate methods read these fields instead of
     * taking parameters.
     */
    RecyclerView recyclerView, recyclerView2;
    linkclass link;

    /**
     * Parallel to namearr: the same index gives a tile's icon and its label, so index 2 pairs the
     * pay drawable with "Transfer". Both arrays hold 33 entries, so any range passed to
     * populatRecyclerView must end at 32 or lower.
     */
    int[] mImgArr = { R.drawable.dashboard, R.drawable.rsz_noitem, R.drawable.pay, R.drawable.landline, R.drawable.passbook, R.drawable.accept_payment, R.drawable.prepaid, R.drawable.postpaid, R.drawable.dth, R.drawable.gas, R.drawable.data_card, R.drawable.landline, R.drawable.insurance, R.drawable.water, R.drawable.electricity, R.drawable.data_card, R.drawable.train, R.drawable.bus, R.drawable.movie, R.drawable.gift_card, R.drawable.men, R.drawable.women, R.drawable.books, R.drawable.fitness, R.drawable.kitchen, R.drawable.supermarket,   R.drawable.car_accessrioes, R.drawable.baby, R.drawable.world_store, R.drawable.electronics, R.drawable.musical, R.drawable.statenory, R.drawable.industrail};
    String[] namearr = { "Dashboard", "Shopping", "Transfer", "Landline", "Wallet", "My Orders", "Mobile Prepaid", "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline", "Insurance", "Water", "Electricity", "Datacard", "Train", "Bus", "Movies", "Giftcards", "Men", "Women", "Books", "Fitness", "Kitchen", "SuperMarket",
           "Car Accessrioes", "Baby", "World Store", "Electronics", "Musical", "Stationary", "Industrial"};
    String appurl="";



    public goldadapter(Activity context, String[] names) {
        // Passing names to the superclass makes the list's row count equal to names.length.
        super(context, R.layout.content_transferadapter, names);

        this.context = context;
        this.names = names;
    }

    int numx = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so each row rebuilds its
        // strips, banner and grid from scratch.
        View listViewItem = inflater.inflate(R.layout.content_transferadapter, null, true);


        TextView gridtxt = (TextView) listViewItem.findViewById(R.id.gridtxt4);


        // num 1 turns on the shortcut routing in initViews. The range 0 to 5 is inclusive, giving
        // the six tiles Dashboard, Shopping, Transfer, Landline, Wallet and My Orders, whose
        // positions that routing expects.
        initViews(listViewItem, R.id.rv1, 1);
        populatRecyclerView(0, 5, "white");

        recyclerView2 = (RecyclerView) listViewItem.findViewById(R.id.rv2);


        ImageView imgb = (ImageView) listViewItem.findViewById(R.id.myimg1);

        imgb.setImageResource(R.drawable.cornermeblack);
        populatimgRecyclerView();


        gridtxt.setText("Buy & Sell Gold");


        String[] name4 = {"Buy Gold", "Sell Gold", "Gold Delivery", "Buy Silver", "Sell Silver", "Silver Delivery", "Pay Fees", "Petrol Payment"};
        // Labels and drawables are paired by index, and initgridviews opens an activity chosen by
        // tap position, so reordering either array changes which screen each tile opens.
        initgridviews(R.id.menugrid4, name4, new int[]{R.drawable.buy_gold, R.drawable.sell_gold, R.drawable.msendtobank, R.drawable.buy_silver, R.drawable.sell_silver, R.drawable.delivery, R.drawable.pay_fees, R.drawable.petrol_fess}, listViewItem, 5);


        return listViewItem;
    }


    /**
     * Attaches a CustomGridedu adapter built from the given labels and icons to the grid found in
     * v. Taps are routed by position to the gold, silver, delivery and payment activities.
     */
    public void initgridviews(int gid, String[] name, int[] imgs, View v, int nn) {
        GridView griddash = (GridView) v.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);

        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Positions follow the name4 order in getView. 0 to 5 open the buy, sell and
                // delivery screens for gold and then silver. 6 and 7 both open otherapi and differ
                // only in the "typ" extra, Fees or Petrol Pump.
                if (position == 0) {
                    Intent i;
                    i = new Intent(context, buygold.class);
                    context.startActivity(i);
                } else if (position == 1) {
                    Intent i;
                    i = new Intent(context, sellgold.class);
                    context.startActivity(i);
                } else if (position == 2) {
                    Intent i;
                    i = new Intent(context, getdelivery.class);
                    context.startActivity(i);
                }
                else if (position == 3) {
                    Intent i;
                    i = new Intent(context, buysilver.class);
                    context.startActivity(i);
                } else if (position == 4) {
                    Intent i;
                    i = new Intent(context, SellSilver.class);
                    context.startActivity(i);
                } else if (position == 5) {
                    Intent i;
                    i = new Intent(context, GetSilverDelivery.class);
                    context.startActivity(i);
                } else if (position == 6) {
                    Intent i;
                    i = new Intent(context, otherapi.class);
                    i.putExtra("typ","Fees");
                    context.startActivity(i);
                }
                else if (position == 7) {
                    Intent i;
                    i = new Intent(context, otherapi.class);
                    i.putExtra("typ","Petrol Pump");
                    context.startActivity(i);
                }

            }

        });
        cdd.notifyDataSetChanged();

    }


    /**
     * Creates one Data_Model per index from start to end inclusive, so (0, 5) yields six items,
     * each with the label and icon at that index and the colour string col. The adapter goes on
     * the recyclerView field, so initViews must run first or that field is null or still holds an
     * earlier row's strip.
     */
    private void populatRecyclerView(int start, int end, String col) {


        link = new linkclass();

        appurl = link.getlink();


        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int index = start; index <= end; index++) {

            int ss = 1;
            Data_Model data = new Data_Model(namearr[index], ss, mImgArr[index], col, "");
            arrayList.add(data);
        }

        RecyclerView_Adapter adapter = new RecyclerView_Adapter(context, arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void populatimgRecyclerView() {


        // Only one banner is shown; the loop pairs banner index 0 with namearr[0], so the single
        // item is labelled Dashboard.
        int[] imgss = {R.drawable.banner_gold};
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int index = 0; index < imgss.length; index++) {

            String name = namearr[index];

            int img = imgss[index];

            Data_Model data = new Data_Model(name, 0, img, "", "");
            arrayList.add(data);
        }

        // The banner strip gets its own horizontal layout manager here, separate from the one
        // initViews gives the shortcut strip.
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ImageRecyclerView_Adapter adapter2 = new ImageRecyclerView_Adapter(context, arrayList);
        recyclerView2.setAdapter(adapter2);
    }


    /**
     * Looks up the shortcut strip by recid, lays it out horizontally and attaches a touch
     * listener. num is captured so the listener only routes taps when it equals 1.
     */
    private void initViews(View v, int recid, final int num) {
        recyclerView = (RecyclerView) v.findViewById(recid);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aa", "" + position);
                if (num==1) {

                    // Positions match the six tiles built by populatRecyclerView(0, 5): 0 opens
                    // addmoney, 1 ShoppingCart, 2 pay_money, 3 landline and 5 ordersummary.
                    if (position==0) {
                        Intent i;
                        i = new Intent(context, addmoney.class);
                        context.startActivity(i);
                    }
                    else if (position==1) {
                        Intent i;
                        i = new Intent(context, ShoppingCart.class);
                        context.startActivity(i);
                    }
                    else if (position==2) {
                        Intent i;
                        i = new Intent(context, pay_money.class);
                        context.startActivity(i);
                    }
                    else if (position==3) {
                        Intent i;
                        i = new Intent(context, landline.class);
                        context.startActivity(i);
                    }
                    else if (position==4) {


                    } else if (position == 5) {
                        Intent i;
                        i = new Intent(context, ordersummary.class);
                        context.startActivity(i);
                    }

                }
            }
        }));

    }


}
