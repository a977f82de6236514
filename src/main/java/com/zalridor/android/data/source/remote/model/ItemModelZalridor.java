/*
 * Mutable bean for one server-side item: string identifiers, store number, names and image link, a
 * nullable Integer wid and a list of PriceModel entries. All identifiers, storenum included, are
 * strings, so any numeric use needs parsing by the caller.
 */
package com.zalridor.android.data.source.remote.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An item as the server stores it. Gearbest items also carry wid.
 */
public class ItemModelZalridor {
    private String id;
    private String adminseq;
    private String storenum;
    private String imageurl;
    private String nameeng;
    private String namerus;
    private String shortid;
    private Integer wid;
    /**
     * On an object built with new, getPrices returns an empty list before anything is added. Since
     * there is no setter, callers fill that same list.
     */
    private List<PriceModel> prices = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAdminseq() { return adminseq; }
    public void setAdminseq(String adminseq) { this.adminseq = adminseq; }
    public String getStorenum() { return storenum; }
    public void setStorenum(String storenum) { this.storenum = storenum; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getNameeng() { return nameeng; }
    public void setNameeng(String nameeng) { this.nameeng = nameeng; }
    public String getNamerus() { return namerus; }
    public void setNamerus(String namerus) { this.namerus = namerus; }
    public String getShortid() { return shortid; }
    public void setShortid(String shortid) { this.shortid = shortid; }
    public Integer getWid() { return wid; }
    public void setWid(Integer wid) { this.wid = wid; }
    public List<PriceModel> getPrices() { return prices; }
}
