/*
 * Holds one diary entry together with a paged list of its comments. The comment list starts empty
 * and changes only through addComments, clearComments, reAddComments and removeCommentsById.
 * commentsCurrentPage counts the pages loaded: clearComments gives 0, two addComments calls then
 * give 2, and reAddComments resets it to 1. Removing a comment also lowers the total kept in the
 * nested Vote.
 */
package zenvavik.bean;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Diary
{
    public static final String   ID = "guagua.zenvavik.bean.Id";

    private int              commentsCurrentPage;
    private List<Comment>   comments = new ArrayList<Comment>();
    private String          contents;
    private long            creationTime;
    private long            id;
    private List<PictureInfo>     pictureInfos;
    private String          regionCode;
    private String          regionFullName;
    private User            user;
    private long            userId;
    private Vote             vote;
    private List<User>      voteUsers;

    /**
     * Appends one page. A null list makes addAll throw NullPointerException after the page count
     * has already risen.
     */
    public void addComments(List<Comment> comments)
    {
        this.commentsCurrentPage++;
        this.comments.addAll(comments);
    }

    public void clearComments()
    {
        this.commentsCurrentPage = 0;
        this.comments.clear();
    }

    public List<Comment> getComments()
    {
        return comments;
    }

    public int getCommentsCurrentPage()
    {
        return commentsCurrentPage;
    }

    public String getContents()
    {
        return contents;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public long getId()
    {
        return id;
    }

    public List<PictureInfo> getPictureInfos()
    {
        return pictureInfos;
    }

    public String getRegionCode()
    {
        return regionCode;
    }

    public String getRegionFullName()
    {
        return regionFullName;
    }

    public User getUser()
    {
        return user;
    }

    public long getUserId()
    {
        return userId;
    }

    public Vote getVote()
    {
        return vote;
    }

    public List<User> getVoteUsers()
    {
        return voteUsers;
    }

    /**
     * Replaces the comments with a fresh first page: clearComments sets the page to 0, and the
     * next line raises it to 1.
     */
    public void reAddComments(List<Comment> comments)
    {
        this.clearComments();
        this.commentsCurrentPage = 1;
        this.comments.addAll(comments);
    }

    /**
     * Removes only the first comment with this id, then stops. A null Comment id throws when
     * unboxed, and a null vote throws after the comment is already gone.
     */
    public void removeCommentsById(long id)
    {
        for(int index = 0; index < comments.size(); ++index)
        {
            if(comments.get(index).getId() == id)
            {
                comments.remove(index);
                vote.setTotalCommentsNum(vote.getTotalCommentsNum() - 1);
                break;
            }
        }
    }

    public void setVoteUsers(List<User> voteUsers)
    {
        this.voteUsers = voteUsers;
    }
}
