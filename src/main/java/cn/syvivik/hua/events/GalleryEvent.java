/*
 * Immutable event with a gallery id and its new vote state and download count, sent together in
 * one event.
 */
package cn.syvivik.hua.events;

import zenvavik.bean.nest.Vote;

/**
 * 画廊的点赞、下载数改变
 */
public class GalleryEvent {
    public final long galleryId;
    public final Vote vote;
    public final long downloadCount;

    public GalleryEvent(long galleryId, Vote vote, long downloadCount) {
        this.galleryId = galleryId;
        this.vote = vote;
        this.downloadCount = downloadCount;
    }
}
