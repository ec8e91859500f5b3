package com.elvolix.real.glitter.effect.wallpaper.interfaces;

/**
 * Told which grid position was tapped.
 */
public interface GridItemClickListener {
    void onGridItemClick(int index);
}
