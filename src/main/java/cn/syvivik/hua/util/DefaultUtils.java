/*
 * Small helpers for dp-to-pixel conversion, yyyy-MM-dd date text, Chinese weekday names and
 * starting an Activity from any Context; they are independent of one another, apart from
 * formatDateMillis delegating to formatDate.
 */
package cn.syvivik.hua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DefaultUtils
 *
 */
public class DefaultUtils {

    /**
     * dip转为PX
     * @param context 上下文
     * @param dipValue 数值
     * @return int
     */
    public static int dpToPx(Context context, int dipValue){
        DisplayMetrics metrics=new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // The product is truncated, not rounded: at density 2.75, 10 dp gives 27 px.
        return (int)(metrics.density * dipValue);
    }

    public static String formatDateMillis(long millis){
        return formatDate(new Date(millis));
    }

    /**
     * Created on the first formatDate call and reused afterwards; it uses the default locale and
     * time zone.
     */
    private static SimpleDateFormat dateFormatter;
    public static String formatDate(Date date){
        if(dateFormatter == null){
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormatter.format(date);
    }

    /**
     * 根据Date得到中文显示的星期
     * @param date date
     * @return String 中文星期
     */
    public static String getChineseWeekday(Date date){
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so each value maps to one case and the
        // initial empty result is only returned for a value outside that range.
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        switch(value){
            case 1:{
                result = "星期日";
                break;
            }
            case 2:{
                result = "星期一";
                break;
            }
            case 3:{
                result = "星期二";
                break;
            }
            case 4:{
                result = "星期三";
                break;
            }
            case 5:{
                result = "星期四";
                break;
            }
            case 6:{
                result = "星期五";
                break;
            }
            case 7:{
                result = "星期六";
                break;
            }
        }

        return result;
    }

    /**
     * 打开一个新的Activity
     * @param context context
     * @param newClass newClass
     */
    public static void startActivityNewTask(Context context, Class newClass){
        Intent intent = new Intent(context, newClass);
        // Starting an Activity from a non-Activity Context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task without it.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
