/*
 * Holds one contact for listing and searching: its id, name, numbers and photo id, the pinyin and
 * initials of the name with their keypad-digit forms, the letter it is listed under, and the match
 * state a search records on it.
 */
package com.prirenia.yunxin2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact with what searching needs: full pinyin, initials, both as T9 digits, and the letter
 * it is listed under. wordList holds the name's words (each Chinese character is one) and pyList
 * their pinyin. mIndex, mMatchIndex and mInput are set by the searches that rank hits.
 */
public class ContactBean implements Serializable {
    /**
     * Records whether a search matched this contact by name or by number; SearchByNull, the start
     * value, means neither.
     */
    public enum SearchByType { SearchByNull, SearchByName, SearchByPhoneNumber }

    public String mContactId = "";
    public String mContactName = "";
    public String mContactPhoneNumber = "";
    public String mContactPY = "";
    public String mContactPYToNumber = "";
    public String mContactFirstUpper = "";
    public String mContactFirstUpperToNumber = "";
    /**
     * Starts as "#", so a contact whose letter is never set is listed under #.
     */
    public String mContactFirstLetter = "#";
    public long photoId;
    public ArrayList<String> phoneNumList = new ArrayList<>();
    public ArrayList<String> localNameList = new ArrayList<>();
    public ArrayList<String> wordList = new ArrayList<>();
    public ArrayList<String> pyList = new ArrayList<>();
    public int mIndex;
    public int mMatchIndex;
    public String mInput = "";
    private SearchByType searchByType = SearchByType.SearchByNull;
    private StringBuffer matchKeywords = new StringBuffer();

    public ContactBean() {
    }

    /**
     * Copies every field. phoneNumList, localNameList and the keywords buffer get fresh copies,
     * but wordList and pyList are the same list objects as other's, so a change made through
     * either bean shows in both.
     */
    public ContactBean(ContactBean other) {
        mContactId = other.mContactId;
        mContactName = other.mContactName;
        mContactPhoneNumber = other.mContactPhoneNumber;
        mContactPY = other.mContactPY;
        mContactPYToNumber = other.mContactPYToNumber;
        mContactFirstUpper = other.mContactFirstUpper;
        mContactFirstUpperToNumber = other.mContactFirstUpperToNumber;
        mContactFirstLetter = other.mContactFirstLetter;
        photoId = other.photoId;
        phoneNumList = new ArrayList<>(other.phoneNumList);
        localNameList = new ArrayList<>(other.localNameList);
        wordList = other.wordList;
        pyList = other.pyList;
        mIndex = other.mIndex;
        mMatchIndex = other.mMatchIndex;
        mInput = other.mInput;
        searchByType = other.searchByType;
        matchKeywords = new StringBuffer(other.matchKeywords);
    }

    public SearchByType getSearchByType() {
        return searchByType;
    }

    public void setSearchByType(SearchByType searchByType) {
        this.searchByType = searchByType;
    }

    /**
     * Returns the live buffer, not a copy, so a later setMatchKeywords changes what earlier
     * callers hold.
     */
    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public void setMatchKeywords(String keywords) {
        matchKeywords.setLength(0);
        matchKeywords.append(keywords);
    }
}
