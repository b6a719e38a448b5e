/*
 * Holds three display flags; each getter's name differs from its field, so isShowTakePhoto returns
 * photoModuleShow.
 */
package zenvavik.bean;

public class FindItem
{

    boolean expertListShow;
    boolean photoModuleShow;
    boolean shopShow;

    public boolean isShowExpertList()
    {
        return expertListShow;
    }

    public boolean isShowShop()
    {
        return shopShow;
    }

    public boolean isShowTakePhoto()
    {
        return photoModuleShow;
    }
}
