package com.common.mvp;

/**
 * The view side of a screen's contract.
 */
public interface BaseView {
}
