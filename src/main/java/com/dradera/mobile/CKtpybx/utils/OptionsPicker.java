/*
 * Keeps three wheels in step over a tree of regions, with one list of options per level held in
 * levels. fill sets a level's list and wheel, then recurses into the next level with the children
 * of that level's current item. Any change at one level therefore rebuilds every level below it,
 * each starting at its first item. Wheel turns and setSelected both go through fill and then
 * notifyListener, which builds its result through getSelected. The three entries of levels are
 * created in the constructor and only replaced afterwards, so fill can set them by index.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels over a region tree: province, city and district. Turning a wheel refills
 * the wheels after it and reports the region chosen.
 */
public class OptionsPicker {

    /**
     * Index i of wheels shows the options held at index i of levels.
     */
    private final WheelView[] wheels = new WheelView[3];
    private final List<List<RegionBaseBean>> levels = new ArrayList<>();
    private OptionsSelectListener listener;

    public OptionsPicker(View view) {
        wheels[0] = (WheelView) view.findViewById(R.id.wv_options1);
        wheels[1] = (WheelView) view.findViewById(R.id.wv_options2);
        wheels[2] = (WheelView) view.findViewById(R.id.wv_options3);
        for (int i = 0; i < wheels.length; i++) {
            // Copied to a final local so each listener knows which level it belongs to.
            final int level = i;
            levels.add(new ArrayList<RegionBaseBean>());
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Refilling from level + 1 resets every lower wheel to its first item; on the
                    // last level fill(3, ...) returns at once, so only the listener is told.
                    fill(level + 1, childrenOf(level, index), 0);
                    notifyListener();
                }
            });
        }
    }

    public void setListener(OptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setOptions(List<RegionBaseBean> provinces) {
        fill(0, provinces, 0);
    }

    /**
     * Turns the wheels to the region with the id (or code) of selected, at whatever level it lies.
     */
    public void setSelected(RegionBaseBean selected) {
        List<Integer> path = new ArrayList<>();
        // findPath searches depth-first from the top level; when nothing matches, the wheels are
        // left as they are and no one is told.
        if (selected == null || !findPath(levels.get(0), selected, path)) {
            return;
        }
        for (int level = 0; level < path.size(); level++) {
            wheels[level].setCurrentItem(path.get(level));
            // Each refill puts the next wheel at 0, and the next pass turns it to its path index;
            // e.g. path [2, 0] selects the third top item, its first child and that child's first
            // child, since wheels below the path's end stay on item 0.
            fill(level + 1, childrenOf(level, path.get(level)), 0);
        }
        notifyListener();
    }

    /**
     * The deepest region chosen, with the names of all chosen levels joined by "-" as its text;
     * null when there are no options.
     */
    public RegionBaseBean getSelected() {
        RegionBaseBean deepest = null;
        List<String> names = new ArrayList<>();
        for (int level = 0; level < wheels.length; level++) {
            List<RegionBaseBean> options = levels.get(level);
            if (options.isEmpty()) {
                break;
            }
            // Clamped so a current item beyond the list still picks a real option; e.g. item 5
            // with 3 options gives index 2.
            deepest = options.get(Math.min(wheels[level].getCurrentItem(), options.size() - 1));
            names.add(deepest.text);
        }
        if (deepest == null) {
            return null;
        }
        // A new bean with only id, code and text set; the chosen options themselves stay
        // unchanged.
        RegionBaseBean region = new RegionBaseBean();
        region.id = deepest.id;
        region.code = deepest.code;
        region.text = TextUtils.join("-", names);
        return region;
    }

    private void notifyListener() {
        RegionBaseBean region = getSelected();
        if (listener != null && region != null) {
            listener.onOptionsSelect(region);
        }
    }

    private List<RegionBaseBean> childrenOf(int level, int index) {
        List<RegionBaseBean> options = levels.get(level);
        // An out-of-range index yields null, which fill turns into an empty, hidden level.
        if (index < 0 || index >= options.size()) {
            return null;
        }
        return options.get(index).children;
    }

    private void fill(int level, List<RegionBaseBean> options, int current) {
        if (level >= wheels.length) {
            return;
        }
        // Stores the given list itself, not a copy.
        levels.set(level, options == null ? new ArrayList<RegionBaseBean>() : options);
        ArrayList<String> names = new ArrayList<>();
        for (RegionBaseBean option : levels.get(level)) {
            names.add(option.text);
        }
        wheels[level].setAdapter(new ArrayWheelAdapter<>(names));
        wheels[level].setCurrentItem(current);
        wheels[level].setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        // Cascades down to the last level with the current item's children.
        fill(level + 1, childrenOf(level, current), 0);
    }

    private static boolean findPath(List<RegionBaseBean> options, RegionBaseBean target, List<Integer> path) {
        for (int i = 0; options != null && i < options.size(); i++) {
            RegionBaseBean option = options.get(i);
            path.add(i);
            // Matches by id when the option has one, else by code; an option with neither never
            // matches.
            boolean same = option.id != null ? option.id.equals(target.id) : option.code != null && option.code.equals(target.code);
            if (same || findPath(option.children, target, path)) {
                return true;
            }
            // Backtracks before the next sibling, so on success path holds one index per level
            // from the top down to the match.
            path.remove(path.size() - 1);
        }
        return false;
    }
}
