/*
 * Fills the home screen's notification list. Row p shows the icon nwIc[p], the title items[p] and
 * the badge counts[p]. The row count comes from items alone, so counts must be at least as long as
 * items. nwIc holds nine icons, so any items array longer than nine throws in onBindViewHolder.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.MyViewHolder> {

    private String []items;
    private String []counts;
    private Context context;
    /**
     * The order of these icons fixes which icon appears at each position. The titles passed in
     * have to follow the same order.
     */
    private int []nwIc={R.drawable.mailbox_nw_ic, R.drawable.reportcards_nw_ic, R.drawable.grades_nw_ic,
            R.drawable.assignments_new_ic, R.drawable.cm_nw_ic,
            R.drawable.exams_nw_ic, R.drawable.videol_nw_ic,
            R.drawable.assessments_nw_ic, R.drawable.disc_nw_ic};
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTxt;
        private TextView noOfNoti;
        private ImageView ic;


        public MyViewHolder(View view) {

            super(view);
            noOfNoti=(TextView) view.findViewById(R.id.notno);
            itemTxt=(TextView) view.findViewById(R.id.items_titles);
            ic=(ImageView) view.findViewById(R.id.items_ic);

        }
    }

    public HomeRecycleAdapter(Context context,String[]items,String []counts){
        this.context=context;
        this.items=items;
        this.counts=counts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_noti_items,parent,false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Indexing nwIc by position ties each icon to a slot, not to the title text.
        holder.ic.setImageResource(nwIc[position]);
        holder.itemTxt.setText(items[position]);
        // The count is compared as text, so only the exact string "0" hides the badge. A value
        // like "00" is still shown.
        if (counts[position].equals("0")){
            holder.noOfNoti.setVisibility(View.INVISIBLE);
        }else{
            holder.noOfNoti.setText(counts[position]);
        }

    }

    /**
     * Returning the position as the view type gives every row its own type. A holder is then only
     * recycled back into the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
