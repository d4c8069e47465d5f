/*
 * Looks up a row's child views by id and caches each one in a SparseArray kept as the row's tag,
 * so a recycled row skips findViewById.
 */
package com.veltarex.framework.android.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * 把一行里查找过的子View缓存在这一行的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // The row's tag must be unset or this SparseArray. A null lookup result is stored but read
        // back as missing, so that id is searched again next time.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
