/*
 * Feeds the quote widget's list rows. Each call reads the current list straight from
 * AppWidgetCustomProvider instead of keeping a copy. So onDataSetChanged has nothing to load, and
 * the provider decides when the data changes.
 */
package com.fx678.finace.m124.services;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;

import java.util.List;

/**
 * Serves the widget's rows from the provider's price list. Each row fills in its "position" for
 * the provider's click template.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteViewsFactory() {
            private List<PriceData> list() {
                return AppWidgetCustomProvider.getList();
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public int getCount() {
                // A null list means no rows rather than an error.
                return list() == null ? 0 : list().size();
            }

            @Override
            public RemoteViews getViewAt(int position) {
                PriceData price = list().get(position);
                RemoteViews rv = new RemoteViews(getPackageName(), R.layout.m124widget_item);
                rv.setTextViewText(R.id.item_name, price.getPrice_name());
                rv.setTextViewText(R.id.item_last, price.getPrice_last());
                // Joins change and change rate as "change (rate%)", for example "0.5 (1.2%)".
                rv.setTextViewText(R.id.item_updown, price.getPrice_updown() + " (" + price.getPrice_updownrate() + "%)");
                // The fill-in intent is merged into the provider's pending-intent template, so a
                // tap delivers this row's index as the "position" extra.
                rv.setOnClickFillInIntent(R.id.widget_item, new Intent().putExtra("position", position));
                return rv;
            }

            @Override
            public RemoteViews getLoadingView() {
                // Returning null lets the system show its default loading view.
                return null;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id, which is why hasStableIds is false: a reordered
                // list gives the same id to a different quote.
                return position;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }
        };
    }
}
