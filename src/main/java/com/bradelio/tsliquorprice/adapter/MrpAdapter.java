/*
 * Lists one row per product variant from parallel MRP, size, pack type and case lists, highlights
 * the tapped row and reports its position to an ItemClickListener. The row count comes from the
 * MRP list, so the size and pack type lists must be at least as long and in the same order.
 */
package com.bradelio.tsliquorprice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelio.tsliquorprice.ItemClickListener;
import com.bradelio.tsliquorprice.R;

import java.util.ArrayList;

public class MrpAdapter extends RecyclerView.Adapter {

    Context context;
    ItemClickListener clickListener;
    /**
     * Index of the highlighted row, kept as decimal text, or null when no row has been tapped;
     * bindHolder parses it back, e.g. tapping row 2 stores 2, and later binds of row 2 are shaded.
     */
    String selectedPosition = null;
    ArrayList<String> mrpList = new ArrayList<>();
    ArrayList<String> sizeList = new ArrayList<>();
    ArrayList<String> packTypeList = new ArrayList<>();
    ArrayList<String> caseList = new ArrayList<>();


    public MrpAdapter(Context context, ArrayList<String> selectedMrpArrayList, ArrayList<String> selectedSizeArrayList, ArrayList<String> selectedPackTypeArrayList, ArrayList<String> selectedCaseArrayList) {
        this.context = context;
        this.mrpList = selectedMrpArrayList;
        this.sizeList = selectedSizeArrayList;
        this.packTypeList = selectedPackTypeArrayList;
        this.caseList = selectedCaseArrayList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((MrpViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        return mrpList.size();
    }

    public MrpViewHolder createHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mrp_item, parent, false);
        return new MrpViewHolder(itemView);
    }


    public void bindHolder(MrpViewHolder holder, final int position) {

        // Both colors are set on every bind because holders are recycled between rows.
        if(selectedPosition!=null){
            if(Integer.parseInt(selectedPosition) == position){
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFCDCECD"));
            }else {
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }else {
            holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped row is shaded here, with no rebind, so the row chosen before
                // keeps its shade until it is bound again.
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFCDCECD"));
                selectedPosition = String.valueOf(position);
                if (clickListener != null) clickListener.onItemClick(view, position);
            }
        });
        // Shown as, for example, MRP : Rs. 450 and Size : 750 Ml.
        holder.mrpTextView.setText("MRP : Rs. " + mrpList.get(position));
        holder.sizeTextView.setText("Size : " + sizeList.get(position) + " Ml");
        // Pack type codes p, c, g and b map case-insensitively to Pet, Can, Glass and Barrel; any
        // other code leaves the text unchanged.
        if(packTypeList.get(position).equalsIgnoreCase("p")){
            holder.packTextView.setText("Pack Type: " + "Pet");
        }
        if(packTypeList.get(position).equalsIgnoreCase("c")){
            holder.packTextView.setText("Pack Type: " + "Can");
        }

        if(packTypeList.get(position).equalsIgnoreCase("g")){
            holder.packTextView.setText("Pack Type: " + "Glass");
        }
        if(packTypeList.get(position).equalsIgnoreCase("b")){
            holder.packTextView.setText("Pack Type: " + "Barrel");
        }



    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    public class MrpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These lookups run as field initializers after super has set itemView, so they find the
         * inflated row's views.
         */
        TextView sizeTextView = itemView.findViewById(R.id.sizeTextview);
        TextView packTextView = itemView.findViewById(R.id.packTextView);
        TextView mrpTextView = itemView.findViewById(R.id.mrpTextview);
        LinearLayout detailsLayout = itemView.findViewById(R.id.detailsLinearLayout);

        public MrpViewHolder(View itemView) {
            super(itemView);


            detailsLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }


}
