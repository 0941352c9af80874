/*
 * Fixed feature switches for the team screens: team, directs and tree view are on, downline is
 * off, and the team count is 2.
 */
package renrilor.wallet.shopping.fragment;

public class mlmfeatures {

    public Boolean myteam()
    {
        return true;
    }

    public int myteamcount()
    {
        return 2;
    }


    public Boolean directs()
    {
        return true;
    }
    public Boolean downline()
    {
        return false;
    }
    public Boolean treeview()
    {
        return true;
    }
}
