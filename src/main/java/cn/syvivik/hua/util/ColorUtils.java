/*
 * Replaces a color's alpha byte with a 0..1 fraction scaled to 0..255.
 */
package cn.syvivik.hua.util;

import androidx.annotation.ColorInt;

/**
 * 颜色
 */

public class ColorUtils {
    /**
     * 为color应用alpha值
     * @param alpha 范围是[0,1]，0是透明，1是不透明
     * @return 应用alpha后的颜色
     */
    public static int applyAlpha(@ColorInt int color, float alpha){
        int val = 0;
        if(alpha < 0){
            val = 0;
        }else if(alpha > 1){
            val = color;
        }else{
            // E.g. 0.5 truncates to 127 (0x7F), turning 0xFF336699 into 0x7F336699.
            val = ((int) (alpha*255))<<24;
            val = val^(color&0x00FFFFFF);
        }
        return val;
    }
}
