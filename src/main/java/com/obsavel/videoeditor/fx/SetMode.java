/*
 * Four constants naming kinds of bulk transition or filter set operations.
 */
package com.obsavel.videoeditor.fx;

/**
 *这个常量是用来标识，用户对多个转场过滤进行的是什么样的操作
 */
public enum SetMode {
    SET_ALL_AUTO_VALUES,
    SET_ALL_SELECT_VALUES,
    SET_ONE_SELECT_VALUES,
    SET_ALL_NULL
}
