/*
 * One filter group in a list: a header row with an icon and a title, then a container of
 * two-column child rows. bindNode picks the icon from the node id, sets the title, and fills the
 * rows through bindChildren. The title and every child label share itemClickListener. Each label's
 * tag holds the object it shows, so one listener can tell them apart. In history mode the header
 * gets a fixed icon and title, and no tag or listener.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FilterCrowdBean;
import com.dradera.mobile.CKtpybx.response.FilterTypeBean;
import com.dradera.mobile.CKtpybx.response.TreeNodeRps;

import java.util.List;

/**
 * 保险的类型选择
 **/
public class ItemProFilte extends LinearLayout {

    ImageView iconView;
    TextView titleView;
    LinearLayout itemContainer;
    /**
     * Shared by the title and all child labels. The tapped view's tag carries its bound object.
     */
    public View.OnClickListener itemClickListener = new ProFilterClickListener(this);
    LayoutInflater inflater;
    /**
     * Filled by the setOnClickListener override instead of being registered on the view itself.
     */
    View.OnClickListener clickListener;

    public ItemProFilte(Context context) {
        super(context);
        init(context);
    }

    public ItemProFilte(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemProFilte(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflater = LayoutInflater.from(context);
        // The header layout is inflated without a root, then added to fill this view. The
        // findViewById calls below search that added subtree.
        addView(inflater.inflate(R.layout.item_pro_filter_type_parent, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_parent);
        itemContainer = (LinearLayout) findViewById(R.id.llayout_item);
    }

    public void bindNode(TreeNodeRps node, boolean isHistory) {
        // A null node, or one with no children, leaves the view untouched. children must be
        // non-null.
        if (node != null && node.children.size() > 0) {
            if (isHistory) {
                iconView.setImageResource(R.drawable.yiliulang2x);
                titleView.setText(R.string.item_filter_history);
            } else {
                // Ids are matched as strings. Any id not listed gets the default icon.
                switch (node.id) {
                    case "2041":
                        iconView.setImageResource(R.drawable.ertongbaoxian2x);
                        break;
                    case "2048":
                        iconView.setImageResource(R.drawable.chengrenbaoxian2x);
                        break;
                    case "2050":
                        iconView.setImageResource(R.drawable.zhongnianrenbaoxian2x);
                        break;
                    case "2093":
                        iconView.setImageResource(R.drawable.tesebaozhang2x);
                        break;
                    case "2072":
                        iconView.setImageResource(R.drawable.lvyoubaoxian2x);
                        break;
                    case "2082":
                        iconView.setImageResource(R.drawable.jiaotongbaoxian2x);
                        break;
                    case "2086":
                        iconView.setImageResource(R.drawable.caichanzeren2x);
                        break;
                    case "2101":
                        iconView.setImageResource(R.drawable.touzilicai2x);
                        break;
                    case "-1":
                        iconView.setImageResource(R.drawable.qichebaoxian2x);
                        break;
                    default:
                        iconView.setImageResource(R.drawable.xiaoma2x);
                        break;
                }

                titleView.setText(node.text);
                titleView.setTag(node);
                titleView.setOnClickListener(itemClickListener);
            }
            // Children are bound in both modes. Rows are appended to itemContainer without
            // clearing what is already there.
            bindChildren(node.children);
        }
    }

    /**
     * Lays children out two per row. An even index inflates a new row and fills its first slot. An
     * odd index fills the second slot of the row just made, so item is never null there. Five
     * children give rows 0-1, 2-3 and 4, and the last row's second slot stays hidden. Rows after
     * the first show the horizontal divider. A filled second slot also shows the vertical divider.
     */
    public <T> void bindChildren(List<T> children) {
        View item = null;
        for (int i = 0; i < children.size(); i++) {
            TextView textView;
            final T txt = children.get(i);
            if (i % 2 == 0) {
                item = inflater.inflate(R.layout.item_pro_filter_type_child, null);
                if (i != 0) {
                    item.findViewById(R.id.line_h).setVisibility(View.VISIBLE);
                }
                textView = (TextView) item.findViewById(R.id.tv_item_1);
                itemContainer.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                item.findViewById(R.id.line_v).setVisibility(View.VISIBLE);
                textView = (TextView) item.findViewById(R.id.tv_item_2);
                textView.setVisibility(View.VISIBLE);
            }

            textView.setTag(txt);
            textView.setOnClickListener(itemClickListener);
            // The label text comes from Name or text depending on the type. Objects of other types
            // still get a tag and a listener but no text.
            if (txt instanceof FilterCrowdBean) {
                textView.setText(((FilterCrowdBean) txt).Name);
            } else if (txt instanceof FilterTypeBean) {
                textView.setText(((FilterTypeBean) txt).Name);
            } else if (txt instanceof TreeNodeRps) {
                textView.setText(((TreeNodeRps) txt).text);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }


}
