package com.prirenia.yunxin2.bean;

/** One row of the Mine tab's menu; topBlock marks a row that starts a block. */
public class MineMenuItem {
    public int resourceId;
    public String name;
    public String itemId;
    public boolean topBlock;

    public MineMenuItem(int resourceId, String name, String itemId, boolean topBlock) {
        this.resourceId = resourceId;
        this.name = name;
        this.itemId = itemId;
        this.topBlock = topBlock;
    }
}
