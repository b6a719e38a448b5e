/*
 * Shows the user protocol text, read line by line from a raw resource, in a single TextView.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.syvivik.hua.R;

import java.util.Scanner;

public class UserProtocolActivity extends TitledActivity {
    private TextView contentView;

    /**
     * Each line is appended with "\n", so a resource holding the lines "a" and "b" yields
     * "a\nb\n". An empty resource yields an empty string.
     */
    private String readRawResource(int resId) {
        StringBuilder result = new StringBuilder();
        Scanner scanner = new Scanner(getResources().openRawResource(resId));
        while(scanner.hasNextLine()) {
            result.append(scanner.nextLine()+"\n");
        }
        scanner.close();
        return result.toString();
    }

    public static void start(Context context){
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        contentView = (TextView) findViewById(R.id.user_prtotocol_tv);
        contentView.setText(readRawResource(R.raw.user_protocol));
    }
}
