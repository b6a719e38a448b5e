package cn.syvivik.hua.ui.inter;

import compat.http.InvocationError;

/**
 * 监听用户信息缓存更新动作
 */
public interface OnCacheUserDetailListener {

    /**
     * 加载缓存成功
     */
    void onCacheLoaded();

    /**
     * 加载出错
     */
    void onCacheError(InvocationError error);

}
