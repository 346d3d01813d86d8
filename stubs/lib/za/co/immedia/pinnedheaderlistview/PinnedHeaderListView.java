/*
 * Stand-in for the pinned-header list library's view (no registry serves it): a ListView over a
 * SectionedBaseAdapter that reports taps by section and row. Headers scroll with the list.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] at = ((SectionedBaseAdapter) getAdapter()).locate(position);
                if (at[1] < 0)
                    listener.onSectionClick(parent, view, at[0], id);
                else
                    listener.onItemClick(parent, view, at[0], at[1], id);
            }
        });
    }

    public static abstract class OnItemClickListener {

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
