/*
 * Popup list anchored to a view: setItems fills the ListView with a FeeListAdapter over string
 * items, wires the click listener and sizes the list to its widest row, and showAt then shows the
 * popup and refreshes the adapter. setItems has to run before showAt, because the adapter is only
 * assigned there.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fentenix.ui.adapter.FeeListAdapter;
import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

public final class ActionListDialog extends AnchorPopup {
    private BaseAdapter adapter;
    private Context context2;
    private ListView listView;

    public ActionListDialog(Context context) {
        super(context, ResourceUtil.getLayout(context, "aipay_action_list"));
        context2 = context;
        listView = (ListView) getContentView().findViewById(ResourceUtil.getId(context, "lv_list_aipay"));
    }

    @Override
    public final void showAt(View anchor, int xEdgeMiss) {
        // The adapter is refreshed only after the popup is shown, and it stays null until setItems
        // has run.
        super.showAt(anchor, xEdgeMiss);
        adapter.notifyDataSetChanged();
    }

    public final void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
        // A null items list or listener returns at once, so the previous adapter and width are
        // kept.
        if (items == null || listener == null) return;
        adapter = new FeeListAdapter(context2, items);
        listView.setOnItemClickListener(listener);
        listView.setAdapter(adapter);
        View view;
        int maxWidth = 0;
        // size the list to its widest row
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED with size 0, so each row reports its natural
            // width; rows of 120, 180 and 90 px give the list a width of 180 px.
            view.measure(0, 0);
            int w = view.getMeasuredWidth();
            if (w > maxWidth) maxWidth = w;
        }
        view = listView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = maxWidth;
        view.setLayoutParams(params);
    }
}
