/*
 * Holds one page of advertisement search results together with paging counts and an optional "did
 * you mean" keyword suggestion. It is a plain mutable holder: each field has a getter and a
 * setter, and nothing is computed, validated or kept consistent here. Callers fill it and read it
 * back as is.
 */
package hu.dalronor.app.network.entity;

import java.util.List;

/**
 * List result of advertisement
 */

public class AdvertisementResult{

    /**
     * The advertisements of the returned page; null until setList is called.
     */
    private List<Advertisement> list;
    private int resultCount;                            // # in search
    private int pages;                                  // for list computation # pages in search

    //did you mean

    private int didyoumeanSearchTotal;
    private String didyoumeanIncorrectKeyword;
    private String didyoumeanImprovedKeyword;
    private String didyoumeanSearchUrl;
    /**
     * A flag set by the caller; the getters of the suggestion fields above do not check it, and
     * those strings stay null while unset.
     */
    private boolean didyoumean;


    public List<Advertisement> getList() {
        return list;
    }

    public void setList(List<Advertisement> list) {
        this.list = list;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getDidyoumeanSearchTotal() {
        return didyoumeanSearchTotal;
    }

    public void setDidyoumeanSearchTotal(int didyoumeanSearchTotal) {
        this.didyoumeanSearchTotal = didyoumeanSearchTotal;
    }

    public String getDidyoumeanIncorrectKeyword() {
        return didyoumeanIncorrectKeyword;
    }

    public void setDidyoumeanIncorrectKeyword(String didyoumeanIncorrectKeyword) {
        this.didyoumeanIncorrectKeyword = didyoumeanIncorrectKeyword;
    }

    public String getDidyoumeanImprovedKeyword() {
        return didyoumeanImprovedKeyword;
    }

    public void setDidyoumeanImprovedKeyword(String didyoumeanImprovedKeyword) {
        this.didyoumeanImprovedKeyword = didyoumeanImprovedKeyword;
    }

    public String getDidyoumeanSearchUrl() {
        return didyoumeanSearchUrl;
    }

    public void setDidyoumeanSearchUrl(String didyoumeanSearchUrl) {
        this.didyoumeanSearchUrl = didyoumeanSearchUrl;
    }

    public boolean isDidyoumean() {
        return didyoumean;
    }

    public void setDidyoumean(boolean didyoumean) {
        this.didyoumean = didyoumean;
    }
}
