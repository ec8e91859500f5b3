/*
 * Supplies a grid of drawable thumbnails in one of two modes fixed at construction, shapes or
 * backgrounds. The item count comes from an integer resource for that mode. Each position p shows
 * the drawable named "shine_p" or "bg_p", looked up by name and loaded with Glide. A single
 * selected position shows a check icon. Cell taps go to the GridItemClickListener, which decides
 * whether to call setSelectedItem.
 */
package com.elvolix.real.glitter.effect.wallpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.interfaces.GridItemClickListener;

public class GridSingleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Mode values passed to the constructor. They choose both the drawable name prefix and the
     * count resource.
     */
    public static final int ADAPTER_SHAPE = 1, ADAPTER_BACKGROUND = 2;
    GridItemClickListener gridItemClickListener;
    private int selectedItem;

    private int ADAPTER_MODE;

    public GridSingleItemAdapter(Context context, GridItemClickListener gridItemClickListener, int adapter_mode) {
        this.context = context;
        this.gridItemClickListener = gridItemClickListener;
        this.ADAPTER_MODE = adapter_mode;
        // Starts with cell 0 checked until setSelectedItem is called.
        selectedItem = 0;
    }

    public void setSelectedItem(int selectedItem) {
        // Refreshes the old cell before overwriting the field so it rebinds and hides its check.
        // The new cell is then refreshed to show it. Passing the same index refreshes one cell
        // twice.
        notifyItemChanged(this.selectedItem);
        this.selectedItem = selectedItem;
        notifyItemChanged(this.selectedItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new GridItemClass(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridItemClass itemHolder = (GridItemClass) holder;
        switch (ADAPTER_MODE) {
            case ADAPTER_SHAPE:
                Glide.with(context)
                        .asDrawable()
                        .load(context.getResources().getDrawable(context.getResources().getIdentifier("shine_" + position, "drawable", context.getPackageName())))
                        .into(itemHolder.itemImage);
                break;
            case ADAPTER_BACKGROUND:
                Glide.with(context)
                        .asDrawable()
                        .load(context.getResources().getDrawable(context.getResources().getIdentifier("bg_" + position, "drawable", context.getPackageName())))
                        .into(itemHolder.itemImage);
                break;
            default:

                break;
        }
        // Sets visibility in both branches because recycled holders keep the state from their
        // previous binding.
        if (selectedItem == position) {
            itemHolder.itemCheckBox.setVisibility(View.VISIBLE);
        } else {
            itemHolder.itemCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (ADAPTER_MODE == ADAPTER_SHAPE)
            return context.getResources().getInteger(R.integer.number_of_shapes);
        else if (ADAPTER_MODE == ADAPTER_BACKGROUND) {
            return context.getResources().getInteger(R.integer.number_of_backgrounds);
        } else {
            // An unknown mode produces an empty grid.
            return 0;
        }
    }

    public class GridItemClass extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView itemImage, itemCheckBox;

        public GridItemClass(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemImage = itemView.findViewById(R.id.grid_item_image);
            itemCheckBox = itemView.findViewById(R.id.grid_item_check);


        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which the listener treats as the item
            // index.
            gridItemClickListener.onGridItemClick(getAdapterPosition());
        }
    }
}
