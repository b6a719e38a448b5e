/*
 * Builds RecyclerView item decorations styled from the app's block border colors and the
 * item_padding_spaceTB spacing; each factory returns null for a null context, so callers must
 * check before adding the decoration.
 */
package cn.syvivik.hua.util;

import android.content.Context;

import cn.syvivik.hua.R;

import ptr.ptrview.recyclerview.decoration.FirstItemMarginDecoration;
import ptr.ptrview.recyclerview.decoration.ZoneLineItemDecoration;

public class DecorationUtils {
    public static FirstItemMarginDecoration createFirstItemMarginDecoration(Context context){
        if(context == null){
            return null;
        }
        // getDimension returns pixels as a float, truncated here to int.
        return new FirstItemMarginDecoration((int)context.getResources().getDimension(R.dimen.item_padding_spaceTB),
                context.getResources().getColor(R.color.block_border_top_color), 1);
    }

    public static ZoneLineItemDecoration createDefaultZoneLineDecoration(Context context){
        // The default variant always draws the separator line.
        return createZoneLineDecoration(context, true);
    }

    /**
     * 创建带分割线的Decoration
     */
    public static ZoneLineItemDecoration createZoneLineDecoration(Context context,boolean showSeparate){
        if(context == null){
            return null;
        }
        ZoneLineItemDecoration decoration = new ZoneLineItemDecoration();
        decoration.setTopLineColor(context.getResources().getColor(R.color.block_border_top_color));
        decoration.setBottomLineColor(context.getResources().getColor(R.color.block_border_bottom_color));
        // showSeparate is passed through here; it is the only setting the caller controls.
        decoration.setZoneSpace((int)context.getResources().getDimension(R.dimen.item_padding_spaceTB),showSeparate);
        return decoration;
    }

}
