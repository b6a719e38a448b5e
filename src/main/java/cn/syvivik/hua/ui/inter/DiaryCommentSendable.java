/*
 * Lets a holder hand its SendDiaryComment widget to other code.
 */
package cn.syvivik.hua.ui.inter;

import cn.syvivik.hua.ui.widget.SendDiaryComment;

public interface DiaryCommentSendable {
    SendDiaryComment getSendDiaryComment();
}
