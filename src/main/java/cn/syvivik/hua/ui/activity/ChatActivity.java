/*
 * Chat screen that hosts ChatFragment inside KeyBoardActivity's keyboard layout. The keyboard's
 * send button passes the trimmed input to the fragment as a ChatMessage and clears the field.
 * Expanding the keyboard refreshes the fragment's list.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.ChatFragment;
import cn.syvivik.hua.ui.widget.KeyboardView;

import zenvavik.bean.post.ChatMessage;

/**
 * 聊天界面
 */
public class ChatActivity extends KeyBoardActivity  {

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Fragment createContentFragment() {
        return ChatFragment.newInstance();
    }

    /**
     * Does nothing unless the content fragment is a ChatFragment, which also covers the case where
     * there is none yet.
     */
    public void refreshFragment() {
        Fragment fragment = getContentFragment();
        if(fragment instanceof ChatFragment) {
            ChatFragment chatFragment = (ChatFragment) fragment;
            chatFragment.refreshList();
        }
    }

    /**
     * Wraps the text in a ChatMessage. Like refreshFragment, it does nothing without a
     * ChatFragment.
     */
    public void sendMessage(String msgText) {
        Fragment fragment = getContentFragment();
        if(fragment instanceof ChatFragment) {
            ChatFragment chatFragment = (ChatFragment) fragment;
            chatFragment.sendMessage(new ChatMessage(msgText));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both keyboard flags are set before super.onCreate, so they are in place while the base
        // class sets up.
        setKeyBoardEnabled(true);
        setKeyBoardHideEnabled(true);
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_customer_service);
        keyboardView.getSendTv().setText(R.string.send);
        keyboardView.getSendTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyboardView!=null && keyboardView.getEmojiEt()!=null) {
                    // Surrounding whitespace is trimmed before sending, and the input is cleared
                    // afterwards.
                    String text = keyboardView.getEmojiEt().getText().toString().trim();
                    sendMessage(text);
                    keyboardView.getEmojiEt().setText("");
                }
            }
        });
        keyboardView.setOnKeyBoardExpandListener(new KeyboardView.OnKeyBoardExpandListener() {
            @Override
            public void onExpandChanged(boolean expand) {
                // Only expansion triggers a refresh. Collapsing the keyboard leaves the list as it
                // is.
                if(expand) {
                    refreshFragment();
                }
            }
        });
    }
}
