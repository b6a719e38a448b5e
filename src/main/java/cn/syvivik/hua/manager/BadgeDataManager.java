/*
 * Each check compares the newest id the list has already shown with the newest id saved in
 * DataCenter. A result of true means the badge is cleared.
 */
package cn.syvivik.hua.manager;

import cn.syvivik.hua.data.preference.center.DataCenter;

/**
 * 角标是否已清除：列表已看到的最新 id 不小于记录的最新 id
 */
public class BadgeDataManager {

    public static boolean hasNoDiaryBadge() {
        // Example: a list id of 120 against a saved id of 118 gives true, so there is no badge;
        // 100 against 118 gives false, so the badge stays.
        return DataCenter.getInstance().getListDiaryId() >= DataCenter.getInstance().getLastSavedDiaryId();
    }

    public static boolean isQuestionBadgeCleared() {
        return DataCenter.getInstance().getListQuestionId() >= DataCenter.getInstance().getLastSavedQuestionId();
    }

    public static boolean isPlantIdentificationBadgeCleared() {
        return DataCenter.getInstance().getListPhotoFlowerId() >= DataCenter.getInstance().getLastSavedPhotoFlowerId();
    }

    public static boolean isTransactionBadgeCleared() {
        return DataCenter.getInstance().getListTradeMarketId() >= DataCenter.getInstance().getLastSavedTradeMarketId();
    }
}
