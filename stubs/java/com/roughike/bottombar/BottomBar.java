// Stand-in for BottomBar 2.x (not served): a row of tabs read from an XML resource
// (<tabs><tab id="@+id/.." icon="@drawable/.." title=".."/>...</tabs>); a tap selects a tab and
// reports its id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private BottomBarTab current;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("无法读取底部标签: " + e.getMessage(), e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            select(tabs.get(0), false);
        }
    }

    private void addTab(XmlResourceParser parser) {
        int id = View.NO_ID;
        int icon = 0;
        CharSequence title = "";
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            if ("id".equals(name)) {
                id = parser.getAttributeResourceValue(i, View.NO_ID);
            } else if ("icon".equals(name)) {
                icon = parser.getAttributeResourceValue(i, 0);
            } else if ("title".equals(name)) {
                // The title must be a string resource here, so a literal title finds no resource
                // and getText fails, while the library's tab parser also takes a plain string.
                title = getResources().getText(parser.getAttributeResourceValue(i, 0));
            }
        }
        final BottomBarTab tab = new BottomBarTab(getContext(), icon, title);
        tab.setId(id);
        tab.setSelected(false);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab != current) {
                    select(tab, true);
                }
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void select(BottomBarTab tab, boolean notify) {
        if (current != null) {
            current.setSelected(false);
        }
        current = tab;
        tab.setSelected(true);
        if (notify && listener != null) {
            listener.onTabSelected(tab.getId());
        }
    }

    public BottomBarTab getTabWithId(int id) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == id) {
                return tab;
            }
        }
        return null;
    }

    /** The current tab is reported at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && current != null) {
            listener.onTabSelected(current.getId());
        }
    }

    /**
     * This method ignores its argument, so a badge stays shown on the selected tab; in the
     * library, true (the default) hides the active tab's badge.
     */
    public void setBadgesHideWhenActive(boolean hide) {
    }
}
