/*
 * Feeds the tail-light colour list. Each item is a Map with a "name" string and a "color" colour
 * resource id, drawn as a name label and a swatch. setItems replaces the whole list and refreshes
 * the view. Rows reuse inflated views through a ColorViewHolder kept as the view tag.
 */
package com.obvelia.app.car.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvelia.app.eber.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TailColorAdapter extends BaseAdapter
{

    @Override
    public final int getCount()
    {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Items and ids are not exposed: getItem returns null and every id is 0, so listeners must
        // work from the position.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // With an empty list the given view is returned unchanged, which may be null.
        if(items.size() != 0)
        {
            ColorViewHolder viewholder;
            if(view == null)
            {
                // A row is inflated only when there is no view to recycle. The holder keeps both
                // child views, so each new row does the view lookups once.
                viewholder = new ColorViewHolder(activity);
                view = inflater.inflate(R.layout.list_item_color, null);
                viewholder.nameView = view.findViewById(R.id.name);
                viewholder.colorView = view.findViewById(R.id.tail_color);
                view.setTag(viewholder);
            } else
            {
                viewholder = (ColorViewHolder)view.getTag();
            }
            Map map = (Map)items.get(i);
            viewholder.nameView.setText((String)map.get("name"));
            // The black resource id is drawn as transparent, so a black entry shows no swatch. Any
            // other id is resolved to its colour.
            if(R.color.black != ((Integer)map.get("color")).intValue())
                viewholder.colorView.setBackgroundColor(activity.getResources().getColor(((Integer)map.get("color")).intValue()));
            else
                viewholder.colorView.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    public final void setItems(List list)
    {
        // A null list is ignored and the current items are kept. The contents are copied in, so
        // later changes to the caller's list don't show.
        if(list != null)
        {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    private Context context;
    private LayoutInflater inflater;
    final LightActivity activity;
    List items;

    public TailColorAdapter(LightActivity lightactivity, Context context1)
    {
        activity = lightactivity;
        items = new ArrayList();
        Log.d("LightActivity", "TailColorAdapter");
        context = context1;
        inflater = LayoutInflater.from(context1);
    }
}
