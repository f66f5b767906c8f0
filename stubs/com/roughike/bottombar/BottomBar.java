// Stand-in for BottomBar (com.roughike:bottom-bar): not served by the registry (see README).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs read from the XML resource named by the layout attribute bb_tabXmlResource:
 * {@code <tabs><tab id="@+id/.." icon="@drawable/.." title="@string/.."/>...</tabs>} (attributes
 * without namespace; title may also be plain text). The first tab starts selected. Selecting
 * another tab, by a click or selectTabAtPosition, tells the listener its id.
 */
public class BottomBar extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.6f;

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int selectedPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int attr = getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        int xmlResource = array.getResourceId(0, 0);
        array.recycle();
        if (xmlResource != 0) {
            readTabs(xmlResource);
        }
        if (!tabs.isEmpty()) {
            showSelection(0);
        }
    }

    private void readTabs(int xmlResource) {
        XmlResourceParser parser = getResources().getXml(xmlResource);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = 0;
                int icon = 0;
                String title = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    switch (parser.getAttributeName(i)) {
                        case "id":
                            id = parser.getAttributeResourceValue(i, 0);
                            break;
                        case "icon":
                            icon = parser.getAttributeResourceValue(i, 0);
                            break;
                        case "title":
                            int titleResource = parser.getAttributeResourceValue(i, 0);
                            title = titleResource != 0 ? getResources().getString(titleResource) : parser.getAttributeValue(i);
                            break;
                        // Any other tab attribute is ignored in this stub, unlike BottomBar, whose
                        // tab XML also takes settings such as active and inactive colors and badge
                        // options.
                        default:
                            break;
                    }
                }
                final BottomBarTab tab = new BottomBarTab(getContext(), id, icon, title);
                tab.setOnClickListener(view -> selectTabAtPosition(tabs.indexOf(tab)));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Unreadable bb_tabXmlResource", e);
        } finally {
            parser.close();
        }
    }

    /**
     * The listener is told at once about the tab already selected.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && selectedPosition >= 0) {
            listener.onTabSelected(tabs.get(selectedPosition).getId());
        }
    }

    public int findPositionForTabWithId(int tabId) {
        return tabs.indexOf(getTabWithId(tabId));
    }

    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    public void selectTabAtPosition(int position) {
        // Choosing the tab that is already selected does nothing in this stub, while BottomBar
        // tells an OnTabReselectListener, which this stub does not offer.
        if (position == selectedPosition) {
            return;
        }
        showSelection(position);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    private void showSelection(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }
}
