/*
 * Describes one promoted app: its id names its image files, the link opens on tap, and the novedad
 * value marks it as new.
 */
package com.lanbelia.app58_aat.ads;

public class JApp {
    private int mID;
    private String mTitle, mDesc, mLink;
    private int mNovedad;

    public int getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getLink() {
        return mLink;
    }

    public int getNovedad() {
        return mNovedad;
    }

    public boolean isNovedad() {
        // Only 1 counts as new; 0, 2 or any other value reads as not new.
        return (mNovedad == 1);
    }

    public JApp(int id, String title, String desc, String link, int novedad) {
        mID = id;
        mTitle = title;
        mDesc = desc;
        mLink = link;
        mNovedad = novedad;
    }
}
