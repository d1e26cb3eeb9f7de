/*
 * Shows each MenuList entry's name as a row and reports the tapped row's position to an
 * ItemClickListener. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.bradelio.tsliquorprice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelio.tsliquorprice.Model.MenuList;
import com.bradelio.tsliquorprice.R;
import com.bradelio.tsliquorprice.ItemClickListener;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {

    Context context;
    ItemClickListener clickListener;
    private ArrayList<MenuList> menuList;


    public MenuAdapter(Context context, ArrayList<MenuList> menuListArrayList) {
        this.context = context;
        this.menuList = menuListArrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((MenuViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {


        // Inflating with attachToRoot false lets RecyclerView add the row itself, while the parent
        // still supplies the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);
        return new MenuViewHolder(itemView);
    }


    public void bindHolder(MenuViewHolder holder, final int position) {

        holder.nameTextView.setText(menuList.get(position).getName());

        // The position is fixed when the row is bound; a listener set later through
        // setClickListener still applies, since the field is read at click time.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onItemClick(view, position);
            }
        });


    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }



    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder  {

        TextView nameTextView;
        LinearLayout menuLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.menuNameTextView);
            menuLayout = itemView.findViewById(R.id.menuLinearLayout);
        }

    }


}
