package com.lorrivex.sharedll;

/**
 * 业务层 BaseClass 必须 继承自该类
 * 自动获取到 context 上下文环境
 * 然后直接使用context 的所有功能对象。
 */
public abstract class ShareBaseClass {

    /** 成员函数可以直接使用的上下文环境 */
    public ShareContext t;

    /**
     * 必须在这个构造函数中初始化 context
     * @param t
     */
    public ShareBaseClass(ShareContext t) {
        // Stores the context for subclasses; no null check is made.
        this.t=t;
    }

    protected abstract String getTag();

}
