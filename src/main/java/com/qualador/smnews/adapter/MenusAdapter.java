package com.qualador.smnews.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualador.smnews.R;
import com.qualador.smnews.model.RubrikModel;

import java.util.List;

/**
 * Adapter for the rubrik bar and the rubrik drawer list of CanalActivity: one row a rubrik. A
 * click on a row, a tap or CanalActivity's performClick, shows that rubrik as the selected one.
 */
public class MenusAdapter extends RecyclerView.Adapter<MenusAdapter.MenuViewHolder> {

    private Context context;
    private List<RubrikModel> rubrikList;
    // position 0 is "Semua", selected until another rubrik is clicked
    private int selected = 0;

    public MenusAdapter(Context context, List<RubrikModel> rubrikList) {
        this.context = context;
        this.rubrikList = rubrikList;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        holder.tvMenu.setText(rubrikList.get(position).getName());
        holder.tvMenu.setSelected(position == selected);
        holder.tvMenu.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.summerSky) : 0);
        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rubrikList.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvMenu;

        MenuViewHolder(View itemView) {
            super(itemView);
            tvMenu = (TextView) itemView;
        }
    }
}
