package com.chat.myml.action;

/**
 *    desc   : 侧滑意图
 */
public interface SwipeAction {

    /** Whether the screen may be closed by a swipe from its edge. */
    default boolean isSwipeEnable() {
        return true;
    }
}
