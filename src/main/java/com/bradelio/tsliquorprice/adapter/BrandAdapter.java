/*
 * Lists brand names with their MRP, narrows them with a case-insensitive substring filter and
 * reports the tapped brand's name to a StringClickListener. The constructor maps each brand to its
 * MRP, and getFilter replaces filteredNames with the matches. Binding reads filteredNames, so
 * positions always refer to the current filtered list, while the highlight follows selectedBrand
 * by name.
 */
package com.bradelio.tsliquorprice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelio.tsliquorprice.R;
import com.bradelio.tsliquorprice.StringClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandAdapter extends RecyclerView.Adapter implements Filterable {

    Context context;
    StringClickListener clickListener;
    // The chosen brand's name, so that the highlight stays on it when the filter changes.
    String selectedBrand = null;
    ArrayList<String> mrpList = new ArrayList<>();
    ArrayList<String> brandNames = new ArrayList<>();
    HashMap<String, String> brandToMrp = new HashMap<>();

    public BrandAdapter(Context context, ArrayList<String> selectedMrpArrayList, ArrayList<String> selectedBrandNameArrayList) {
        this.context = context;
        this.mrpList = selectedMrpArrayList;
        this.brandNames = selectedBrandNameArrayList;
        // Both fields start as the same list object, so the unfiltered view is the caller's list
        // itself.
        this.filteredNames = selectedBrandNameArrayList;

        // The brand and MRP lists are parallel and read up to the MRP list's length, so the brand
        // list must be at least as long; a repeated brand name keeps the MRP of its last
        // occurrence.
        for (int i = 0; i < selectedMrpArrayList.size(); i++) {
            brandToMrp.put(selectedBrandNameArrayList.get(i), selectedMrpArrayList.get(i));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((BrandViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filtering RecyclerView only asks for positions among
        // the matches.
        return filteredNames.size();
    }

    public BrandViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sizes_item, parent, false);
        return new BrandViewHolder(itemView);
    }

    public void bindHolder(BrandViewHolder holder, final int position) {

        // Each bind sets the background both ways, because a recycled row may still carry the
        // highlight of another brand.
        if (selectedBrand != null) {
            if (selectedBrand.equals(filteredNames.get(position))) {
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFCDCECD"));
            } else {
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights this row at once and records the brand by name rather than by
                // position, so the choice survives a change of filter.
                holder.detailsLayout.setBackgroundColor(Color.parseColor("#FFCDCECD"));
                selectedBrand = filteredNames.get(position);
                if (clickListener != null)
                    clickListener.onStringClick(view, filteredNames.get(position));
            }
        });
        // Every filtered name comes from brandNames, so the map lookup finds the MRP paired with
        // it in the constructor.
        holder.mrpTextView.setText(brandToMrp.get(filteredNames.get(position)));
        holder.sizeTextView.setText(filteredNames.get(position));


    }

    ArrayList<String> filteredNames;


    // allows clicks events to be caught
    public void setClickListener(StringClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<String> matches;
                // An empty query returns the full list; otherwise names match case-insensitively,
                // e.g. the query gold over Alpha, Beta Gold and Gold Star keeps Beta Gold and Gold
                // Star.
                if (charString.isEmpty()) {
                    matches = brandNames;
                } else {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for (String s : brandNames) {
                        if (s.toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(s);
                        }
                    }
                    matches = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the main thread and this method on the main
                // thread, so filteredNames changes only here, just before the full rebind.
                filteredNames = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sizeTextView = itemView.findViewById(R.id.sizeTextview);
        TextView packTextView = itemView.findViewById(R.id.packTextView);
        TextView mrpTextView = itemView.findViewById(R.id.mrpTextview);
        LinearLayout detailsLayout = itemView.findViewById(R.id.detailsLinearLayout);

        public BrandViewHolder(View itemView) {
            super(itemView);
            detailsLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            notifyDataSetChanged();

        }
    }


}
