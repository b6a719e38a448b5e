/*
 * Converts between a list of condition strings and a pipe-delimited string such as "|a|b|";
 * joinConditions produces the form that parseConditions accepts.
 */
package cn.syvivik.hua.util.controller;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionConditionController {
    public static List<String> parseConditions(String conditions) {
        List<String> conditionList = new ArrayList<>();
        // The input must start and end with a pipe and be longer than two characters, otherwise
        // the result is an empty list.
        if (!TextUtils.isEmpty(conditions) && conditions.length() > 2
                && conditions.indexOf("|") == 0
                && conditions.lastIndexOf("|") == (conditions.length() - 1)) {
            // The trailing pipe is kept, but split drops trailing empty strings, so "|a|b|" gives
            // [a, b] while "|a||b|" keeps an empty middle entry.
            String[] conditionArray = conditions.substring(1, conditions.length())
                    .split("\\|");
            conditionList.clear();
            conditionList.addAll(Arrays.asList(conditionArray));
        }
        return conditionList;
    }

    public static String joinConditions(List<String> conditions) {
        if (conditions != null && conditions.size() > 0) {
            String conditionString = "|";
            for (String str : conditions) {
                conditionString += (str + "|");
            }
            return conditionString;
        }
        return "";
    }
}
