/*
 * Shows integer size codes as a single-choice list of radio buttons and reports the chosen
 * position to an ItemClickListener. selectedIndex is the only selection state, and every bind
 * checks each row's button from it. Clicking a button and then rebinding all rows therefore keeps
 * exactly one button checked.
 */
package com.bradelio.tsliquorprice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradelio.tsliquorprice.ItemClickListener;
import com.bradelio.tsliquorprice.R;

import java.util.ArrayList;

public class SizeAdapter extends RecyclerView.Adapter {

    Context context;
    ItemClickListener clickListener;
    /**
     * Starts at 0, so the first row is checked before any click; with an empty list no row
     * matches.
     */
    private int selectedIndex = 0;
    private ArrayList<Integer> sizeCodes;


    public SizeAdapter(Context context, ArrayList<Integer> sizeCodeList) {
        this.context = context;
        this.sizeCodes = sizeCodeList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((SizeViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        return sizeCodes.size();
    }

    public SizeViewHolder createHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.size_item, parent, false);
        return new SizeViewHolder(itemView);
    }


    public void bindHolder(SizeViewHolder holder, final int position) {

        holder.sizeRadio.setChecked(selectedIndex == position);
        // The code is shown as its decimal number.
        holder.sizeNameTextView.setText(String.valueOf(sizeCodes.get(position)));
        holder.sizeRadio.setChecked(selectedIndex == position);
        // Only the radio button takes clicks, not the whole row.
        holder.sizeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedIndex = position;
                // Rebinding every row unchecks the button chosen before, e.g. choosing row 3 after
                // row 0 sets selectedIndex to 3, and row 0 then binds unchecked.
                notifyDataSetChanged();
                if (clickListener != null) clickListener.onItemClick(view, position);

            }
        });

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }



    /**
     * Holds each row's views, looked up once when the holder is created.
     */
    public class SizeViewHolder extends RecyclerView.ViewHolder  {

        RadioGroup sizeRadioGroup ;
        RadioButton sizeRadio;
        LinearLayout radioLayout;
        TextView sizeNameTextView;

        public SizeViewHolder(View itemView) {
            super(itemView);
            sizeRadioGroup = itemView.findViewById(R.id.sizeRadioGroup);
            sizeRadio = itemView.findViewById(R.id.sizeRadio);
            radioLayout = itemView.findViewById(R.id.radioLinearLayout);
            sizeNameTextView = itemView.findViewById(R.id.sizeNameTextView);
        }

    }


}
